/*
 * Loads the image at the view's imagePath off the UI thread and works out a size that fits it
 * inside the view's target box with its aspect ratio kept. On the UI thread it then lays the view
 * out centered at that size and shows the image. The bitmap travels through the view's shared
 * ZoomBitmapHolder rather than the task result, and the size travels through imageWidth and
 * imageHeight. The previous bitmap is recycled only after the new one is displayed, and then the
 * zoom listener gets the elapsed milliseconds.
 */
package com.branero.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RelativeLayout;

import com.branero.tv.cache.BitmapLoader;
import com.branero.tv.cache.PlaybackUtils;

class UniformZoomLoadTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Fitted display size, written in doInBackground and read in onPostExecute; it stays 0 when
     * loading fails.
     */
    int imageWidth = 0;
    int imageHeight = 0;
    final UniformZoomImageView view;
    /**
     * Bitmap taken out of the holder when a reload starts, recycled once its replacement is on
     * screen.
     */
    Bitmap previousBitmap;

    UniformZoomLoadTask(UniformZoomImageView view) {
        this.view = view;
    }

    protected Bitmap doInBackground(Void... params) {
        if (this.view.bitmapHolder == null) {
            this.view.bitmapHolder = new ZoomBitmapHolder();
        } else if (this.view.bitmapHolder != null && this.view.bitmapHolder.bitmap != null) {
            // Emptying the holder first means the null checks below reflect only this load.
            previousBitmap = this.view.bitmapHolder.bitmap;
            this.view.bitmapHolder.bitmap = null;
            Log.d("clear", "doinbackgrund loading bitMap");
        }

        Log.d("animView", "get image bitmap");
        this.view.bitmapHolder.bitmap = BitmapLoader.loadBitmap(this.view.imagePath, this.view.targetWidth, this.view.targetHeight);
        long timeCost = System.currentTimeMillis() - this.view.startTime;
        Log.d("animView", "获取Small bitmap时间是:     " + timeCost + "  w : h" + this.view.targetWidth + this.view.targetHeight);
        Log.d("animView", "get image bitmap is null  " + (this.view.bitmapHolder.bitmap == null));
        if (this.view.bitmapHolder.bitmap != null) {
            // Landscape fits the height to targetHeight first, then clamps the width to
            // targetWidth. For a 1920x1080 target, an 800x600 image gives 1440x1080; a 2000x500
            // image would be 4320 wide, so it is clamped to 1920x480.
            if (!PlaybackUtils.applyOrientation()) {
                Log.d("animView", "进入横屏计算　：" + (System.currentTimeMillis() - this.view.startTime));
                imageHeight = this.view.targetHeight;
                imageWidth = (int) ((float) this.view.targetHeight / (float) this.view.bitmapHolder.bitmap.getHeight() * (float) this.view.bitmapHolder.bitmap.getWidth());
                if (imageWidth > this.view.targetWidth) {
                    imageWidth = this.view.targetWidth;
                    imageHeight = (int) ((float) this.view.targetWidth / (float) this.view.bitmapHolder.bitmap.getWidth() * (float) this.view.bitmapHolder.bitmap.getHeight());
                }

                Log.d("animView", " 计算完成　：" + (System.currentTimeMillis() - this.view.startTime));
            } else {
                // With the orientation flag set the target axes swap: the image height is fitted
                // to targetWidth and its width is capped at targetHeight.
                imageHeight = this.view.targetWidth;
                imageWidth = (int) ((float) this.view.targetWidth / (float) this.view.bitmapHolder.bitmap.getHeight() * (float) this.view.bitmapHolder.bitmap.getWidth());
                if (imageWidth > this.view.targetHeight) {
                    imageWidth = this.view.targetHeight;
                    imageHeight = (int) ((float) this.view.targetHeight / (float) this.view.bitmapHolder.bitmap.getWidth() * (float) this.view.bitmapHolder.bitmap.getHeight());
                }
            }
        }

        // Always returns null; the results are read from the holder and the fields instead.
        return null;
    }

    protected void onPostExecute(Bitmap result) {
        // Cleared whether or not a bitmap arrived.
        this.view.loading = false;
        Log.d("animView", "onPostExecute get image bitmap is null  " + (this.view.bitmapHolder.bitmap == null));
        Log.d("animView", "异步完成时间:     " + (System.currentTimeMillis() - this.view.startTime));
        // On failure nothing is laid out, nothing is recycled and the listener is not called.
        if (this.view.bitmapHolder.bitmap != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            // Centers the fitted box inside the target: 1440x1080 in 1920x1080 gives leftMargin
            // 240 and topMargin 0. Both orientation branches compute the same topMargin.
            layoutParams.leftMargin = this.view.targetWidth / 2 - imageWidth / 2;
            if (!PlaybackUtils.applyOrientation()) {
                layoutParams.topMargin = this.view.targetHeight / 2 - imageHeight / 2;
            } else {
                layoutParams.topMargin = this.view.targetHeight / 2 - imageHeight / 2;
            }

            Log.d("animView", "screenWidth======================>" + this.view.targetWidth);
            Log.d("animView", "screenHeight======================>" + this.view.targetHeight);
            Log.d("animView", "imageWidth======================>" + imageWidth);
            Log.d("animView", "imageHeight======================>" + imageHeight);
            this.view.setLayoutParams(layoutParams);
            Log.d("animView", "设置宽高时间:     " + (System.currentTimeMillis() - this.view.startTime));
            this.view.setImageBitmap(this.view.bitmapHolder.bitmap);
            // Recycled only after setImageBitmap, and skipped when the reload returned the same
            // object.
            if (previousBitmap != null && previousBitmap != this.view.bitmapHolder.bitmap) {
                previousBitmap.recycle();
            }
            previousBitmap = null;
            long elapsed = System.currentTimeMillis() - this.view.startTime;
            Log.d("animView", "已设置BITMAP 时间是:" + elapsed);
            if (this.view.zoomCompleteListener != null) {
                this.view.zoomCompleteListener.onProgress((int) elapsed);
            }
        }

    }
}
