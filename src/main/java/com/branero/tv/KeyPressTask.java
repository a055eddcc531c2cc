package com.branero.tv;

import android.app.Instrumentation;

/**
 * A key of the phone remote control, injected off the main thread (Instrumentation refuses it on
 * the main thread).
 */
class KeyPressTask implements Runnable {
	final PlayControllService service;
	private final int keyCode;

	KeyPressTask(PlayControllService service, int keyCode) {
		this.service = service;
		this.keyCode = keyCode;
	}

	@Override
	public void run() {
		try {
			new Instrumentation().sendKeyDownUpSync(keyCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
