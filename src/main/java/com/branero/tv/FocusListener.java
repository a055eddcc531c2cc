package com.branero.tv;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * The copy dialog's buttons: the focused one (its background comes from focus_item_bg) has black
 * text, the other white.
 */
class FocusListener implements View.OnFocusChangeListener {
	final UsbPlayerActivity activity;

	FocusListener(UsbPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		((Button) v).setTextColor(hasFocus ? Color.BLACK : Color.WHITE);
	}
}
