package com.branero.tv.anim;

import android.content.Intent;

import com.branero.net.ConnectionCallback;
import com.branero.tv.MyApplication;
import com.branero.tv.log.Logger;

/**
 * Told by ClientConnectTask whether the client reached the server. 0 sends the first ping (each
 * pong brings the next one) and tells the status overlay.
 */
class ServerConnectCallback implements ConnectionCallback {

	final LinkManager manager;

	ServerConnectCallback(LinkManager linkmanager) {
		manager = linkmanager;
	}

	@Override
	public void onResult(int result) {
		Logger.debug("mina", "client connect result ==> " + result);
		if (result == 0) {
			manager.handler.sendEmptyMessage(LinkManager.MSG_PING);
			MyApplication.instance.sendBroadcast(new Intent("com.branero.link.status.change.ACTION"));
		}
	}
}
