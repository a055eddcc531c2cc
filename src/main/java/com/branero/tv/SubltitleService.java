/*
 * Shows scrolling subtitle text in a full-screen overlay window that is not focusable or
 * touchable. onCreate inflates the layout and chooses the rotated or normal background from
 * applyOrientation. It also sizes views from the screen scale factors and adds the root view to
 * the WindowManager. Each start request sets the intent's "text" extra on the ScrollTextView, and
 * onDestroy removes the window.
 */
package com.branero.tv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.view.ScrollTextView;

public class SubltitleService extends Service {
	private WindowManager windowManager;
	private LayoutParams layoutParams;
	private ViewGroup rootView;
	private ScrollTextView scrollText;
	private String text;

	public SubltitleService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The application context is used for the window service and the inflater.
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new LayoutParams();
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		rootView = (ViewGroup) inflater.inflate(
				R.layout.time_update_layout, null);
		scrollText = (ScrollTextView) rootView
				.findViewById(R.id.scrollTxt);

		 View rotationBg = rootView.findViewById(R.id.subtitle_rotaion_bg);
		 View subtitleBg = rootView.findViewById(R.id.subtitle_bg);
		 // Rotated screens show the rotated background instead of the normal one. When the
		 // left-rotation angle is 90, that background is 50 × 1080 design units scaled and pinned
		 // to the left edge. Example: width scale 1.5 and height scale 1 give 75 × 1080 pixels.
		 if (PlaybackUtils.applyOrientation() ) {
		 rotationBg.setVisibility(View.VISIBLE);
		 subtitleBg.setVisibility(View.GONE);
		 
		 if( Constants.angleRotateLeft == 90){
		 RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
		 (int) (50 * PlaybackUtils.getWidthScale()),(int) (
		 1080 * PlaybackUtils.getHeightScale()));
		 rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		 rotationBg.setLayoutParams(rp);
		 }
		
		 } else {
		 rotationBg.setVisibility(View.GONE);
		 subtitleBg.setVisibility(View.VISIBLE);
		 }
		scrollText = (ScrollTextView) rootView
				.findViewById(R.id.scrollTxt);

		scrollText.setTimes(0);
		scrollText.setSpeed(1f);

		// Unrotated screens give the text 1642 design units of width, scaled, and the full screen
		// height, left-aligned. Example: width scale 0.5 gives 821 pixels.
		if (!PlaybackUtils.applyOrientation()) {
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					(int) (1642 * PlaybackUtils.getWidthScale()),
					PlaybackUtils.getScreenHeight());
			rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			scrollText.setLayoutParams(rp);
		}

		// TYPE_SYSTEM_ERROR places the overlay above normal windows. The three flags keep it from
		// taking focus or touches, so input reaches the windows beneath.
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
		// RGBA_8888 keeps an alpha channel, so transparent parts of the layout show what lies
		// below.
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCHABLE
				| LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		try {
			// A failed addView is logged; the service keeps running with no visible overlay.
			windowManager.addView(rootView, layoutParams);
		} catch (Exception e) {
			Log.e("SubltitleService", "failed to add subtitle window", e);

		}
		
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Errors from removal are swallowed, for example when the earlier addView failed and the
		// view was never attached.
		if (rootView != null) {
			try {
				windowManager.removeViewImmediate(rootView);
			} catch (Exception e) {

			}
		}
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent (possible on restart) leaves the current text unchanged.
		if( intent != null ){
			text = intent.getStringExtra("text");
			scrollText.setText(text);
		}
		super.onStart(intent, startId);
	}
}
