/*
 * A TextView drawn with fake-bold text that can rotate itself and show one of three tip strings in
 * turn. showTip picks the next tip only when the "recommd" setting is "true" and hands the view to
 * SurfaceManager. setToastText makes the view visible and schedules message 101 on a TipHandler
 * after duration milliseconds, which defaults to 15000.
 */
package com.branero.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.branero.tv.R;
import com.branero.tv.manager.SurfaceManager;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

public class BlodTextView extends TextView {
	boolean enabled = false;
	private int duration = 15000;
	private int[] tipResIds = { R.string.adv_tips1, R.string.adv_tips2,
			R.string.adv_tips3 };

	private int tipIndex;

	public BlodTextView(Context context) {
		super(context);
		initPaint();
		
	}

	public BlodTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	void initPaint() {
		TextPaint paint = getPaint();
		paint.setFakeBoldText(true);
	}

	public void setEnabledFlag(boolean enabled) {
		this.enabled = enabled;
	}

	Handler handler = new TipHandler(this);

	public void applyRotation() {
		if (PlaybackUtils.applyOrientation()) {
			setRotation(Constants.angleRotateLeft);
			if (Constants.angleRotateLeft == 90) {
				// At 90 degrees a RotateTask is posted 2000 ms later on a new Handler bound to the
				// calling thread's looper.
				new Handler().postDelayed(new RotateTask(this), 2000);
			}
		}
	}

	public void showTip() {
		
		
		// tipIndex runs 0, 1, 2 and is reset before use, so the fourth shown tip is tip 0 again;
		// it advances only when a tip is actually shown.
		if(tipIndex > 2){
			tipIndex = 0;
		}
		if(DataStore.getInstance().getString("recommd").equals("true")){
			setToastText(getContext().getString(tipResIds[tipIndex]));
			SurfaceManager.getInstance().showToast(BlodTextView.this);
			tipIndex++;
		}
}
	

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Removing pending message 101 first means each new text restarts the full duration instead of
	 * stacking messages.
	 */
	public void setToastText(String text) {
		setVisibility(View.VISIBLE);
		setText(text);
		handler.removeMessages(101);
		handler.sendEmptyMessageDelayed(101, duration);
	}
}
