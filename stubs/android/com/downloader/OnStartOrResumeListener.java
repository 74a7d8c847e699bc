/*
 * Stand-in for PRDownloader's OnStartOrResumeListener, which no registry serves.
 */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
