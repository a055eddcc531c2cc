/*
 * Copies the cached QR link under "qrinfo" into "qrPath" in the shared DataStore, blanking
 * "qrPath" first.
 */
package com.branero.tv;

import com.branero.tv.cache.DataStore;

class SaveQrPathTask implements Runnable {
	final MainActivity mainActivity;

	SaveQrPathTask(MainActivity activity) {
		super();
		this.mainActivity = activity;
	}

	@Override
	public void run() {
		DataStore.getInstance().putString("qrPath", "");
		DataStore.getInstance().putString("qrPath",
				DataStore.getInstance().getString("qrinfo"));
	}
}
