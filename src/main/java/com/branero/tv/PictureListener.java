/*
 * Handles callbacks from the picture animation for AdvPictureActivity. onFinished moves to the
 * next picture at once. onProgress queues message 323 on mainHandler after a delay, posts
 * AppReadyTask and restarts startHandler on the first call after ready is set, and refreshes the
 * QR info.
 */
package com.branero.tv;

import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.view.AnimProgressListener;

class PictureListener implements AnimProgressListener {

    final AdvPictureActivity activity;

    PictureListener(AdvPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // 图片丢失
        Log.d("advP", "onFileLost");
        activity.scheduleNext();

    }

    @Override
    public void onProgress(int progress) {
        // 完整播放图片
        Log.d("advP", "onComplate");
        // 设置间隔时间
        int delay;
        if (activity.ownType == Constants.modeLoop) {
            if (activity.pathList == null) {
                // A null list returns before the ready handling and the QR update.
                return;
            }
            // In loop mode a 30 s cycle is split across the pictures, minus progress: 3 pictures
            // and progress 2000 give 10000 − 2000 = 8000 ms.
            delay = 30 * 1000 / activity.pathList.size() - progress;
            activity.mainHandler.sendEmptyMessageDelayed(323, delay);
        } else {
            // Other modes wait a fixed 31000 ms.
            activity.mainHandler.sendEmptyMessageDelayed(323, 31 * 1000);
        }

        if (activity.ready) {
            activity.mainHandler.postDelayed(new AppReadyTask(this), 500);
            // Clearing ready makes this block run once until the flag is set again.
            activity.ready = false;

            activity.startHandler.removeCallbacksAndMessages(null);
            activity.startHandler.sendEmptyMessage(0);
        }

        activity.updateQrInfo();
    }
}
