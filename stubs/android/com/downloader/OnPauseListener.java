/*
 * Stand-in for PRDownloader's OnPauseListener, which no registry serves.
 */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
