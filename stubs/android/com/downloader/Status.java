/*
 * Stand-in for PRDownloader's Status, which no registry serves.
 */
package com.downloader;

public enum Status {
    UNKNOWN, RUNNING, PAUSED, CANCELLED
}
