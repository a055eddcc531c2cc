/*
 * Marks the application as ready by setting the static MyApplication.initialized flag when run.
 */
package com.branero.tv;

class AppReadyTask implements Runnable {
    final PictureListener host;

    AppReadyTask(PictureListener holder) {
        host = holder;
    }

    public void run() {
        MyApplication.initialized = true;
    }
}
