package com.branero.tv.anim;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.branero.net.AsyncHttpRequester;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.utils.ShopUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Uploads a screenshot on the server's request (heartbeat task update_snapshot): the screen the
 * app shows (the resumed activity's window) is saved as a JPEG in Constants.bannerUrl, uploaded
 * with the Qiniu SDK and the stored upload token ("qiniutoken") to Constants.uploadHost, and its
 * URL (Constants.resourceUrl + key) is reported to Constants.serverUrl + snapshotPath. One upload
 * at a time: a request while one runs is dropped. Registered with the application to know the
 * resumed activity.
 */
public class ScreenshotUploader implements UpCompletionHandler, Application.ActivityLifecycleCallbacks {

	private static ScreenshotUploader instance;

	/** The report endpoint under Constants.serverUrl. */
	public static final String snapshotPath = "pigeon/term/activity/uploadsnapshot";

	boolean uploading;
	String fileName;
	private Activity resumed;

	public static synchronized ScreenshotUploader getInstance() {
		if (instance == null) {
			instance = new ScreenshotUploader();
		}
		return instance;
	}

	/** Takes the picture of the screen and uploads it; nothing when no screen shows or an upload runs. */
	public void upload() {
		if (uploading || resumed == null) {
			Logger.debug(this, "no screenshot: uploading " + uploading + ", screen " + resumed);
			return;
		}
		try {
			Bitmap bitmap = ShopUtils.getCurrBitmap(resumed);
			fileName = "snapshot_" + DataStore.getInstance().getString("terminal_id_lgin") + "_" + ShopUtils.getCurDateTime() + ".jpg";
			File file = new File(Constants.bannerUrl, fileName);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			uploading = true;
			Configuration config = new Configuration.Builder().useHttps(Constants.uploadHost.startsWith("https:"))
					.zone(new FixedZone(new String[]{Constants.uploadHost.replaceFirst("^https?://", "")})).build();
			new UploadManager(config).put(file, fileName, DataStore.getInstance().getString("qiniutoken"), this,
					new UploadOptions(null, "image/jpeg", false, new UploadProgressListener(this), null));
		} catch (Exception e) {
			uploading = false;
			Logger.debug(this, "screenshot failed: " + e);
		}
	}

	/** The upload's answer: on success the URL is reported, the answer going to UploadResultListener. */
	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		Logger.debug(this, "upload " + key + " => " + info);
		if (info.isOK()) {
			AsyncHttpRequester.getInstance().post(Constants.serverUrl + snapshotPath, new UploadResultListener(this),
					PlaybackUtils.buildSnapshotParams(Constants.resourceUrl + key));
		} else {
			uploading = false;
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		resumed = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (resumed == activity) {
			resumed = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
