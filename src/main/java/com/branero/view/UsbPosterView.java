/*
 * An ImageView that shows a local image file and sizes and places itself inside a RelativeLayout
 * for a given screen region and orientation. Sizes are given in units that are multiplied by
 * PlaybackUtils' width and height scales, with 1920 and 1080 as the reference edges. showImageFile
 * checks the file, records a start time and hands the view to a BitmapLoadTask, while
 * applyImageLayout later reads bitmapHolder.bitmap and applies layout, scale type and bitmap in
 * that order. When the view is rotated, the layout methods offset margins by half the width-height
 * difference so the rotated frame lands where intended. releaseResources recycles the held bitmaps
 * only while imageShown is false.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.AppLog;
import com.branero.tv.util.DeviceUtil;

import java.io.File;

public class UsbPosterView extends ImageView {
    /**
     * Receives onZoomComplete when the requested file does not exist; if it is null, a missing
     * file is skipped without notice.
     */
    ZoomCompleteListener zoomListener;
    /**
     * Set only after the existence check passes, so an empty or missing path leaves the previous
     * value in place.
     */
    String imagePath;

    public UsbPosterView(Context context) {
        super(context);
        applyRotation();
    }

    public UsbPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRotation();
    }

    /**
     * Reset on every showImageFile call, including calls that load nothing, and used by
     * getStartTime and the layout timing log.
     */
    public long startTimeMillis = 0;


    /**
     * Called from both constructors so the rotation is in place before any layout; the layout
     * methods then compensate for the rotated frame.
     */
    void applyRotation() {
        if (PlaybackUtils.applyOrientation()) {
            setRotation(Constants.angleRotateLeft);
        }
    }

    /**
     * Position 0 or -1 centers a box of the current imageWidth and imageHeight fields, which start
     * at 0. Other positions use fixed boxes. The vertical check comes first, so a vertical device
     * always gets the bottom-left layout, even when rotation applies.
     */
    public void applyPresetSize(int position) {
        if (position == 0 || position == -1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params.leftMargin = screenWidth / 2 - imageWidth / 2;
            if (PlaybackUtils.applyOrientation()) {
                params.topMargin = screenHeight / 2 - imageHeight / 2;
            } else {
                params.topMargin = screenHeight / 2 - imageHeight / 2;
            }
            setLayoutParams(params);
        } else if (position == 1) {
            if (DeviceUtil.isVertical()) {
                layoutBottomLeft(1080, 1313);
            } else if (PlaybackUtils.applyOrientation()) {
                layoutRightAligned(1080, 1313);
            } else {
                layoutRightAligned(1313, 1080);
            }
        } else {
            if (DeviceUtil.isVertical()) {
                layoutBottomLeft(1080, 1110);
            } else if (PlaybackUtils.applyOrientation()) {
                layoutRightAligned(1080, 1110);
            } else {
                layoutRightAligned(480, 1080);
            }
        }
    }

    /**
     * The bottom edge sits at the scaled 1920 height. With a height scale of 1.0 and a 1080x1313
     * box, top = 1920 - 1313 = 607 and left is 0.
     */
    public void layoutBottomLeft(int inputWidth, int inputHeight) {
        int targetWidth = (int) (inputWidth * PlaybackUtils.getWidthScale());
        int targetHeight = (int) (inputHeight * PlaybackUtils.getHeightScale());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
        int top = (int) (1920 * PlaybackUtils.getHeightScale()) - targetHeight;
        params.leftMargin = 0;
        params.topMargin = top;
        setLayoutParams(params);
    }

    /**
     * Like applyPresetSize, but it keeps the image's aspect ratio inside the box; position 0 or -1
     * fills the scaled 1920x1080 area. The rotated branch passes the box width-first, and
     * layoutFitRightAligned swaps the roles of the two edges.
     */
    public void applySizedLayout(int position, int inputWidth, int inputHeight) {
        if (position == 0 || position == -1) {
            setLayoutParams(new RelativeLayout.LayoutParams((int) (1920 * PlaybackUtils.getWidthScale()), (int) (1080 * PlaybackUtils.getHeightScale())));
        } else if (position == 1) {
            if (DeviceUtil.isVertical()) {
                fitImageInBox(inputWidth, inputHeight, 1080, 1313);
            } else if (PlaybackUtils.applyOrientation()) {
                layoutFitRightAligned(inputWidth, inputHeight, 1313, 1080);
            } else {
                layoutFitRightAligned(inputWidth, inputHeight, 1313, 1080);
            }
        } else {
            if (DeviceUtil.isVertical()) {
                fitImageInBox(inputWidth, inputHeight, 1080, 1110);
            } else if (PlaybackUtils.applyOrientation()) {
                layoutFitRightAligned(inputWidth, inputHeight, 1110, 1080);
            } else {
                layoutFitRightAligned(inputWidth, inputHeight, 480, 1080);
            }
        }
    }

    /**
     * Tries the full box height first and clamps to the width if that overflows. With scale 1.0, a
     * 1000x500 image in 1080x1313 gives width 2626 > 1080, so 1080x540. Then left = 540 - 270... =
     * 0, and top = 607 + (656 - 270) = 993, centering it in the box whose bottom sits at 1920.
     */
    public void fitImageInBox(int imageWidth, int imageHeight, int layoutWidth, int layoutHeight) {
        layoutWidth = (int) (layoutWidth * PlaybackUtils.getWidthScale());
        layoutHeight = (int) (layoutHeight * PlaybackUtils.getHeightScale());
        int srcHeight = layoutHeight;
        int srcWidth = (int) ((float) srcHeight / imageHeight * imageWidth);
        if (srcWidth > layoutWidth) {
            srcWidth = layoutWidth;
            srcHeight = (int) ((float) layoutWidth / imageWidth * imageHeight);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(srcWidth, srcHeight);
        int leftMargin = (layoutWidth / 2 - srcWidth / 2);
        int initTop = (int) (1920 * PlaybackUtils.getHeightScale()) - layoutHeight;
        int topMargin = initTop + (layoutHeight / 2 - srcHeight / 2);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        AppLog.d("uposter", " w  " + imageWidth + " h " + imageHeight + " imageW " + srcWidth + " imageH " + srcHeight + " ml " + leftMargin + " mtop  " + topMargin);
        setLayoutParams(params);
    }

    boolean imageShown = false;
    int screenWidth;
    int screenHeight;
    int imageWidth = 0;
    int imageHeight = 0;
    ZoomBitmapHolder bitmapHolder;

    // 显示本地的图片
    public void showImageFile(String imagePath) {
        // Visibility and imageShown are set before any path check, so even an empty path blocks
        // releaseResources.
        setVisibility(View.VISIBLE);
        imageShown = true;
        Log.d("animView", "in to image path");
        // Screen size is read from DataStore once and cached; zero means it has not been loaded
        // yet.
        if (screenHeight == 0 || screenWidth == 0) {
            screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
            screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
        }
        startTimeMillis = System.currentTimeMillis();
        // An empty path loads nothing and does not call the listener.
        if (!TextUtils.isEmpty(imagePath)) {
            if (!new File(imagePath).exists()) {
                // A missing file counts as complete at once, so the caller can move on without
                // waiting for a load.
                if (zoomListener != null) {
                    Log.d("zoom", "file lost");
                    zoomListener.onZoomComplete();
                }
                return;
            }
            this.imagePath = imagePath;
            BitmapLoadTask task = new BitmapLoadTask(this);
            // The thread-pool executor lets this load run alongside other AsyncTasks instead of
            // queuing behind them on the serial default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void releaseResources() {
        // Does nothing while imageShown is true. Bitmaps are recycled before the drawables are
        // cleared, because after clearing they could no longer be reached here.
        if (!imageShown) {
            if (bitmapHolder != null && bitmapHolder.bitmap != null) {
                bitmapHolder.bitmap.recycle();
                bitmapHolder.bitmap = null;
                Log.d("animView", "回收静态的bitMap");
            }
            // The background must be null or a BitmapDrawable, or this cast throws.
            BitmapDrawable drawable = (BitmapDrawable) this.getBackground();
            if (drawable != null) {
                drawable.setCallback(null);
                if (drawable.getBitmap() != null) {
                    drawable.getBitmap().recycle();
                    Log.d("clear", "unifrom bg  get cache success");
                }
            }
            drawable = (BitmapDrawable) this.getDrawable();
            if (drawable != null) {
                Bitmap bmp = drawable.getBitmap();
                drawable.setCallback(null);
                // The foreground bitmap is usually bitmapHolder.bitmap, set in applyImageLayout,
                // which was already recycled above; isRecycled avoids a second recycle.
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                    Log.d("clear", "uniform get cache success");
                }
            }
            setDrawingCacheEnabled(true);
            if (this.getBackground() != null) {
                this.getBackground().setCallback(null);
                Log.d("focuslayout", "reflected release drawable");
            }
            setDrawingCacheEnabled(false);
            // The background and image are cleared in every available form, so no drawable keeps a
            // reference to a recycled bitmap.
            this.setBackgroundResource(0);
            this.setImageBitmap(null);
            this.setBackgroundDrawable(null);
            this.setImageDrawable(null);
        }
    }

    public void setOnzoomImageComplateListener(ZoomCompleteListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public long getStartTime() {
        return startTimeMillis;
    }

    /**
     * A w x h box rotated about its center appears as h x w, so shifting by half of (h - w) moves
     * the visible frame. With scale 1.0, 1080x1313 and angle 90, the half difference is 116,
     * giving left 116 and top -116, so the visible 1313x1080 frame starts at 0,0.
     */
    private void layoutRightAligned(int inputWidth, int inputHeight) {
        if (PlaybackUtils.applyOrientation()) {
            int targetWidth = (int) (inputWidth * PlaybackUtils.getWidthScale());
            int targetHeight = (int) (inputHeight * PlaybackUtils.getHeightScale());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
            if (Constants.angleRotateLeft == 90) {
                int left = (targetHeight - targetWidth) / 2;
                int top = -((targetHeight - targetWidth) / 2);
                params.leftMargin = left;
                params.topMargin = top;
                AppLog.d("uposter", "change x " + left + " change top " + top);
            } else {
                // For other angles the same shift is applied from the right, so the visible
                // frame's right edge meets the scaled 1920 width.
                int left = (int) (1920 * PlaybackUtils.getWidthScale() - targetHeight + (targetHeight - targetWidth) / 2);
                int top = -((targetHeight - targetWidth) / 2);
                params.leftMargin = left;
                params.topMargin = top;
            }
            setLayoutParams(params);
        } else {
            // Without rotation the box is right-aligned by setting left to the scaled 1920 minus
            // the scaled width; the top stays 0.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (inputWidth * PlaybackUtils.getWidthScale()), (int) (inputHeight * PlaybackUtils.getHeightScale()));
            params.leftMargin = (int) (1920 * PlaybackUtils.getWidthScale() - inputWidth * PlaybackUtils.getWidthScale());
            setLayoutParams(params);
        }
    }

    public void layoutFitRightAligned(int imageWidth, int imageHeight, int boxWidth, int boxHeight) {
        if (PlaybackUtils.applyOrientation()) {
            int layoutWidth = (int) (boxWidth * PlaybackUtils.getWidthScale());
            int layoutHeight = (int) (boxHeight * PlaybackUtils.getHeightScale());
            // In the rotated case the image height runs along the box width, so the fit starts
            // from layoutWidth and clamps against layoutHeight.
            int srcHeight = layoutWidth;
            int srcWidth = (int) ((float) srcHeight / imageHeight * imageWidth);
            if (srcWidth > layoutHeight) {
                srcWidth = layoutHeight;
                srcHeight = (int) ((float) layoutHeight / imageWidth * imageHeight);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(srcWidth, srcHeight);
            if (Constants.angleRotateLeft == 90) {
                int leftMargin = (layoutWidth / 2 - srcWidth / 2);
                params.leftMargin = leftMargin;
            } else {
                // Mirrors the angle-90 placement from the cached screenWidth.
                int leftMargin = (screenWidth - (layoutWidth / 2 - srcWidth / 2) - srcWidth);
                params.leftMargin = leftMargin;
            }
            params.topMargin = (layoutHeight / 2 - srcHeight / 2);
            setLayoutParams(params);
        } else {
            int layoutWidth = (int) (boxWidth * PlaybackUtils.getWidthScale());
            int layoutHeight = (int) (boxHeight * PlaybackUtils.getHeightScale());
            int srcHeight = layoutHeight;
            int srcWidth = (int) ((float) srcHeight / imageHeight * imageWidth);
            if (srcWidth > layoutWidth) {
                srcWidth = layoutWidth;
                srcHeight = (int) ((float) layoutWidth / imageWidth * imageHeight);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(srcWidth, srcHeight);
            // Centers the image in the strip to the right of adjustWidth. With scale 1.0, boxWidth
            // 480 and screenWidth 1920, adjustWidth is 1440, so a 400-wide image gets left = 240 -
            // 200 + 1440 = 1480. The clamp keeps a wider image from starting left of the strip.
            int adjustWidth = (int) ((1920 - boxWidth) * PlaybackUtils.getWidthScale());
            int leftMargin = DataStore.getInstance().getInt("screenWidth") - adjustWidth;
            leftMargin = leftMargin / 2 - srcWidth / 2 + adjustWidth;
            if (leftMargin < adjustWidth) {
                leftMargin = adjustWidth;
            }
            params.leftMargin = leftMargin;
            params.topMargin = (layoutHeight / 2 - srcHeight / 2);
            setLayoutParams(params);
        }
    }

    int reserveWidth;
    int reserveHeight;

    /**
     * bitmapHolder must be non-null, because it is read without a check; a null bitmap makes this
     * a no-op.
     */
    final void applyImageLayout() {
        if (bitmapHolder.bitmap != null) {
            int full_mode = DataStore.getInstance().getInt("pictrue_full_mode");
            // Full mode stretches the image with FIT_XY. When rotated, the box takes swapped
            // screen sizes with half-difference margins; for a 1920x1080 screen that is 1080x1920
            // at left 420 and top -420, so the rotated view covers the screen.
            if (full_mode == 1) {
                ViewGroup.LayoutParams params;
                if (PlaybackUtils.applyOrientation()) {
                    params = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
                    ((RelativeLayout.LayoutParams) params).leftMargin = screenWidth / 2 - screenHeight / 2;
                    ((RelativeLayout.LayoutParams) params).topMargin = screenHeight / 2 - screenWidth / 2;
                } else {
                    params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                }
                setScaleType(ScaleType.FIT_XY);
                UsbPosterView.this.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                ((RelativeLayout.LayoutParams) params).leftMargin = screenWidth / 2 - imageWidth / 2;
                if (PlaybackUtils.applyOrientation()) {
                    ((RelativeLayout.LayoutParams) params).topMargin = screenHeight / 2 - imageHeight / 2;
                } else {
                    ((RelativeLayout.LayoutParams) params).topMargin = screenHeight / 2 - imageHeight / 2;
                }
                setScaleType(ScaleType.FIT_CENTER);
                UsbPosterView.this.setLayoutParams(params);
                Log.d("animView", "设置宽高时间:     " + (System.currentTimeMillis() - startTimeMillis));
            }

            // The bitmap is set after the layout params and scale type, so it is first drawn at
            // its final size.
            setImageBitmap(bitmapHolder.bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws at runtime, and releaseResources can recycle a bitmap
        // that is still attached; catching the exception keeps a late frame from crashing the
        // view.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.d("clear", "回收 发生异常 Exception ");
        }
    }
}
