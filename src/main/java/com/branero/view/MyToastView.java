/*
 * A TextView used as an on-screen toast, placed by translation and, in landscape, turned by
 * Constants.angleRotateLeft. Each constructor runs initScreen, which creates the Paint, reads the
 * screen size from DataStore and posts a rotation or margin task after 100 ms. Texts are queued in
 * pendingTexts by setToastText, and the head goes to handler as a what-100 message. showText sizes
 * and places the view, then sends what-101 after 3000 ms.
 */
package com.branero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.tv.StyleableIds;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

import java.util.ArrayList;

public class MyToastView extends TextView {

	private Paint paint;
	private int screenWidth;
	private int screenHeight;
	float scaleY;
	float scaleX;
	public MyToastView(Context context, AttributeSet attrs, int defStyle,
			int defaultStyleRes) {
		super(context, attrs, defStyle, defaultStyleRes);
		TypedArray ta = getContext()
				.obtainStyledAttributes(attrs,StyleableIds.MyToastView);
		// Dimension indices 0 to 3 are read as the left, top, right and bottom margins; each
		// defaults to 0.
		marginLeft = ta.getDimension(0, 0);
		marginTop = ta.getDimension(1, 0);
		marginRight = ta.getDimension(2, 0);
		marginBottom = ta.getDimension(3, 0);
		ta.recycle();
		initScreen();
	}
	float marginLeft;
	public MyToastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = getContext()
				.obtainStyledAttributes(attrs,StyleableIds.MyToastView);
		marginLeft = ta.getDimension(0, 0);
		marginTop = ta.getDimension(1, 0);
		marginRight = ta.getDimension(2, 0);
		marginBottom = ta.getDimension(3, 0);
		ta.recycle();
		initScreen();
	}
	float marginTop;
	float marginRight;
	public MyToastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = getContext()
				.obtainStyledAttributes(attrs,StyleableIds.MyToastView);
		marginLeft = ta.getDimension(0, 0);
		marginTop = ta.getDimension(1, 0);
		marginRight = ta.getDimension(2, 0);
		marginBottom = ta.getDimension(3, 0);
		ta.recycle();
		initScreen();
	}
	float marginBottom;
	public MyToastView(Context context) {
		super(context);
		// This constructor reads no attributes, so all four margins stay 0.
		initScreen();
	}
	final synchronized void showText(String text) {
		this.setVisibility(VISIBLE);
		// The text is measured with the view's own text size so the width fits it; 100 pixels are
		// added as padding, e.g. bounds of 400 give 500.
		paint.setTextSize(this.getTextSize());
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int width = bounds.width() + 100;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.width = width;
		setText(text + "");
		
			if (PlaybackUtils.applyOrientation()) {
				// Landscape puts the toast 300 pixels from the right edge at top 0; with a 90
				// degree turn, setPosition mirrors this to 300 minus the current width.
				this.setLayoutParams(lp);
				
				setPosition((int) (screenWidth - 300), 0);
				
			} else {
				this.setLayoutParams(lp);
				// Portrait centres the toast and puts it at 780 on the 1080-high reference: screen
				// 1920 by 1080 and width 500 give left 710 and top 780.
				scaleY =  (float) screenHeight / 1080.0f;
				setPosition((int) (screenWidth / 2 - width / 2),
						(int) (780.0f * scaleY));
			}
		// hide the toast again after three seconds
		handler.sendEmptyMessageDelayed(101, 3000);
	}

	public void initScreen() {
		paint = new Paint();
		// Without a DataStore instance the screen sizes and scales stay at their last values, 0
		// for a new view, and no placement task is posted.
		if (DataStore.getInstance() != null) {
			screenWidth = DataStore.getInstance().getInt("screenWidth");
			screenHeight = DataStore.getInstance().getInt("screenHeight");
			scaleY =  (float) screenHeight / 1080.0f;
			scaleX = (float) screenWidth / 1920.0f;
			if(PlaybackUtils.applyOrientation()){
				this.setRotation(Constants.angleRotateLeft);
				postDelayed(new ToastRotationTask(this), 100);
			}else{
				postDelayed(new ToastMarginTask(this), 100);
			}
		}
	}

	/**
	 * Readies the toast for showing: screen size and placement are read again. It does not make
	 * the view VISIBLE, since setToastText only sends a text while the toast is hidden.
	 */
	public void show() {
		initScreen();
	}

	/**
	 * Texts wait here in arrival order; setToastText takes them from the front.
	 */
	ArrayList<String> pendingTexts = new ArrayList<String>();
	Handler handler = new ToastHandler(this);

	void setPosition(float left, float top) {
		
		if(PlaybackUtils.applyOrientation()) {
			if (Constants.angleRotateLeft == 90) {
				// Mirrors from the right edge using the current laid-out width, which can still be
				// the previous size right after new params are set.
				left = screenWidth - (left) - this.getWidth();
			}
		}
		// A zero coordinate leaves that axis's translation unchanged.
		if (left != 0) {
			this.setTranslationX(left);
		}
		if (top != 0) {
			this.setTranslationY(top);
		}
	}
	/**
	 * Only the head of the queue is sent, and only while hidden and no text is on its way. While
	 * the toast is visible, the text waits in pendingTexts.
	 */
	public void setToastText(String text) {
		pendingTexts.add(text);
		// The list is never empty right after the add, so only the visibility and pending-message
		// check decide.
		if (pendingTexts.size() > 0) {
			if (this.getVisibility()!= View.VISIBLE && !handler.hasMessages(100)) {
				handler.sendMessage(Message.obtain(null, 100,
						pendingTexts.remove(0)));
			}
		}
	}
}
