/*
 * Posted by LinkPlayCallback when no play info is reported; asks the order player to play the next
 * item, passing 32.
 */
package com.branero.tv;

class PlayNextTask implements Runnable {
	final LinkPlayCallback linkPlayCallback;

	PlayNextTask(LinkPlayCallback linkPlayCallback) {
		super();
		this.linkPlayCallback = linkPlayCallback;
	}

	@Override
	public void run() {
		linkPlayCallback.orderPlayerActivity.playNext(32);

	}
}
