/*
 * Receives progress for an upload started by ScreenshotUploader and logs each reported percent
 * under the uploader's tag.
 */
package com.branero.tv.anim;

import com.qiniu.android.storage.UpProgressHandler;
import com.branero.tv.log.Logger;

class UploadProgressListener implements UpProgressHandler {
	final ScreenshotUploader uploader;

	@Override
	public void progress(String key, double percent) {
		Logger.debug(uploader, (new StringBuilder()).append("percent => ").append(percent).toString());
	}

	UploadProgressListener(ScreenshotUploader screenshotuploader) {
		uploader = screenshotuploader;
	}
}
