/*
 * Relative layout that treats a touch-down on itself as a request to close, calling onFinished on
 * the ScrollTextCallback set through setOnCloseTouchListener.
 */
package com.branero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.shop.autolayout.AutoRelativeLayout;

public class TouchCloseLayout extends AutoRelativeLayout {

    private ScrollTextCallback closeListener;

    public TouchCloseLayout(Context context) {
	super(context);
    }

    public TouchCloseLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public TouchCloseLayout(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	boolean handled = false;
	Log.d("tlayout", "====> " + event.getAction());
	// Consuming ACTION_DOWN makes the rest of the gesture come to this view; every later action
	// goes to the default handling, which decides what it returns.
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    if (closeListener != null) {
		closeListener.onFinished();
	    }
	    handled = true;
	} else {
	    handled = super.onTouchEvent(event);
	}
	return handled;
    }

    public void setOnCloseTouchListener(ScrollTextCallback listener) {
	this.closeListener = listener;
    }

}
