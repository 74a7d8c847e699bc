/*
 * Stand-in for PRDownloader's download request, which no registry serves. It fetches the URL
 * through OkHttp on a background thread into fileName + ".temp", renamed to fileName once the
 * whole body has arrived; a resumed download asks for the rest with a Range header. Every
 * listener runs on the main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final int id;
    private final String url;
    private final File file, tempFile;
    /**
     * Only UNKNOWN, RUNNING, PAUSED and CANCELLED are ever set in this stub; PRDownloader's own
     * Status also reports QUEUED, COMPLETED and FAILED.
     */
    volatile Status status = Status.UNKNOWN;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    /**
     * The id comes from a counter in PRDownloader.download, so the same URL, folder and name
     * started twice get two ids, whereas PRDownloader derives the id from those three values.
     */
    DownloadRequest(int id, String url, String dirPath, String fileName) {
        this.id = id;
        this.url = url;
        file = new File(dirPath, fileName);
        tempFile = new File(dirPath, fileName + ".temp");
    }

    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        PRDownloader.requests.put(id, this);
        run();
        return id;
    }

    void run() {
        status = Status.RUNNING;
        mainHandler.post(() -> {
            if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
        });
        new Thread(this::download).start();
    }

    void pause() {
        status = Status.PAUSED;
        mainHandler.post(() -> {
            if (onPauseListener != null) onPauseListener.onPause();
        });
    }

    void cancel() {
        Status before = status;
        status = Status.CANCELLED;
        // A running download deletes its part itself once it sees the cancel.
        if (before != Status.RUNNING) tempFile.delete();
        mainHandler.post(() -> {
            if (onCancelListener != null) onCancelListener.onCancel();
        });
    }

    private void download() {
        long done = tempFile.length();
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
            // A server that ignores the Range sends the whole file again.
            if (response.code() != 206) done = 0;
            long total = done + response.body().contentLength();
            tempFile.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(tempFile, done > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while (status == Status.RUNNING && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final Progress progress = new Progress(done, total);
                    mainHandler.post(() -> {
                        if (onProgressListener != null) onProgressListener.onProgress(progress);
                    });
                }
            }
            if (status == Status.CANCELLED) {
                tempFile.delete();
            } else if (status == Status.RUNNING) {
                if (!tempFile.renameTo(file)) throw new IOException("cannot write " + file);
                PRDownloader.requests.remove(id);
                mainHandler.post(() -> onDownloadListener.onDownloadComplete());
            }
        } catch (IOException e) {
            if (status != Status.RUNNING) return;
            PRDownloader.requests.remove(id);
            mainHandler.post(() -> onDownloadListener.onError(new Error(e)));
        }
    }
}
