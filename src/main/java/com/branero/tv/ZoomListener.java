package com.branero.tv;

import com.branero.view.ZoomCompleteListener;

/**
 * A picture of the USB screen stays showTime ms: in mixed mode (usb_mode 0 or unset) the next item
 * follows (MSG_PLAY_NEXT), in split mode (1, 2) the next picture beside the video (run).
 */
class ZoomListener implements ZoomCompleteListener, Runnable {
	static final int showTime = 10000;
	final UsbPlayerActivity activity;

	ZoomListener(UsbPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onZoomComplete() {
		if (activity.usbMode == 1 || activity.usbMode == 2) {
			activity.handler.removeCallbacks(this);
			activity.handler.postDelayed(this, showTime);
		} else {
			activity.handler.removeMessages(activity.MSG_PLAY_NEXT);
			activity.handler.sendEmptyMessageDelayed(activity.MSG_PLAY_NEXT, showTime);
		}
	}

	@Override
	public void run() {
		activity.showNextPoster();
	}
}
