package com.branero.tv.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files for the zoom and watermark views, off the UI thread.
 */
public class BitmapLoader {

    /**
     * Decodes with the largest power-of-two sample that keeps the bitmap at least width x height
     * (the caller fits it into its box). Null when the file is missing or too big for memory.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes and scales to exactly width x height (the caller lays its view out at that size).
     */
    public static Bitmap loadBitmapFit(String path, int width, int height) {
        Bitmap bitmap = loadBitmap(path, width, height);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        try {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (OutOfMemoryError e) {
            bitmap.recycle();
            return null;
        }
    }
}
