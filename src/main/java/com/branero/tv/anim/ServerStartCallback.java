package com.branero.tv.anim;

import com.branero.net.ConnectionCallback;
import com.branero.net.UdpListener;
import com.branero.tv.log.Logger;

/**
 * Told by ServerStartTask whether the host's server is bound. 0 starts the UDP answerer, so that
 * followers' searches are answered, and connects the host's own client over loopback; -1 starts
 * the server again (message 151) after retryDelay.
 */
class ServerStartCallback implements ConnectionCallback {

	final LinkManager manager;

	ServerStartCallback(LinkManager linkmanager) {
		manager = linkmanager;
	}

	@Override
	public void onResult(int result) {
		Logger.debug("mina", "server start result ==> " + result);
		if (result == 0) {
			UdpListener.getInstance().start2();
			manager.connectServer("127.0.0.1");
		} else {
			manager.handler.sendEmptyMessageDelayed(151, manager.retryDelay);
		}
	}
}
