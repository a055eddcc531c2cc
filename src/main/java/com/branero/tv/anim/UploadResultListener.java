/*
 * Receives the result of ScreenshotUploader's upload. It clears the uploader's uploading flag
 * whatever the response, then logs the file name and the response.
 */
package com.branero.tv.anim;

import com.branero.net.ResultCallback;
import com.branero.tv.log.Logger;

class UploadResultListener implements ResultCallback {
	final ScreenshotUploader uploader;

	@Override
	public void onResult(String response) {
		uploader.uploading = false;
		Logger.debug(uploader, (new StringBuilder()).append("upload percent====>").append(uploader.fileName).toString());
		Logger.debug(uploader, response);
	}

	UploadResultListener(ScreenshotUploader screenshotuploader) {
		uploader = screenshotuploader;
	}
}
