/*
 * Handles AdPlayController's delayed poster message. When a listener is set, it advances to the
 * next path and passes it on; a null path first clears the controller's paths and current item,
 * and the listener then receives null.
 */
package com.branero.tv.anim;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PosterHandler extends Handler {
	final AdPlayController controller;

	@Override
	public void handleMessage(Message msg) {
		if(controller.listener != null){
			Log.d("playChange", "checkPlayPoster3");
			
			String path = controller.nextPath();
			if(path == null){
				controller.paths = null;
				controller.currentPlayInfo = null;
			}
			controller.listener.onPathChanged(path);
		}
	}
	
	PosterHandler(AdPlayController adplaycontroller) {
		controller = adplaycontroller;
	}
}
