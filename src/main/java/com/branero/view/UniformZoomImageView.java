/*
 * Image view that loads an image file in the background through UniformZoomLoadTask and can
 * release its bitmaps afterwards. loadImage records the path, the start time and a loading flag,
 * falling back to the stored screen size when no target size was set; a missing file is reported
 * through the ZoomLoadListener's onFileLost. recycleBitmaps does nothing while a load is in
 * progress, and onDraw logs and drops any exception from drawing.
 */
package com.branero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

import java.io.File;

/**
 * 只有自动均匀缩放效果的ImageView
 */
public class UniformZoomImageView extends ImageView {

    ZoomLoadListener zoomCompleteListener;
    ZoomBitmapHolder bitmapHolder;
    String imagePath;
    int targetWidth, targetHeight;
    public long startTime = 0;
    boolean loading = false;

    public UniformZoomImageView(Context context) {
        super(context);
        applyRotation();
    }

    public UniformZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRotation();
    }

    void applyRotation() {
        if (PlaybackUtils.applyOrientation()) {
            setRotation(Constants.angleRotateLeft);
        }
    }

    /**
     * A zero for either dimension makes loadImage replace both with the stored screen size without
     * bars.
     */
    public void setTargetSize(int w, int h) {
        this.targetWidth = w;
        this.targetHeight = h;
    }

    public void loadImage(String path) {
        Log.d("animView", "in to image path");
        if (targetHeight == 0 || targetWidth == 0) {
            targetWidth = DataStore.getInstance().getInt("screenWidthNotbar");
            targetHeight = DataStore.getInstance().getInt("screenHeightNotbar");
        }
        // Set before the path checks, so even an empty path resets the start time.
        startTime = System.currentTimeMillis();
        // An empty or null path does nothing more, not even a listener callback.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                imagePath = path;
                // Only a started task clears this again, in onPostExecute.
                loading = true;
                // Runs on the shared thread pool, so several loads can run at the same time
                // instead of one after another.
                new UniformZoomLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (zoomCompleteListener != null) {
                    Log.d("zoom", "file lost");
                    zoomCompleteListener.onFileLost();
                }
            }
        }
    }

    public void recycleBitmaps() {
        // While loading is true nothing is released, so a bitmap in use by the running task is
        // left alone.
        if (!loading) {
            if (bitmapHolder != null && bitmapHolder.bitmap != null) {
                bitmapHolder.bitmap.recycle();
                bitmapHolder.bitmap = null;
                Log.d("animView", "回收静态的bitMap");
            }
            // Both casts require the background and the image to be BitmapDrawables; any other
            // drawable type throws ClassCastException here.
            BitmapDrawable bg = (BitmapDrawable) getBackground();
            if (bg != null) {
                bg.setCallback(null);
                if (bg.getBitmap() != null) {
                    bg.getBitmap().recycle();
                    Log.d("clear", "unifrom bg  get cache success");
                }
            }
            BitmapDrawable dra = (BitmapDrawable) getDrawable();
            if (dra != null) {
                Bitmap bitmap = dra.getBitmap();
                dra.setCallback(null);
                // Only a bitmap that is not yet recycled is recycled.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    Log.d("clear", "uniform get cache success");
                }
            }
            setDrawingCacheEnabled(true);
            if (getBackground() != null) {
                getBackground().setCallback(null);
                Log.d("focuslayout", "reflected release drawable");
            }
            setDrawingCacheEnabled(false);
            // Clears the background and image through both resource and drawable setters, so the
            // view keeps no reference to the recycled bitmaps.
            setBackgroundResource(0);
            setImageBitmap(null);
            setBackgroundDrawable(null);
            setImageDrawable(null);
        }
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A failure inside ImageView's drawing, such as a recycled bitmap that is still attached,
        // is only logged instead of ending the draw with an exception.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.d("clear", "回收 发生异常 Exception ");
        }
    }

    public void setOnzoomImageComplateListener(ZoomLoadListener l) {
        zoomCompleteListener = l;
    }
}
