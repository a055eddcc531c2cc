/*
 * Posted by LinkPlayCallback after a reported item; runs the order player's ad video check on the
 * handler thread.
 */
package com.branero.tv;

class PlayCompleteTask implements Runnable {

	final LinkPlayCallback linkPlayCallback;

	PlayCompleteTask(LinkPlayCallback linkPlayCallback) {
		super();
		this.linkPlayCallback = linkPlayCallback;
	}

	@Override
	public void run() {
		linkPlayCallback.orderPlayerActivity.checkAdvVideo();
	}

}
