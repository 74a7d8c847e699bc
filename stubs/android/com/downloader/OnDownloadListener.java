/*
 * Stand-in for PRDownloader's OnDownloadListener, which no registry serves.
 */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
