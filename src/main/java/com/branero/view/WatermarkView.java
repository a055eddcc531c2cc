/*
 * Image view that shows a watermark loaded in the background: loadWatermark recycles the previous
 * bitmap, makes the view visible and runs a WatermarkLoadTask with the path, offsets and scale
 * factors. The view reads the full screen size from DataStore and rotates itself when
 * PlaybackUtils.applyOrientation() is true.
 */
package com.branero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

import java.util.concurrent.Executors;

public class WatermarkView extends ImageView {
    int screenWidth, screenHeight;

    public WatermarkView(Context context) {
	super(context);
	initScreenSize();

    }

    public WatermarkView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initScreenSize();
    }

    void initScreenSize() {
	if (PlaybackUtils.applyOrientation()) {
	    setRotation(Constants.angleRotateLeft);
	}
	this.screenWidth = DataStore.getInstance().getInt("screenWidth");
	this.screenHeight = DataStore.getInstance().getInt("screenHeight");
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	initScreenSize();
    }

    public void loadWatermark(String path, int preX, int preY, float scaleX, float scaleY) {
	// An empty or null path leaves the current watermark and the visibility unchanged.
	if (!TextUtils.isEmpty(path)) {
	    recycleBitmap();
	    // 开启水印

	    setVisibility(View.VISIBLE);
	    // Each call creates a new cached thread pool for its task.
	    new WatermarkLoadTask(this, path, preX, preY, scaleX, scaleY).executeOnExecutor(Executors
		    .newCachedThreadPool());

	}
    }

    public void recycleBitmap() {
	if (this.bitmapHolder != null && this.bitmapHolder.bitmap != null) {
	    this.bitmapHolder.bitmap.recycle();
	    // Clearing the holder's reference after recycling stops a second call from recycling the
	    // same bitmap again.
	    this.bitmapHolder.bitmap = null;
	    Log.d("clear", "doinbackgrund loading bitMap");
	}
    }

    WatermarkBitmapHolder bitmapHolder;

    @Override
    protected void onDraw(Canvas canvas) {
	// Any drawing exception is printed and dropped instead of propagating out of onDraw.
	try {
	    super.onDraw(canvas);
	} catch (Exception e) {
	    System.out.println("MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
	}
    }

}
