/*
 * An ImageView placed by translation and, in landscape, turned by Constants.angleRotateLeft; it
 * mirrors coordinates for a 90 degree turn as ModuleLayout does. initRotation reads the screen
 * size from DataStore, scales against 1920 by 1080, records the orientation and posts a rotation
 * or margin task after 200 ms.
 */
package com.branero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.branero.tv.StyleableIds;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

public class RotaionImageView extends ImageView {
	public RotaionImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	float marginLeft;
	float marginTop;
	float marginRight;
	float marginBottom;
	
	public RotaionImageView(Context context, AttributeSet attrs) {
		// Only this constructor reads the margins and calls initRotation; the other two skip both,
		// so their views stay unrotated.
		super(context, attrs, 0);
		TypedArray ta = getContext()
				.obtainStyledAttributes(attrs,StyleableIds.RotaionImageView);
		marginLeft = (ta.getDimension(0, 0));
		marginTop = ta.getDimension(1, 0);
		marginRight = ta.getDimension(2, 0);
		marginBottom = ta.getDimension(3, 0);
		
		ta.recycle();
		initRotation();
	}

	public RotaionImageView(Context context) {
		super(context);
	}

	private int screenWidth;
	private int screenHeight;
	boolean landscape;
	public void initRotation() {
		// DataStore.getInstance() must not be null here, since this call has no check.
		screenWidth = DataStore.getInstance().getInt("screenWidth");
		screenHeight = DataStore.getInstance().getInt("screenHeight");
		scaleY =  (float) screenHeight / 1080.0f;
		scaleX = (float) screenWidth / 1920.0f;
		landscape = PlaybackUtils.applyOrientation();
		if(landscape) {
			this.setRotation(Constants.angleRotateLeft);
			postDelayed(new RotationImageTask(this), 200);
		}else {
			postDelayed(new RotationImageMarginTask(this), 200);
			
		}
		
	}
	float scaleY;
	float scaleX;
	
	void setPosition(float left, float top) {
		if(landscape) {
			if (Constants.angleRotateLeft == 90) {
				if (left != 0) {
					left = screenWidth - (left) - this.getWidth();
				}
				if (top != 0) {
					float adjustedTop = screenHeight - top - this.getHeight();
					if (adjustedTop < screenHeight) {
						top = adjustedTop;
					}
				}
			}
		}
		// Unlike ModuleLayout, both translations are always set, so a zero coordinate moves the
		// view back to its origin on that axis.
		this.setTranslationX(left);
		this.setTranslationY(top);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
