/*
 * Handles text messages arriving on a MINA session and turns them into player actions, matching by
 * prefix. startpage resets play timing and forwards the message; play@id, for an id in
 * LinkManager.pingTargets, acknowledges it and schedules playback on a PlayStartTask thread; pong
 * schedules the next ping; check@n forwards the parsed count; end is passed to LinkPlayer's
 * handler. setHandler must be called before startpage, pong or check messages arrive, because
 * those use handler directly. scheduledTime, lastPlayTime and elapsed are shared with the play
 * thread, which rereads scheduledTime while waiting and zeroes the other two once playback starts.
 */
package com.branero.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.branero.tv.LinkPlayer;
import com.branero.tv.anim.LinkManager;
import com.branero.view.CustomPlayerView;

import java.util.Random;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class PlayMessageHandler extends IoHandlerAdapter {  
	private static PlayMessageHandler instance;
	private Handler handler;
	CustomPlayerView playerView;
	/**
	 * Wall-clock millisecond at which the play thread starts playback; a later play message can
	 * move it while the thread is still waiting.
	 */
	long scheduledTime = 0l;
	/**
	 * Time of the previous accepted play message; 0 means none since the last reset, so the next
	 * play uses no correction.
	 */
	long lastPlayTime;
	/**
	 * Gap between the last two play messages, halved to pull the start time earlier.
	 */
	long elapsed;
	static Thread thread;
	private Random random = new Random();
	
	int counter = 0;
	
    public static PlayMessageHandler getInstance() {

        if (instance == null) {
            instance = new PlayMessageHandler();
            
        }

        return instance;
    }  
    
    public void setHandler(Handler vhandler) {
    	handler = vhandler;
    }
    
    
    public void setPlayerView(CustomPlayerView vplayerView) {
    	playerView = vplayerView;
    }
    
    public Handler getHandler() {
    	return handler;
    }
    
    /**
     * While a play thread is pending, nothing new is started; PlayStartTask sets thread back to
     * null when it finishes.
     */
    public void startPlayThread() {
    	
    	if(thread == null) {
    		thread = new Thread(new PlayStartTask(this));
    		thread.start();
    	}
    }
    
	@Override  
    public void messageReceived(IoSession session, Object message) throws Exception {
		super.messageReceived(session, message);
		
		if(message instanceof String) {
			
			String str = message.toString();
			
			if(str.startsWith("startpage")) {  // 后台统一的播放页通知
				lastPlayTime = 0;
				elapsed = 0l;
				handler.sendMessage(Message.obtain(null, LinkManager.MSG_PLAY_ID, message));
			} else if(str.startsWith("play")) {  // play@id
				
				String[] parts = str.split("@");
				// A play message without '@' yields a null id and is logged as not matching.
				String id = parts.length > 1 ? parts[1] : null;
				
				if(playerView != null && id != null && LinkManager.pingTargets.contains(id)) {
					
					Log.d("reset", "----------------------------------> play msg --->" + str);
					
						LinkManager.getInstance().sendResponse(id);
					
						//	记录时间戳，用本次与上次 play 的间隔的一半把播放时间提前
					if(lastPlayTime > 0) {
						elapsed = System.currentTimeMillis() - lastPlayTime;						
					}
					lastPlayTime = System.currentTimeMillis();
					
					// Example: with plays 800 ms apart, elapsed is 800 and the start is now + 600
					// - 400 = now + 200 ms; the first play after a reset has elapsed 0 and starts
					// at now + 600.
					scheduledTime = System.currentTimeMillis() + 600 + (0)- elapsed / 2;
					startPlayThread();
					
					// When the correction leaves the start at or before now, as it does for a gap
					// of about 1200 ms or more, the start is set to now + 604.
					if(scheduledTime <= System.currentTimeMillis()) {
						scheduledTime = System.currentTimeMillis() + 600+ 4;	
					}
				} else {
					Log.d("reset", "----------------------------------> not this id"+ str);
				}
			} else if(str.startsWith("pong")) {
				 
				 // The next ping is requested after a random delay of 1500 to 2999 ms.
				 handler.sendEmptyMessageDelayed(LinkManager.MSG_PING, random.nextInt(1500) + 1500);
			} else if(str.startsWith("check")) {
				
				String[] parts = str.split("@");
				if(parts.length > 1) {
					try {
						int check_click_counter = Integer.valueOf(parts[1]);

						// The count travels in the message's arg1.
						handler.sendMessage(Message.obtain(null, LinkManager.MSG_CHECK_RESULT, check_click_counter, 0));
					} catch(NumberFormatException e) {
						Log.d("reset", "----------------------------------> invalid check msg" + str);
					}
				} else {
					Log.d("reset", "----------------------------------> invalid check msg" + str);
				}
				
			} else if(str.startsWith("end")) {
				
				if(playerView != null) {
					Log.d("linkplay", "get play end msg" + str);
					LinkPlayer.getInstance().handler.sendMessage(Message.obtain(null, 1011, str));
				}
			}
		}
  
    }  
  
}
