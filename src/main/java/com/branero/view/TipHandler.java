package com.branero.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 101, the tip's time (duration) after its latest text: hides the tip. While the tips are
 * enabled (setEnabledFlag), the next one follows.
 */
class TipHandler extends Handler {
	final BlodTextView view;

	TipHandler(BlodTextView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			view.setVisibility(View.INVISIBLE);
			if (view.enabled) {
				view.showTip();
			}
		}
	}
}
