/*
 * Delayed step of the code 900 path in LoginResultCallback that restarts the activity's status
 * check.
 */
package com.branero.tv;

class LoginRetryTask implements Runnable {
	final LoginResultCallback loginCallback;

	LoginRetryTask(LoginResultCallback loginCallback) {
		super();
		this.loginCallback = loginCallback;
	}

	@Override
	public void run() {
		loginCallback.mainActivity.scheduleStatusCheck();
	}
}
