/*
 * Handles LinkManager's messages on one handler. It restarts the server or the client, reports
 * check results and timeouts to listeners, plays the item named by a received id, and runs the
 * heartbeat. A ping re-arms the heartbeat timeout; if that timeout fires first, message 150 is
 * posted after 5 seconds, which closes the client and restarts the UDP search.
 */
package com.branero.tv.anim;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.branero.tv.cache.PlayDataStore;

import java.util.Iterator;

class LinkHandler extends Handler {

	final LinkManager manager;

	LinkHandler(LinkManager linkmanager) {
		manager = linkmanager;
	}

	@Override
	public void handleMessage(Message message) {

		if (message.what == 151) {
			manager.startServer();
		} else if (message.what == 150) {
			// 断开客户端连接后重新搜索主机
			manager.linkClient.close();
			manager.startClient();
		} else if (LinkManager.MSG_LISTENER_TIMEOUT == message.what) {
			Log.d("linkc", "start  send check "+" time out");
			if(manager.lastCheckListener!=null){
				
				// A timeout is reported with code 2, the same code the check listener gets on
				// timeout.
				manager.lastCheckListener.onResult(2);
			}
		} else if (LinkManager.MSG_CHECK_TIMEOUT == message.what) {
			Log.d("linkc", "start  send check "+" time out");
			if (manager.checkListener != null) {
				
				manager.checkListener.onResult(2);
		
			}
		} else if (LinkManager.MSG_CHECK_RESULT == message.what) {
			Log.d("linkc", "check resut msg  ====> "+message.arg1);
			// A result that arrives cancels the pending check timeout, so the check listener does
			// not also receive 2.
			this.removeMessages(LinkManager.MSG_CHECK_TIMEOUT);
			if (manager.checkListener != null) {
				manager.checkListener.onResult(message.arg1);
			}
			if(manager.lastCheckListener!=null){
				
				manager.lastCheckListener.onResult(message.arg1);
			}
			
		} else if (LinkManager.MSG_RESPONSE == message.what) {
			manager.connectServer(message.obj.toString());
		} else if (LinkManager.MSG_PLAY_ID == message.what) {
			String receivedId = message.obj.toString();
			// The text must contain "@", and the part after the first one is taken as the id; for
			// example, "play@abc" gives "abc".
			manager.playId = receivedId.split("@")[1];
			Log.d("linkplay", "receive id is : "+manager.playId);
			manager.pendingPlayInfo = PlayDataStore.getInstance().queryPlayInfoByLink(manager.playId);
				if(manager.pendingPlayInfo != null){
					Log.d("linkck","==============>"+manager.pendingPlayInfo.getLink_id()+"   "+manager.pendingPlayInfo.getWork_name());
					manager.launchPlay(1);
				}
		}else if(LinkManager.MSG_HEARTBEAT_TIMEOUT == message.what){
			Log.d("mina", "心跳在指定时间内未返回 执行断开重新连接操作");
			// Any queued reconnect is dropped first, so repeated timeouts leave only one reconnect
			// pending.
			removeMessages(150);
			sendEmptyMessageDelayed(150, 5000);
		}else if (LinkManager.MSG_PING == message.what) {
			removeMessages(LinkManager.MSG_HEARTBEAT_TIMEOUT);
			sendEmptyMessageDelayed(LinkManager.MSG_HEARTBEAT_TIMEOUT,
					manager.heartbeatTimeout);
			// Builds "@target:terminalId" for each ping target; for example, targets a and b with
			// terminal t give "@a:t@b:t", in set order. An empty set sends "unknow" instead.
			Iterator<String> it = LinkManager.pingTargets.iterator();
			String target = "";
			while (it.hasNext()) {
				target += "@" + it.next() + ":" + manager.terminalId;
			}
			if (TextUtils.isEmpty(target)) {
				target = "@" + "unknow:" + manager.terminalId;
			}
			manager.linkClient.send("ping" + target);
		}
	}
}
