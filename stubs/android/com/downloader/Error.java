/*
 * Stand-in for PRDownloader's Error, which no registry serves: it carries what made the download
 * fail.
 */
package com.downloader;

public class Error {
    public final Throwable cause;

    public Error(Throwable cause) {
        this.cause = cause;
    }
}
