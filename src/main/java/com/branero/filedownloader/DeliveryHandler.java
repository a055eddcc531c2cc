package com.branero.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a task's events to its listener on the main thread. arg1 and arg2 carry the numbers of
 * the event; the ETag and the error travel on the task.
 */
class DeliveryHandler extends Handler {

    static final int CONNECTED = 1;
    static final int PROGRESS = 2;
    static final int COMPLETE = 3;
    static final int ERROR = 4;
    static final int CANCEL = 5;

    DeliveryHandler(Looper looper) {
        super(looper);
    }

    void send(DownloadTask2 task, int what, int arg1, int arg2) {
        sendMessage(obtainMessage(what, arg1, arg2, task));
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadTask2 task = (DownloadTask2) msg.obj;
        DownloadListener2 listener = task.listener;
        switch (msg.what) {
            case CONNECTED:
                listener.onConnected(task, task.etag, msg.arg2 == 1, 1, msg.arg1);
                break;
            case PROGRESS:
                listener.onBlockProgress(task, 0, msg.arg1);
                listener.onDownloadProgress(task, msg.arg1, msg.arg2);
                break;
            case COMPLETE:
                listener.onDownloadComplete(task);
                break;
            case ERROR:
                listener.onDownloadError(task, task.error);
                break;
            case CANCEL:
                listener.onCancel(task);
                break;
        }
    }
}
