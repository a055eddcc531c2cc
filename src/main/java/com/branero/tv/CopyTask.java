package com.branero.tv;

import com.branero.tv.cache.Constants;
import com.branero.tv.util.DeviceUtil;

/**
 * The copy the dialog's confirm button starts: the stick's media into the local media folder.
 */
class CopyTask implements Runnable {
	final UsbPlayerActivity activity;

	CopyTask(UsbPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.copyDirectory(DeviceUtil.getUsbPath(), Constants.localMediaPath);
	}
}
