/*
 * Runs a six-button arrow puzzle in which each button is given a random direction and the user
 * must press the matching D-pad key on it. init stores the activity and the reset layout, then
 * posts RandomArrowSetup, which installs this object and touchListener on the buttons, so init
 * must run before any input arrives. onKey turns a key into direction code 0–3, compares it with
 * the button's tag, and sends a pass (what 0) or error (what 1) message to ArrowKeyHandler.
 * currentView is the shared slot through which the handler learns which button to repaint.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ArrowKeyController implements View.OnClickListener, View.OnKeyListener {
	int[] arrowIds = { R.id.arrow_1, R.id.arrow_2, R.id.arrow_3, R.id.arrow_4,
			R.id.arrow_5, R.id.arrow_6 };
	int[] buttonIds = { R.id.butt_1, R.id.butt_2, R.id.butt_3, R.id.butt_4,
			R.id.butt_5, R.id.butt_6 };
	Activity activity;
	RelativeLayout resetLayout;
	View currentView;
	View.OnTouchListener touchListener = new ButtonTouchListener(this);
	Handler handler = new ArrowKeyHandler(this);


	/**
	 * Code 0 is up, 1 down, 2 left, and any other value right; errorDrawable uses the same
	 * mapping.
	 */
	public int passDrawable(int type) {
		return type == 0 ? R.drawable.arrow_up_pass
				: type == 1 ? R.drawable.arrow_dwon_pass
				: type == 2 ? R.drawable.arrow_left_pass
				: R.drawable.arrow_right_pass;
	}

	public void init(Activity target, View view) {
		activity = target;
		resetLayout = (RelativeLayout) view.findViewById(R.id.reset_layout);
		// Posting means the setup runs later on the handler's thread, not inside init.
		handler.post(new RandomArrowSetup(this));
	}

	public int errorDrawable(int type) {
		return type == 0 ? R.drawable.arrow_up_error
				: type == 1 ? R.drawable.arrow_dwon_error
				: type == 2 ? R.drawable.arrow_left_error
				: R.drawable.arrow_right_error;
	}

	@Override
	public void onClick(View clicked) {
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Back and center are not consumed, so the system still handles them.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			return false;
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Keys other than the four arrows keep type 0 and are judged as up.
			int type = 0;
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				type = 0;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				type = 1;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				type = 2;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				type = 3;
			}
			currentView = view;
			// Example: a tag of 2 and DPAD_LEFT give type 2, a match, so message what 0 is sent
			// with arg1 2.
			if (Integer.valueOf(view.getTag().toString()) == type) {
				handler.sendMessage(Message.obtain(null, 0, type, 0));
			} else {
				handler.sendMessage(Message.obtain(null, 1, type, 0));
			}
			return true;
		} else {
			// Key-up is consumed without being judged, so each press is scored once.
			return true;
		}
	}
}
