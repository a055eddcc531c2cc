/*
 * Loads a watermark image off the UI thread, then sizes and positions the WatermarkView on the UI
 * thread. The requested width, height and offsets are in reference units, scaled by the
 * PlaybackUtils width and height scales for both decoding and layout. The bitmap passes through
 * the view's WatermarkBitmapHolder rather than the task result, and when loading yields null the
 * view is left unchanged.
 */
package com.branero.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RelativeLayout;

import com.branero.tv.cache.BitmapLoader;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.cache.Constants;

class WatermarkLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final WatermarkView view;
    private final String path;
    private final int width;
    private final int height;
    private final float offsetX;
    private final float offsetY;

    WatermarkLoadTask(WatermarkView view, String path, int width, int height, float offsetX, float offsetY) {
        this.view = view;
        this.path = path;
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    protected Bitmap doInBackground(Void... params) {
        if (this.view.bitmapHolder == null) {
            this.view.bitmapHolder = new WatermarkBitmapHolder();
        }
        Log.d("animView", "get image bitmap");
        // Decodes to fit the scaled size, so a 200x100 request at scales of 1.5 asks for 300x150.
        this.view.bitmapHolder.bitmap = BitmapLoader.loadBitmapFit(this.path, (int)((float)this.width * PlaybackUtils.getWidthScale()), (int)((float)this.height * PlaybackUtils.getHeightScale()));
        Log.d("animView", "get image bitmap is null  " + (this.view.bitmapHolder.bitmap == null));
        if (this.view.bitmapHolder.bitmap == null) {
        }

        return null;
    }

    protected void onPostExecute(Bitmap result) {
        Log.d("animView", "onPostExecute get image bitmap is null  " + (this.view.bitmapHolder.bitmap == null));
        if (this.view.bitmapHolder.bitmap != null) {
            int scaledWidth = (int)(PlaybackUtils.getWidthScale() * (float)this.width);
            int scaledHeight = (int)(PlaybackUtils.getHeightScale() * (float)this.height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
            // With the orientation flag set, offsetY drives the horizontal center and offsetX is
            // subtracted from the screen height. With scales of 1, a 200x100 box, offsets 50 and
            // 30 and screen height 1080, this gives centerX 80, centerY 930, left -20 and top 880.
            if (PlaybackUtils.applyOrientation()) {
                float rightOffset = PlaybackUtils.getHeightScale() * this.offsetX;
                // halves below use integer division
                float centerX = PlaybackUtils.getWidthScale() * this.offsetY + scaledHeight / 2;
                float halfWidth = scaledWidth / 2;
                float centerY = PlaybackUtils.getScreenHeight() - rightOffset - scaledWidth + halfWidth;
                float left = centerX - scaledWidth / 2.0F;
                float top = centerY - scaledHeight / 2.0F;
                // A rotation of 90 mirrors the box across the view: each margin becomes the view
                // size minus the far edge, so left -20 on a 1920-wide view gives 1920 + 20 - 200 =
                // 1740.
                if (Constants.angleRotateLeft == 90) {//竖屏显示
                    layoutParams.leftMargin = (int)(this.view.screenWidth - left - scaledWidth);
                    layoutParams.topMargin = (int)(this.view.screenHeight - top - scaledHeight);
                } else {
                    layoutParams.leftMargin = (int)left;
                    layoutParams.topMargin = (int)top;
                }
            } else {
                // Unrotated, the offsets are only scaled into margins.
                float left = PlaybackUtils.getWidthScale() * this.offsetX;
                float top = PlaybackUtils.getHeightScale() * this.offsetY;
                layoutParams.leftMargin = (int)left;
                layoutParams.topMargin = (int)top;
            }

            this.view.setLayoutParams(layoutParams);
            this.view.setImageBitmap(this.view.bitmapHolder.bitmap);
        }

    }
}
