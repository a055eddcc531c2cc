/*
 * Deletes the file at the given path if it exists and logs before deleting. A failed or refused
 * delete is ignored, and the caller gets no result.
 */
package com.branero.tv.cache;

import android.util.Log;

import java.io.File;

class DeleteFileTask implements Runnable {
    private final String path;

    DeleteFileTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {
        File file = new File(path);
        if (file.exists()) {
            try {
                Log.d("tvlog", "删除本地文件");
                file.delete();
            } catch (Exception e) {
            }
        }
    }
}
