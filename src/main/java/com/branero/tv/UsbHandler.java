package com.branero.tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.branero.tv.util.DeviceUtil;

/**
 * UsbPlayerActivity's messages: 100 the next item (in split mode the pictures start beside the
 * videos, or a tip tells that one kind is missing), 102 the retry after a play error, 103 the offer
 * to copy the stick's media, 104 its countdown of tipsCountdown seconds, 105 the copy's progress,
 * 106 the copy done or the stick gone (then the screen plays the local folder).
 */
class UsbHandler extends Handler {
	final UsbPlayerActivity activity;

	UsbHandler(UsbPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.MSG_PLAY_NEXT) {
			activity.playNext(1);
			if (activity.usbMode == 1 || activity.usbMode == 2) {
				if (activity.imagePaths.size() > 0) {
					activity.showNextPoster();
				} else {
					activity.noPicTips.setToastText(activity.noPicTips.getText().toString());
				}
				if (activity.videoPaths.size() == 0) {
					activity.noVideoTips.setToastText(activity.noVideoTips.getText().toString());
				}
			}
		} else if (msg.what == activity.MSG_PLAY_RETRY) {
			activity.playNext(4);
		} else if (msg.what == activity.MSG_CHECK_USB) {
			// Asked once per showing of the screen: a cancel or the end of the countdown leaves
			// tipsCountdown at 0 until onResume.
			if (activity.tipsCountdown > 0 && DeviceUtil.getUsbMediaFiles().size() > 0) {
				activity.showTips(false);
				UsbPlayerActivity.tipsDialog.setVisibility(View.VISIBLE);
				activity.confirmButton.requestFocus();
				removeMessages(activity.MSG_CONFIRM_TIMEOUT);
				sendEmptyMessageDelayed(activity.MSG_CONFIRM_TIMEOUT, 1000);
			}
		} else if (msg.what == activity.MSG_CONFIRM_TIMEOUT) {
			activity.tipsCountdown--;
			if (activity.tipsCountdown > 0) {
				sendEmptyMessageDelayed(activity.MSG_CONFIRM_TIMEOUT, 1000);
			} else {
				UsbPlayerActivity.tipsDialog.setVisibility(View.GONE);
			}
		} else if (msg.what == activity.MSG_COPY_PROGRESS) {
			if (activity.totalBytes > 0) {
				activity.progressBar.setProgress((int) (activity.copiedBytes * 100 / activity.totalBytes));
			}
		} else if (msg.what == activity.MSG_COPY_DONE) {
			UsbPlayerActivity.tipsDialog.setVisibility(View.GONE);
			if (DeviceUtil.getUsbPath() == null) {
				activity.startPlayback();
			}
		}
	}
}
