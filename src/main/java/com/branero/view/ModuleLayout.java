/*
 * Places a module by translation, using per-orientation coordinates from XML attributes, and sizes
 * it to the total width of its visible children. The two-argument constructor reads the attributes
 * and calls loadScreenSize. loadScreenSize reads the screen size from DataStore, derives scale
 * factors against a 1920 by 1080 reference, records the orientation and posts a rotation or margin
 * task 100 ms later. setActualPosition mirrors its coordinates when landscape is set and
 * Constants.angleRotateLeft is 90.
 */
package com.branero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.shop.autolayout.AutoRelativeLayout;
import com.branero.tv.R;
import com.branero.tv.StyleableIds;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;

public class ModuleLayout extends AutoRelativeLayout {
	float landscapeX, landscapeY, portraitX, portraitY;
	int screenWidth, screenHeight;
	boolean enabledFlag;
	public ModuleLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		TypedArray ta = getContext()
				.obtainStyledAttributes(attrs, StyleableIds.ModuleLayout);
		// Indices 0..4 follow StyleableIds.ModuleLayout: landscape x, landscape y, portrait x,
		// portrait y, flag.
		landscapeX = (ta.getDimension(0, 0));
		landscapeY = ta.getDimension(1, 0);
		portraitX = ta.getDimension(2, 0);
		portraitY = ta.getDimension(3, 0);
		enabledFlag = ta.getBoolean(4,false);
	
		
		ta.recycle();
		loadScreenSize();
	}

	public float heightScale;
	public float widthScale;
	public float getCurrentX() {

		return PlaybackUtils.applyOrientation() ?  landscapeX : portraitX;

	}

	public float getCurrentY() {
		
		return PlaybackUtils.applyOrientation() ?  landscapeY : portraitY;

	}

	public void setActualPosition(float x, float y) {
		if (landscape) {
			if (Constants.angleRotateLeft == 90) {
				if (x != 0) {
					Log.d("modlayout", " 901 left adjust befor " + x);
					// The mirrored value measures from the far edge: screenWidth 1920, x 100 and
					// width 300 give 1520.
					x = screenWidth - (x) - this.getWidth();
					Log.d("modlayout", " 90 left adjust after" + x);
				}
				if (y != 0) {
					Log.d("modlayout", "1 90 top adjust " + y);
					float adjustedY = screenHeight - (y) - this.getHeight();
					// The mirrored y is used only while below screenHeight, which holds whenever y
					// plus the view height is positive.
					if (adjustedY < screenHeight) {
						y = adjustedY;
					}
					Log.d("modlayout", "2 90 top adjust " + y);
				}
			}
		}
		// A zero coordinate is neither mirrored nor applied, so any earlier translation on that
		// axis stays.
		if (x != 0) {
			this.setTranslationX(x);
		}
		if (y != 0) {
			this.setTranslationY(y);
		}
	}

	public ModuleLayout(Context context) {
		super(context);
	}

	int moduleWidth = 0;

	public void loadScreenSize() {
		if (DataStore.getInstance() != null) {
			screenWidth = DataStore.getInstance().getInt("screenWidth");
			screenHeight = DataStore.getInstance().getInt("screenHeight");
			// If either stored size is 0, the scales stay 0, landscape stays false and no task is
			// posted.
			if (screenWidth != 0 && screenHeight != 0) {
				heightScale = (float) screenHeight / 1080;
				widthScale = (float) screenWidth / 1920;
				landscape = PlaybackUtils.applyOrientation();
				if (landscape) {
					postDelayed(new ModuleRotationTask(this), 100);
				} else {
					postDelayed(new ModuleMarginTask(this), 100);
				}
			}
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private boolean landscape;
	public void updateWidth() {
		moduleWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// GONE children are skipped, but INVISIBLE ones still count. Each counted child adds
			// its width plus a gap of 25 scaled units. With scale 1, a time_week child and a
			// 150-pixel child give 225 + 175 = 400.
			if (getChildAt(i).getVisibility() != GONE) {
				if (getChildAt(i).getId() == R.id.time_week) {
					//宽度写死200
					moduleWidth += (PlaybackUtils.getWidthScale() * 200 + PlaybackUtils
							.getWidthScale() * 25);
				} else {
					moduleWidth += (getChildAt(i).getWidth() + PlaybackUtils.getWidthScale() * 25);
				}
			}
		}
		// New params replace the old ones, so any RelativeLayout rules or margins set earlier are
		// dropped; the height is 60 scaled units.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(moduleWidth, (int) (PlaybackUtils
				.getHeightScale() * 60));
		this.setLayoutParams(layoutParams);
		Logger.debug("module", moduleWidth + "");
	}

	public int getModuleChangeWidth() {
		Log.d("module", "width : " + moduleWidth);
		// Holds the width from the last updateWidth call, or 0 before the first one.
		return moduleWidth;
	}

	public ModuleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public void setDelayVisible(ModuleCallback listener) {
		this.setVisibility(View.INVISIBLE);
		// new Handler() binds to the calling thread's Looper, so this method and hideBriefly must
		// run on a thread that has one.
		new Handler().postDelayed(new ModuleShowTask(this, listener), 200);
	}

	public void hideBriefly() {
		this.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(new ModuleVisibleTask(this), 200);
	}

}
