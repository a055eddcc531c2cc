/*
 * Main-thread message dispatcher for MainActivity that drives registration, login and playback
 * start; server replies arrive in listeners held on the activity. Message 6 wipes stored play data
 * and requests an access token when no terminal id is cached, and otherwise schedules login (3).
 * Login polls the connection check (2) each second until the id and token exist, then posts the
 * login request. Message 112 resumes the item saved as "playMark" or starts order or idle
 * playback. Message 7 defers 8, which starts ShopService; 1 shows a QR code, 4 fades the welcome
 * screen, 9 fetches an upload token.
 */
package com.branero.tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.branero.net.AsyncHttpRequester;
import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.QRcodeInfo;

import java.util.ArrayList;
import java.util.Map;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (9 == msg.what) {
            // Upload-token request; the reply goes to connectListener, and the early return skips
            // every other branch.
            AsyncHttpRequester.getInstance().get(Constants.serverUrl + "pigeon/account/getUploadToken", activity.connectListener);
            return;
        }
    	// This branch has no return, so control reaches the chain below; no later branch matches
    	// 6, so nothing more runs.
    	if( msg.what == 6){
    		if(TextUtils.isEmpty(activity.cache.getString("terminal_id_lgin"))){
    			// The four deletions run in this order with a 10 ms sleep between each; the sleeps
    			// block the thread this handler runs on.
    			PlayDataStore.getInstance().deleteAllOthers();
    			try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		PlayDataStore.getInstance().deleteReadyByDownloadId(null, true);
        		try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		PlayDataStore.getInstance().deletePlayInfos(Constants.typeOrderPlayer, null, true);
        		try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		PlayDataStore.getInstance().deletePlayInfos(Constants.statusIdle, null, true);
            	// Token request for a fresh registration; deviceListener handles the reply.
            	AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/add/getaccesstoken",activity. deviceListener, PlaybackUtils.toMap(
            			"client_id", "1000","timestamp", PlaybackUtils.getFullTimestamp()));
          
            }else{
                // A cached terminal id skips registration and starts login (message 3) after 2 s.
                activity.uiHandler.sendEmptyMessageDelayed(3, 2000);
            }
    	}
        if (msg.what == 8) {
            Log.d("start", "========main start");
            // The serviceRunning flag stops a second start while ShopService is already running.
            if (!ShopService.serviceRunning) {
                activity.startService(new Intent(activity, ShopService.class));
            }
            return;
        } else if (msg.what == 7) {
            sendEmptyMessageDelayed(8, 2000);
            return;
        } else  if (112 == msg.what) {
            activity.scheduleQrRefresh();
            // The saved mark supplies the position, but the item itself is re-read from the store
            // by order id (order type) or module id (idle type). The re-read record replaces the
            // saved one, so the index kept here is reapplied below.
            PlayInfo playInfo = (PlayInfo) activity.cache.getObject("playMark", PlayInfo.class);
            int index = 0;

            if (playInfo != null) {
                index = playInfo.getCurPosition();
                if (playInfo.getType() == Constants.typeOrderPlayer) {
                	playInfo = activity.playManager.queryPlayInfoByKey(playInfo.getType(), playInfo.getOrderId());
                } else if (playInfo.getType() == Constants.statusIdle) {
                	playInfo = activity.playManager.queryPlayInfoByKey(playInfo.getType(), playInfo.getModuleId());
                }
            }

            // The whole condition holds exactly when the item is non-null and its link id is
            // empty; the second parenthesised part is then always true.
            if (playInfo != null && TextUtils.isEmpty(playInfo.getLink_id()) && (TextUtils.isEmpty(playInfo.getLink_id())
                    || !TextUtils.isEmpty(playInfo.getLink_id()) && playInfo.getIs_leader().equals("1"))) {
                playInfo.setCurPosition(index);

                int playTime = 0;
                // For order items, playTime sums the play times from the saved order onward whose
                // status is resultNone. Example: queue A(30), B(20), C(10) with B saved and B and
                // C unplayed gives 30; A is skipped because the flag turns on only at the match.
                if (Constants.typeOrderPlayer == playInfo.getType()) {
                    ArrayList<PlayInfo> queuePlayInfos = activity.playManager.getPlayInfos(Constants.typeOrderPlayer);
                    boolean flag = false;
                    for (int i = 0; i < queuePlayInfos.size(); i++) {
                        if (queuePlayInfos.get(i).getOrderId().equals(playInfo.getOrderId())) {
                            flag = true;
                        }
                        if (flag) {
                            if (PlaybackUtils.getPlayStatus(queuePlayInfos.get(i)) == Constants.resultNone) {
                                playTime += queuePlayInfos.get(i).getPlayTime();
                            }
                        }
                    }
                }
                PlaybackUtils.startPlayActivity(activity.getApplicationContext(), playInfo,
                        playTime,
                        this
                );

            } else if (activity.playManager.getPlayInfos(Constants.typeOrderPlayer) == null
                    || activity.playManager.getPlayInfos(Constants.typeOrderPlayer).size() <= 0
                    || !PlaybackUtils.startPlayback(Constants.typeOrderPlayer, activity.getApplication(), this)) {
                // Reached with no resumable item when the order list is null or empty or its
                // playback did not start; idle playback is tried next.
                if (activity.playManager.getPlayInfos(Constants.statusIdle) != null
                        && activity.playManager.getPlayInfos(Constants.statusIdle).size() > 0) {
                    PlaybackUtils.startPlayback(Constants.statusIdle, activity.getApplication(), this);
                } else {
                    // With no idle items and nothing ready at all, the stored play sizes are
                    // cleared.
                    if (activity.playManager.queryAllReadyInfos().size() == 0) {
                    	activity.playManager.clearPlaySizes();
                    }
                }
            }

        } else

            //收到二维码地址
            if (1 == msg.what) {

                // obj must be a QRcodeInfo; a null obj is ignored.
                if (msg.obj != null) {
                    activity.showQrCode((QRcodeInfo) msg.obj);
                }
            } else

                //连接
                if (2 == msg.what) {
                    // Asks whether the device has been accepted, using the access token obtained
                    // after message 6; statusListener handles the reply.
                    AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/add/checkresult", activity.statusListener, PlaybackUtils.toMap(
                            "client_id", "1000", "access_token", activity.accessToken,"timestamp", PlaybackUtils.getFullTimestamp())
                    );
                } else
                    //登录
                    if (3 == msg.what) {
                        Logger.debug("tvlog", "start login");
                        // When offline, connectivity is checked a second time and the branch ends
                        // without rescheduling login.
                        activity.hasNetwork = PlaybackUtils.isNetworkConnected(activity.getApplicationContext());
                        if (!activity.hasNetwork) {
                            activity.hasNetwork = PlaybackUtils.isNetworkConnected(activity.getApplicationContext());
                        } else {
                            String publickey = activity.cache.getString("RSAPublicKey_rsa").trim();
                            if (TextUtils.isEmpty(activity.cache.getString("terminal_id_lgin")) ||
                                    TextUtils.isEmpty(activity.cache.getString("token"))) {
                                activity.uiHandler.sendEmptyMessageDelayed(2, 1000);
                            } else {
                                String diskAvailable = "";
                                // Free disk space (second element of getStorageSpace) is sent only
                                // when isBind is not 1; otherwise the parameter is an empty
                                // string.
                                if (activity.cache.getInt("isBind") != 1) {
                                    diskAvailable = PlaybackUtils.getStorageSpace()[1] + "";
                                }
                                // Cancels a pending connection-check poll now that credentials
                                // exist.
                                activity.uiHandler.removeMessages(2);
                                String token = activity.cache.getString("token");
                                Log.d("tvlog","==========login token======>");
                                Map<String, String> params = PlaybackUtils.toMap(
                                        "terminal_id", activity.cache.getString("terminal_id_lgin"),
                                        "token", token,
                                        "rsapublickey", publickey,
                                        "timestamp", PlaybackUtils.getFullTimestamp(),
                                        "disk_available", diskAvailable
                                );
                                Log.d("login","start login=======");
                                // updateListener handles the login reply.
                                AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/add/login", activity.updateListener, params);

                            }
                        }
                    } else if (msg.what == 4) {
                        Logger.debug("clear", "======>com");
                        activity.devCodeText.setVisibility(View.VISIBLE);
                        // Fades the welcome background from alpha 1 to 0 over 2000 ms;
                        // AnimEndHideListener then sets it GONE.
                        PlayAnimator.getInstance().fadeOut(activity.welcomeBg, new AnimEndHideListener(this),
                                2000, 1f, 0f);
                        // The network-error toast appears 800 ms later only when offline with no
                        // terminal id yet.
                        if (!activity.hasNetwork &&TextUtils.isEmpty(activity.terminalId) ) {
                            postDelayed(new NetworkErrorTask(this), 800);
                            activity.netStatusIcon.setVisibility(View.VISIBLE);
                        }
                    }

    }
}
