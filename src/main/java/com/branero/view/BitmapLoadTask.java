package com.branero.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.branero.tv.cache.BitmapLoader;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

/**
 * Decodes UsbPosterView's picture off the UI thread, then lays it out: in split-screen mode
 * (usb_mode 1 or 2) in the box beside the video, otherwise fitted to the screen with its aspect
 * ratio kept (turned when the screen is rotated). The listener is told in every case, so the
 * show goes on after a picture that cannot be decoded.
 */
class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final UsbPosterView view;

    BitmapLoadTask(UsbPosterView view) {
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return BitmapLoader.loadBitmap(view.imagePath, view.screenWidth, view.screenHeight);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            if (view.bitmapHolder == null) {
                view.bitmapHolder = new ZoomBitmapHolder();
            }
            view.bitmapHolder.bitmap = bitmap;
            int usbMode = DataStore.getInstance().getInt("usb_mode");
            if (usbMode == 1 || usbMode == 2) {
                view.applySizedLayout(usbMode, bitmap.getWidth(), bitmap.getHeight());
                view.setImageBitmap(bitmap);
            } else {
                int boxWidth = view.screenWidth;
                int boxHeight = view.screenHeight;
                if (PlaybackUtils.applyOrientation()) {
                    boxWidth = view.screenHeight;
                    boxHeight = view.screenWidth;
                }
                // Fits by height first; a picture too wide then fits by width. A 1000x1000 picture
                // on a 1920x1080 screen is 1080x1080.
                view.imageHeight = boxHeight;
                view.imageWidth = (int) ((float) boxHeight / bitmap.getHeight() * bitmap.getWidth());
                if (view.imageWidth > boxWidth) {
                    view.imageWidth = boxWidth;
                    view.imageHeight = (int) ((float) boxWidth / bitmap.getWidth() * bitmap.getHeight());
                }
                view.applyImageLayout();
            }
        }
        if (view.zoomListener != null) {
            view.zoomListener.onZoomComplete();
        }
    }
}
