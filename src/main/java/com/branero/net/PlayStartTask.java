package com.branero.net;

import android.util.Log;

class PlayStartTask implements Runnable {

	final PlayMessageHandler owner;
	
	PlayStartTask(PlayMessageHandler vx) {
		owner = vx;
	}

	@Override
	public void run() {
		// busy-wait until the scheduled start time (or past it: an exact millisecond can be missed)
		while(System.currentTimeMillis() < owner.scheduledTime){
			
		}
		// Timing is reset after start so the next play message computes no offset.
		if (owner.playerView != null) {
			owner.lastPlayTime = 0l;
			owner.elapsed = 0l;

			Log.d("reset", "-----------------------------------------> start play " + System.currentTimeMillis());
			owner.playerView.startPlayback();
		} /* end of (player != null)*/

		// Clearing the static lets startPlayThread create a thread for the next play.
		PlayMessageHandler.thread = null;
	}
}
