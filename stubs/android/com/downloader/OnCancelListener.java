/*
 * Stand-in for PRDownloader's OnCancelListener, which no registry serves.
 */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
