/*
 * Links devices through a MINA client and server with UDP discovery. The stored "link_status"
 * chooses the role: "2" starts the server and "1" starts a UDP search, whose reply arrives as
 * MSG_RESPONSE and leads connectServer to connect the client. Outgoing commands are "@"-joined
 * text. Incoming events and timers all pass through one LinkHandler, which reads this object's
 * package fields directly. release stops UDP, the server, the client and all pending messages.
 */
package com.branero.tv.anim;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.branero.net.ConnectionCallback;
import com.branero.net.MinaClient;
import com.branero.net.MinaServer;
import com.branero.net.UdpListener;
import com.branero.net.UdpSearcher;
import com.branero.tv.LinkPlayer;
import com.branero.tv.MyApplication;
import com.branero.tv.OrderPlayerActivity;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class LinkManager {
	
	/**
	 * Used to start OrderPlayerActivity when the application has not finished initializing.
	 */
	Context appContext = MyApplication.instance;
	
	private String linkStatus;
	
	public static LinkManager instance;
	MinaClient linkClient = MinaClient.getInstance();
	private MinaServer linkServer = MinaServer.getInstance();
	
	/**
	 * Message codes matched by LinkHandler. They share one handler, so they must differ from each
	 * other and from 150 and 151, which restart the client and start the server.
	 */
	public static int MSG_PLAY_ID = 0x89;
	public static int MSG_RESPONSE = 0x8a;
	public static int MSG_LINK_CLOSE = 0x8b;
	public static int MSG_PING = 0x8c;
	public static int MSG_HEARTBEAT_TIMEOUT = 0x8d;
	public static int MSG_CHECK_RESULT = 0x8e;
	public static int MSG_CHECK_TIMEOUT = 0x90;
	public static int MSG_LISTENER_TIMEOUT = 0x92;
	
	/**
	 * Milliseconds a ping waits for an answer before MSG_HEARTBEAT_TIMEOUT fires.
	 */
	int heartbeatTimeout = 5000;
	int retryDelay = 2000;
	
	String serverUrl;
	
	private String linkId;
	/**
	 * Milliseconds after a check is sent before MSG_CHECK_TIMEOUT reports 2.
	 */
	private int checkDelay = 3000;
	
	

	public static LinkManager getInstance() {
		if (instance == null)
			instance = new LinkManager();
		return instance;
	}

	/**
	 * 按联动状态启动主机或客户端服务
	 */
	public void checkLinkStatus(int state) {
		Log.d("linkc", "====>"+state+"   " +MinaServer.running+"  " +linkClient.isConnected());
		// Every call also posts LinkIdRefreshTask after 2 s. A status other than "1" or "2" starts
		// nothing.
		scheduleLogin();
		linkStatus = DataStore.getInstance().getString("link_status");

		if(linkStatus.equals("2")){
			if(!MinaServer.running){
				Log.d("mina", "开始启动主机服务");
				startServer();
			}
		}else if(linkStatus.equals("1")){
			if(!linkClient.isConnected()){
				Log.d("mina", "开始启动客户端服务");
				startClient();
			}
		}
	}
	/**
	 * Sends "ready@<link id>@<local IP>" and remembers the link id.
	 */
	public void sendReady(PlayInfo info) {
		linkId = info.getLink_id();
		linkClient.send("ready" + "@" + info.getLink_id() + "@" + PlaybackUtils.getLocalIpAddress());
	}
	public void sendStartPage(PlayInfo info, int pageIndex) {
		linkId = info.getLink_id();

		// The message carries the item's work count, in the form "startpage@<link id>@<count>".
		linkClient.send("startpage" + "@" + linkId + "@" + info.getWork_cnt());

	}
	PlayInfo pendingPlayInfo;	
	/**
	 * Connects only when the client is not already connected; while connected, a new address is
	 * just stored in serverUrl.
	 */
	public void connectServer(String ipUrl) {
		serverUrl = ipUrl;

		if(!linkClient.isConnected()){
			Log.d("mina", "开始连接服务器");
			linkClient.setHost(serverUrl);
			linkClient.setCallback(new ServerConnectCallback(this));
			linkClient.connect(handler);
		}

	}
	public void sendEnd(String linkId2, String playId2) {
		Log.d("linkpage", "=====> LINKPLAY_END");
		linkClient.send("end@" + linkId2 + "@" + playId2);
	}
	
	/**
	 * Clears lastCheckListener and makes callback the one that gets the result. A null linkId
	 * sends nothing and only cancels any pending check timeout.
	 */
	public void sendCheck(String linkId, String playId, ConnectCallback callback, int checkNum) {
		lastCheckListener = null;
		Log.d("linkc", "start  send check "+"datacheck@" + linkId + "@" + playId+"            check num "+checkNum);
		this.checkListener = callback;
		if(linkId!=null){
			handler.removeMessages(MSG_CHECK_TIMEOUT);
			handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, checkDelay);
			Log.d("linkc", "time out msg send ");
			linkClient.send("check@" + linkId + "@" + playId);
		}else{
			handler.removeMessages(MSG_CHECK_TIMEOUT);
		}

	}

	ArrayList<PlayInfo> playInfos;
	
	/**
	 * Posts LinkIdResetTask with no delay, so it runs after the current message is handled.
	 */
	public void setPlayList(ArrayList<PlayInfo> list){
		terminalId = DataStore.getInstance().getString("terminal_id_lgin");
		this.playInfos = list;
	    handler.postDelayed(new LinkIdResetTask(this),0);
	}
	
	/**
	 * Reads the terminal id that pings use and posts LinkIdRefreshTask after 2000 ms.
	 */
	public void scheduleLogin(){
		terminalId = DataStore.getInstance().getString("terminal_id_lgin");
	    handler.postDelayed(new LinkIdRefreshTask(this),2000);
	}
	
	/**
	 * Before the application is initialized, this starts OrderPlayerActivity as a new task, with
	 * the item set both statically and as extras; after that, the item goes to LinkPlayer.
	 * pendingPlayInfo is then cleared, so one received id plays once.
	 */
	public void launchPlay(int state) {
		if(pendingPlayInfo != null){
			Log.d("linkplay", "send info id is "+(pendingPlayInfo == null)+Constants.debugMode+"   "+pendingPlayInfo.getWork_name());
			if(!MyApplication.initialized){
		    	OrderPlayerActivity.setLinkPlayInfo(pendingPlayInfo);
		    	Intent intent = new Intent(appContext, OrderPlayerActivity.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	intent.putExtra("curType", pendingPlayInfo.getType());
		    	intent.putExtra("playinfo", pendingPlayInfo);
		    	intent.putExtra("playLink", true);
		    	appContext.startActivity(intent);
	    	}else{
	    		LinkPlayer.getInstance().startPlay(pendingPlayInfo);
	    	}
	    	pendingPlayInfo = null;
		}
	}
	public void sendResponse(String string) {
		linkClient.send("response@" + string);
	}
	
	/**
	 * Given to the server each time startServer starts it.
	 */
	ConnectionCallback linkListener = new ServerStartCallback(this);
	String playId;
	/**
	 * Every LinkManager message and task is posted to this one handler.
	 */
	Handler handler = new LinkHandler(this);

	public void release() {
		Logger.debug("mina", "relese link portacal");
		UdpListener.getInstance().stop();
		UdpSearcher.getInstance().stopSearch();
		linkServer.stop();
		linkClient.close();
		handler.removeCallbacksAndMessages(null);
	}

	String terminalId = "";
	ConnectCallback checkListener;
	ConnectCallback lastCheckListener;
	/**
	 * Static and shared; each ping lists every name in this set.
	 */
	public static HashSet<String> pingTargets = new HashSet<String>();
	/**
	 * Any running search is stopped first so that only one runs, and the handler is passed in so
	 * that replies arrive as messages.
	 */
	public void startClient() {
		UdpSearcher.getInstance().stopSearch();
		UdpSearcher.getInstance().startSearch(handler);
	}
	public void startServer() {
		// Acts only while MinaServer.running is false. The server is stopped, given its callback,
		// and then started.
		if(!MinaServer.running){
			linkServer.stop();
			linkServer.setCallback(linkListener);
			linkServer.start3();	
		}
	}

}
