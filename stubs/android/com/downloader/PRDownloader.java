/*
 * Stand-in for PRDownloader, which no registry serves: it starts, pauses, resumes and cancels
 * downloads by id. Each download runs through OkHttp on a background thread (DownloadRequest).
 */
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRDownloader {

    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static int lastId = 0;

    public static synchronized DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(++lastId, url, dirPath, fileName);
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.status == Status.RUNNING) {
            request.pause();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.status == Status.PAUSED) {
            request.run();
        }
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }
}
