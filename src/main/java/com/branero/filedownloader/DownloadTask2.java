package com.branero.filedownloader;

import android.os.SystemClock;
import android.util.Log;

import com.branero.filedownloader.config.DownloadSettings;
import com.branero.filedownloader.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One download of a URL to a local path, built by DownloadManager.createTask. The bytes go to
 * PathUtils.getTempPath(path) and the temp file is renamed to the path when complete. A temp file
 * that already exists is resumed with a Range request. setCallback, the last builder call, queues
 * the task.
 */
public class DownloadTask2 implements Runnable {

    private static final AtomicInteger lastId = new AtomicInteger();

    final DownloadManager manager;
    private final int id;
    private final String url;
    private String path;
    private int timeout;
    private int progressInterval;
    private Object config;
    DownloadListener2 listener;
    String etag;
    Throwable error;
    OkHttpClient client;
    private Call call;
    private boolean started;
    private volatile boolean canceled;
    private volatile boolean running;

    DownloadTask2(DownloadManager manager, String url) {
        this.manager = manager;
        this.url = url;
        this.id = lastId.incrementAndGet();
    }

    /**
     * With pathAsDirectory the file keeps the last segment of the URL as its name inside path.
     */
    public DownloadTask2 setFile(String path, boolean pathAsDirectory) {
        this.path = pathAsDirectory ? new File(path, url.substring(url.lastIndexOf('/') + 1)).getPath() : path;
        return this;
    }

    /**
     * Seconds a connect or a read may wait; 0 keeps the client's own timeouts.
     */
    public DownloadTask2 setTimeout(int seconds) {
        this.timeout = seconds;
        return this;
    }

    /**
     * Milliseconds between two progress reports.
     */
    public DownloadTask2 setProgressInterval(int millis) {
        this.progressInterval = millis;
        return this;
    }

    /**
     * Kept for the caller; the downloader does not read it.
     */
    public DownloadTask2 setConfig(Object config) {
        this.config = config;
        return this;
    }

    public DownloadTask2 setCallback(DownloadListener2 listener) {
        this.listener = listener;
        running = true;
        manager.enqueue(this);
        return this;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True from setCallback until the task has completed, failed or been cancelled.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * A queued task reports onCancel at once; a running one stops at its next read.
     */
    void cancel() {
        synchronized (this) {
            canceled = true;
            if (call != null) {
                call.cancel();
            }
            if (started) {
                return;
            }
        }
        end(DeliveryHandler.CANCEL);
    }

    @Override
    public void run() {
        synchronized (this) {
            if (canceled) {
                return;
            }
            started = true;
        }
        File temp = new File(PathUtils.getTempPath(path));
        Response response = null;
        try {
            long offset = temp.exists() ? temp.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            OkHttpClient taskClient = timeout > 0 ? client.newBuilder().connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS).build() : client;
            synchronized (this) {
                call = taskClient.newCall(request.build());
                if (canceled) {
                    call.cancel();
                }
            }
            response = call.execute();
            if (!response.isSuccessful()) {
                // 416: the temp file is not a prefix of this file; the next try starts over.
                if (response.code() == 416) {
                    temp.delete();
                }
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            if (response.code() != 206) {
                offset = 0;
            }
            long bodyLength = response.body().contentLength();
            long length = bodyLength < 0 ? -1 : offset + bodyLength;
            etag = response.header("ETag");
            boolean acceptRanges = response.code() == 206 || "bytes".equals(response.header("Accept-Ranges"));
            log("connected " + url + " from " + offset + " of " + length);
            manager.delivery.send(this, DeliveryHandler.CONNECTED, (int) length, acceptRanges ? 1 : 0);

            File parent = temp.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long done = offset;
            long lastReport = SystemClock.uptimeMillis();
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(temp, offset > 0);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while (!canceled && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    if (SystemClock.uptimeMillis() - lastReport >= progressInterval) {
                        lastReport = SystemClock.uptimeMillis();
                        manager.delivery.send(this, DeliveryHandler.PROGRESS, (int) done, (int) length);
                    }
                }
            } finally {
                out.close();
            }
            if (canceled) {
                throw new IOException("Canceled");
            }
            if (length >= 0 && done != length) {
                throw new IOException("Got " + done + " of " + length + " bytes of " + url);
            }
            File target = new File(path);
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
            manager.delivery.send(this, DeliveryHandler.PROGRESS, (int) done, (int) length);
            log("complete " + url);
            end(DeliveryHandler.COMPLETE);
        } catch (Exception e) {
            log("stopped " + url + ": " + e);
            error = e;
            end(canceled ? DeliveryHandler.CANCEL : DeliveryHandler.ERROR);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void end(int what) {
        running = false;
        manager.finished(this);
        manager.delivery.send(this, what, 0, 0);
    }

    private void log(String text) {
        if (DownloadSettings.enabled) {
            Log.d("DownloadTask2", text);
        }
    }
}
