package com.branero.filedownloader;

import android.content.Context;
import android.os.Looper;

import com.branero.filedownloader.e.f;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Runs download tasks one after another on one worker thread, with the client from the provider
 * given to init. A task is queued by its last builder call, setCallback. release stops the
 * worker; the next task starts a new one.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private f clientProvider;
    private OkHttpClient client;
    private ExecutorService worker;
    private final List<DownloadTask2> tasks = new ArrayList<DownloadTask2>();
    final DeliveryHandler delivery = new DeliveryHandler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The context is not kept: files go to the paths the tasks are given.
     */
    public static void init(Context context, f provider) {
        DownloadManager manager = getInstance();
        synchronized (manager) {
            manager.clientProvider = provider;
            manager.client = null;
        }
    }

    public synchronized void start() {
        if (client == null) {
            client = clientProvider != null ? clientProvider.a() : new OkHttpClient();
        }
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
    }

    public DownloadTask2 createTask(String url) {
        return new DownloadTask2(this, url);
    }

    synchronized void enqueue(DownloadTask2 task) {
        start();
        task.client = client;
        tasks.add(task);
        worker.execute(task);
    }

    synchronized void finished(DownloadTask2 task) {
        tasks.remove(task);
    }

    /**
     * Cancels the running task and every queued one; each reports onCancel.
     */
    public synchronized void stopAll() {
        for (DownloadTask2 task : new ArrayList<DownloadTask2>(tasks)) {
            task.cancel();
        }
        tasks.clear();
    }

    public synchronized void release() {
        stopAll();
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }
}
