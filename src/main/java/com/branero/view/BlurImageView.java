/*
 * Loads a blurred copy of a picture in the background and frees its bitmaps on demand.
 * loadBlurredImage hands the path to a BlurLoadTask on a new thread pool. release recycles every
 * bitmap the view holds, from the cache holder, the background and the drawable, then detaches
 * them.
 */
package com.branero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.branero.tv.cache.DataStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlurImageView extends ImageView {
	ProgressListener stateListener;

	public BlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initScreenSize();

	}

	public BlurImageView(Context context) {
		super(context);
		initScreenSize();

	}

	/**
	 * Each constructor overwrites these defaults through initScreenSize, since field initializers
	 * run before the constructor body.
	 */
	int screenWidth = 1920;
	int screenHeight = 1080;

	public void initScreenSize() {

		screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
		screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
	}

	BlurBitmapHolder cache;
	long loadStartTime;

	public void loadBlurredImage(String s) {

		loadStartTime = System.currentTimeMillis();

		BlurLoadTask task = new BlurLoadTask(this);

		// A new cached pool is created on every call, so each load gets its own executor.
		ExecutorService threadPool = Executors.newCachedThreadPool();

		task.executeOnExecutor(threadPool, s);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		

		try {
			
			// Drawing a recycled bitmap throws, so any exception here is logged and that frame is
			// skipped.
			super.onDraw(canvas);

		} catch (Exception e) {
			Log.d("clear", "Exception");
		}

	}

	public void release() {
		if (cache != null) {
			if (cache.bitmap != null) {
				cache.bitmap.recycle();
				cache.bitmap = null;
			}
		}
		
		// Both casts require the background and the drawable to be a BitmapDrawable or null.
		BitmapDrawable bd0 = (BitmapDrawable) this.getBackground();
		if (bd0 != null) {
			bd0.setCallback(null);
			if (bd0.getBitmap() != null) {
				bd0.getBitmap().recycle();

				Log.d("clear", "blur  bg    get cache success");
			}
		}

		BitmapDrawable bd = ((BitmapDrawable) this.getDrawable());
		if (bd != null) {
			Bitmap b = bd.getBitmap();
			bd.setCallback(null);
			if ((b != null) && !b.isRecycled()) {
				b.recycle();
				Log.d("clear", "blur get cache success");
			}
		}

		this.setDrawingCacheEnabled(true);
		if(this.getBackground()!=null)
		{
		this.getBackground().setCallback(null);
		Log.d("focuslayout", "reflected release drawable");
		}
		this.setDrawingCacheEnabled(false);


		// Clearing background and image last leaves no recycled bitmap attached for onDraw to use.
		this.setBackgroundResource(0);
		this.setImageBitmap(null);
		this.setBackgroundDrawable(null);
		this.setImageDrawable(null);
	}

	public void setOnBlurImageViewStateChange(ProgressListener replaceView) {
		this.stateListener=replaceView;
		
	}

	


}
