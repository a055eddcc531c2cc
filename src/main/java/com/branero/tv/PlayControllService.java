/*
 * Runs an Android service that answers remote-control requests and turns them into playback,
 * volume and key actions on this device. onCreate gets the AudioManager and hands this service to
 * a ServerStarter on a new thread. startServer passes the address and port to httpServer and
 * registers this service on it, so requests arrive in a(...). a(...) branches on the request
 * method and its "type" value (connect, getData, ctrPlay, key), and most replies pass through
 * sendResponse and buildResponseBody. audioManager is shared by adjustVolume and the key branch.
 */
package com.branero.tv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.branero.tv.log.AppLog;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.model.PlayInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class PlayControllService extends Service implements org.a.a.f {
    public AudioManager audioManager;
    /**
     * Starts as null, so it must be set before startServer is called; otherwise that call throws
     * and the catch only logs it. onDestroy checks for null first.
     */
    org.a.a.h httpServer = null;
    // key codes sent for remote "key" requests, indexed by the request's code
    private int[] keyCodes = new int[] {25, 24, 82, 4, 19, 20, 21, 22, 23};
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and starts the server again.
		return Service.START_STICKY;
	}
	
	@Override
	public void onCreate() {
        audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		new Thread(new ServerStarter(this)).start();
	}
	
	@Override
	public void onDestroy() {
		if(httpServer != null && httpServer.e()){
			Log.d("playctrl","HTPP server closed ");
			httpServer.c();
		}
	}
	
	/**
	 * The callback name must match the identifier pattern; a missing or non-matching value becomes
	 * empty. Example: callbackparam "cb" with s "success" gives cb({'msg':'success'}), and with no
	 * callback the body is ({'msg':'success'}).
	 */
	private String buildResponseBody(org.a.a.e request, String s){
		String callback = request.j("callbackparam");
		if (callback == null || !callback.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {
			callback = "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(callback);
		builder.append("({'msg':'");
		builder.append(s);
		builder.append("'})");
		return builder.toString();
	}
	
	void startServer(String address, int port){
		try {
            httpServer.a(address, port);
            httpServer.a(this);
            httpServer.f();
            AppLog.report(this, "playcontroll serv start successful");
		} catch (Exception e) {
			Log.e("playctrl", "HTTP server start failed", e);
		}
	}
	
	/**
	 * Status is always 200; failures show only in the message text, such as "failed".
	 */
	private void sendResponse(org.a.a.e request, org.a.a.g response, String s){
		int status = 200;
		response.c(status);
		String field = buildResponseBody(request, s);
		response.f(field);
		Log.d("playctrl","responseContent = " + field);
		request.a(response);
	}
	
	private void simulateKey(final int keyCode) {
	    new Thread(new KeyPressTask(this, keyCode)).start();
	}
	
	/**
	 * Flag 0 lowers and 1 raises the music stream by one step with the system volume UI; any other
	 * value does nothing.
	 */
	public void adjustVolume(int flag){
		if(flag == 0){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}else if(flag == 1){
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
	}
	
	@Override
	public void a(org.a.a.e request) {
		org.a.a.g response = new org.a.a.g();
		response.a();
		String method = request.z();
		String target = request.B();
		String type = request.j("type");
		Log.d("playctrl","target = " + target+"   "+method +"  "+type);
		if (method.equals("GET")) {
			if(!TextUtils.isEmpty(type)){
				if(type.equals("connect")){
					response.c(200);
					response.f("CONNECT_OK");
					request.a(response);	
					response.C();
				}else if(type.equals("getData")){
					ArrayList<PlayInfo> playInfo = PlayDataStore.getInstance().getValidPlayInfos();
					if(playInfo != null && playInfo.size() > 0){
                        //link视频不发送
                        ArrayList<PlayInfo> tempPlays = new ArrayList<PlayInfo>();
                        for (int i = 0; i < playInfo.size(); i++) {
                            // Keeps an entry unless its source is "link" and its is_leader is "0";
                            // e.g. a "link" entry with leader "1" is still sent.
                            if (!playInfo.get(i).getOrder_source().equals("link") || !playInfo.get(i).getIs_leader().equals("0")) {
                                tempPlays.add(playInfo.get(i));
                            }
                        }
						String playInfos= DataStore.getInstance().toJson(tempPlays);
						Log.d("playctrl", "getData  ==> " + playInfos);
						sendResponse(request, response, playInfos);
					}else {
						sendResponse(request, response, "failed");
					}
				}else if(type.equals("ctrPlay")){
					String playInfo = request.j("pInfo");
					try {
						if (playInfo != null) {
							// pInfo arrives URL-encoded and is decoded as UTF-8 before being
							// parsed as JSON.
							playInfo = URLDecoder.decode(playInfo, "UTF-8");
						}
						Log.d("playctrl", "play info   ==> " + Constants.debugMode);
						if(!TextUtils.isEmpty(playInfo)){
							if(Constants.debugMode){
								sendResponse(request, response,"link");
								return;
							}else {
								Intent startPlaybackIntent =new Intent("com.branero.link.clickplay.ACTION");
								Gson gson = new Gson();
								// The cast below requires PlayInfo to be Serializable, so the
								// Serializable putExtra overload is used.
								PlayInfo paramPlayinfo = gson.fromJson(playInfo, PlayInfo.class);
								startPlaybackIntent.putExtra("playinfo", (Serializable) paramPlayinfo);
								sendBroadcast(startPlaybackIntent);
								sendResponse(request, response,"success");
							}
						}else {
							sendResponse(request, response,"failed");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
			    }else if(type.equals("key")){
			        String code = request.j("code");
				    // Volume codes reply with the resulting music stream volume instead of
				    // "success".
				    if(code.equals("1") || code.equals("0")){
				    	if(code.equals("1")){
				    		adjustVolume(1);
				    	}else if(code.equals("0")){
				    		adjustVolume(0);
				    	}
				    	int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				    	sendResponse(request, response,String.valueOf(volume));
				    }else {
				    	try {
				    		// A non-numeric code or an index outside 0..8 replies "failed"; a
				    		// valid key code is handed to KeyPressTask on a separate thread.
				    		simulateKey(keyCodes[Integer.valueOf(code)]);
				    		sendResponse(request, response,"success");
				    	} catch (NumberFormatException e) {
				    		sendResponse(request, response,"failed");
				    	} catch (ArrayIndexOutOfBoundsException e) {
				    		sendResponse(request, response,"failed");
				    	}
				    	response.C();
				    	return;
				}
			}
		} 
		} else if (method.equals("POST")) {
			Log.d("playctrl","POST");
			response.c(200);
			// POST bodies are not interpreted; the reply echoes the target in a small XML snippet.
			response.f("<xml>"
					+ "<method>"
					+ "post</method>"
					+ "<url>"
					+ target
					+ "</url>"
					+ "</xml>");
			request.a(response);
		} else {
			Log.d("playctrl","WebServiceHandler throw method = " + method);
			response.c(400);
			request.a(response);
		}
		response.C();
	}
	


}
