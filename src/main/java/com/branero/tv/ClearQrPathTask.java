/*
 * Copies the cached QR link under "qrinfo" into "qrPath", blanking "qrPath" first, and writes the
 * cached shop name back under its own key.
 */
package com.branero.tv;

class ClearQrPathTask implements Runnable {
	final GuideBackgroundTask guideTask;

	ClearQrPathTask(GuideBackgroundTask guideTask) {
		super();
		this.guideTask = guideTask;
	}

	@Override
	public void run() {
		guideTask.mainActivity.cache.putString("qrPath", "");
		guideTask.mainActivity.cache.putString("qrPath",
				guideTask.mainActivity.cache.getString("qrinfo"));
		guideTask.mainActivity.cache.putString("shopName",
				guideTask.mainActivity.cache.getString("shopName"));
	}
}
