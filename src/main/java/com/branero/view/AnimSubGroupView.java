/*
 * Shows one picture page, with a blurred backdrop as child 0 and a zoomable image as child 1, both
 * loaded from the same path and sized to the screen dimensions kept in DataStore. The parent
 * shrinks the page through setH and setW. While doCustomAnim is set, onLayout keeps the children
 * at full width instead of letting them follow the page's new size.
 */
package com.branero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branero.tv.cache.DataStore;

public class AnimSubGroupView extends RelativeLayout {
	public AnimSubGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimSubGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean doCustomAnim = false;
	private int animViewHeight;
	private UniformZoomImageView zoomImage;
	private BlurImageView blurImage;
	AnimStateListener zoomStateListener;
	private int screenWidth;
	private int screenHeight;
	private int widthPx;
	private int heightPx;

	public void recycle() {
		// Children are fetched by index; after an earlier recycle removed them, getChildAt returns
		// null and nothing more happens.
		blurImage = (BlurImageView) getChildAt(0);
		zoomImage = (UniformZoomImageView) getChildAt(1);
		if (blurImage != null) {
			blurImage.release();
		}
		if (zoomImage != null) {
			zoomImage.recycleBitmaps();
			removeAllViews();
		}

	}

	public void loadImage(String str) {

		// The screen size is read lazily, and read again on each load while either value is still
		// 0.
		if (screenHeight == 0 || screenWidth == 0) {
			getWidthAndHeight();

		}
		
		blurImage = (BlurImageView) getChildAt(0);

		LayoutParams lp = new LayoutParams(screenWidth, screenHeight);

		blurImage.setLayoutParams(lp);

		blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		zoomImage = (UniformZoomImageView) getChildAt(1);

		zoomImage.setTargetSize(screenWidth, screenHeight);
		Log.d("animView", "set bg path");
		
		blurImage.loadBlurredImage(str);

		blurImage.setOnBlurImageViewStateChange(new AnimSubProgressForwarder(
				this));

		zoomImage.setOnzoomImageComplateListener(new AnimSubLoadListener(this));

		Log.d("animView", "set image path");
		zoomImage.loadImage(str);

		Log.d("animView", "child count ==> " + getChildCount());
	}

	/**
	 * These return the last value given to setH or setW, not the measured size; they back the "h"
	 * and "w" properties that ObjectAnimator animates.
	 */
	public int getH() {
		return heightPx;
	}

	public int getW() {
		return widthPx;
	}

	public int[] getWidthAndHeight() {
	

		screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
		screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");

		int[] rect = { screenWidth, screenHeight };

		return rect;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (doCustomAnim) {
			for (int i = 0; i < getChildCount(); i++) {

				if (animViewHeight > 0) {
					// With a saved height the child keeps its own top and that height as this view
					// shrinks; without one it takes the t and b passed in.
					getChildAt(i).layout(0, getChildAt(i).getTop(),
							screenWidth, animViewHeight);
				} else {
					getChildAt(i).layout(0, t, screenWidth, b);
				}
				Log.d("subView", " l :" + getChildAt(i).getLeft() + " t: " + t
						+ " r :" + r + " b:" + b);
			}
		}

	}

	public void setAnimViewHeight(int animViewHeight) {
		this.animViewHeight = animViewHeight;
	}

	public void setDoCustomerAnim(boolean b) {
		this.doCustomAnim = b;
	}

	public void setH(int h) {

		heightPx = h;

		// Requires layout params already assigned by a RelativeLayout parent; setLayoutParams then
		// requests a new layout with the changed size.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.height = heightPx;
		setLayoutParams(layoutParams);

	}

	public void setOnZoomImageStateChange(AnimStateListener l) {
		this.zoomStateListener = l;
	}

	public void setW(int w) {

		widthPx = w;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.width = widthPx;
		setLayoutParams(layoutParams);
	}

}
