/*
 * Base screen that holds the play list, play time and play type shared by the playback activities,
 * together with the cache singletons. It sums item play times, keeps total and weekly play
 * counters in DataStore, and picks the next play type. Two quick touches or the menu key open the
 * menu, or the password screen when locking is on. The back key opens the exit screen. A close
 * receiver is registered in onCreate and removed in onDestroy, and MyApplication.initialized is
 * true between onCreate and onStop.
 */
package com.branero.tv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayCountInfo;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;

public class BaseActivity extends Activity {
    protected BaseActivity self = null;
    public int playTime;
    public DataStore cache = DataStore.getInstance();
    public int playType;
    public PlayDataStore playManager = PlayDataStore.getInstance();

    /**
     * Message codes for the BaseHandler: advanceType queues MSG_SWITCH_TYPE, and
     * dispatchTouchEvent queues MSG_TOUCH_TIMEOUT.
     */
    private final int MSG_SWITCH_TYPE = 3;
    private final int MSG_TOUCH_TIMEOUT = 4;
    /**
     * True only when advanceType left order mode and found no idle items.
     */
    public boolean typeSwitched;

    public ArrayList<PlayInfo> playList = new ArrayList<PlayInfo>();

    public int sumValidPlayTime(ArrayList<PlayInfo> playList) {
        // An item counts when its status is resultNone, it has no link id, and it is either not a
        // loop or custom type or is valid. For example, single 10 s counts, an invalid loop item
        // of 20 s is skipped, and a 5 s item with a link id is skipped, giving 10.
        int sum = 0;
        if (playList != null) {
            for (int index = 0; index < playList.size(); index++) {
                if (PlaybackUtils.getPlayStatus(playList.get(index)) == Constants.resultNone && TextUtils.isEmpty(playList.get(index).getLink_id()) && (!(
                        playList.get(index).getAdvType() == Constants.modeLoop ||
                                playList.get(index).getAdvType() == Constants.modeCustom)
                        || playList.get(index).isValid())) {
                    sum += playList.get(index).getPlayTime();
                }
            }
        }
        return sum;
    }

    /**
     * 确定下一个播放类型
     */
    public void advanceType(int lastType) {
        // From order mode, the type becomes idle and the method returns when idle items exist.
        // With none, typeSwitched is set and the type returns to order if order items and a valid
        // order exist, or else becomes -1. Called in idle mode, it moves to order without these
        // checks. lastType is only logged.
        typeSwitched = false;
        Logger.debug(this, "type=========== " + lastType);
        if (playType == Constants.typeOrderPlayer) {
            playType = Constants.statusIdle;
            if (playManager.getPlayInfos(Constants.statusIdle).size() <= 0) {
                typeSwitched = true;
            } else {
                return;
            }
        }

        if (playType == Constants.statusIdle) {
            playType = Constants.typeOrderPlayer;
            if (typeSwitched) {
                if (playManager.getPlayInfos(Constants.typeOrderPlayer).size() > 0 && PlaybackUtils.hasValidOrder()) {
                    Logger.debug(BaseActivity.this, "type=========== " + playType);
                    return;
                }
                playType = -1;
            }
        }
        Log.d("caojxs", "===========getNextType" + playType);
        // In order mode, MSG_SWITCH_TYPE is queued after 1 s only when debugMode was already set,
        // and debugMode is then set. So the first such call only sets the flag.
        if (playType == Constants.typeOrderPlayer) {
            if (MyApplication.debugMode) {
                handler.removeMessages(MSG_SWITCH_TYPE);
                handler.sendEmptyMessageDelayed(MSG_SWITCH_TYPE, 1000);
            }
            MyApplication.debugMode = true;
        }
    }

    /**
     * 记录播放的次数
     */
    public void recordPlay(PlayInfo playInfo) {
        // Two counters are raised: the total under the order id and the weekly one under the week
        // key plus the order id. A stored -1 starts a count at 1, and for example a weekly 4
        // becomes 5.
        if (playInfo != null) {
            int times = cache.getInt(PlaybackUtils.getWeekKey()
                    + playInfo.getOrderId());
            int key = cache.getInt(playInfo.getOrderId());
            if (key == -1) {
                key = 1;
            } else {
                key += 1;
            }

            cache.putInt(playInfo.getOrderId(), key);
            if (times == -1) {
                Log.d("caojx", "===========订单播放次数为0");
                times = 1;
            } else {
                times += 1;
                Log.d("caojx", "===========播放时间是===>" + times);
            }
            cache.putInt(PlaybackUtils.getWeekKey() + playInfo.getOrderId(),
                    times);
        }

    }

    /**
     * 计算一组节目的播放总时间
     */
    public int sumPlayTime(ArrayList<PlayInfo> list) {
        // Unlike sumValidPlayTime, this filters only on resultNone status, so link and invalid
        // loop items are included.
        int sum = 0;
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                if (PlaybackUtils.getPlayStatus(list.get(index)) == Constants.resultNone) {
                    sum += list.get(index).getPlayTime();
                }
            }
        }
        return sum;
    }

    // 记录手势按次数
    int touchCount = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN is consumed here and never reaches child views; other events go to the
        // normal dispatch. The second down opens the password screen when blocking is set with a
        // non-empty menu password, and the menu otherwise. A first down queues MSG_TOUCH_TIMEOUT
        // after 300 ms.
        boolean flag = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 连续点击次数
            touchCount++;
            Log.d("menu", "start menu" + touchCount);
            if (touchCount == 2) {
                handler.removeMessages(MSG_TOUCH_TIMEOUT);
                touchCount = 0;
                Intent intent = new Intent();
                if (cache.getInt(SettingsPanel.blockKey) == 1
                        && !TextUtils.isEmpty(cache
                        .getString(SettingsPanel.menuPasswordKey))) {
                    intent.setClass(this, PasswordActivity.class);
                } else {
                    intent.setClass(this, MenuActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.startActivity(intent);
            } else {
                handler.sendEmptyMessageDelayed(MSG_TOUCH_TIMEOUT, 300);
            }
        } else {
            flag = super.dispatchTouchEvent(ev);
        }
        return flag;
    }

    /**
     * 重新记录周计数
     */
    public void recordPlayCount() {
        // Weekly totals live in one PlayCountInfo under the week key: each call adds one loop and
        // the current sumValidPlayTime(playList). For example, loop 3 and time 120 with a sum of
        // 40 become loop 4 and time 160.
        PlayCountInfo countInfo = cache.getObject(PlaybackUtils.getWeekKey(),
                PlayCountInfo.class);
        if (countInfo == null) {
            Log.d("caojx", "===========第一次设置");
            countInfo = new PlayCountInfo();
            countInfo.setPlayLoopCount(1);
            countInfo.setPlayTimeCount(sumValidPlayTime(playList));
        } else {
            countInfo.setPlayLoopCount(countInfo.getPlayLoopCount() + 1);
            countInfo.setPlayTimeCount(countInfo.getPlayTimeCount()
                    + sumValidPlayTime(playList));
            Log.d("caojx", "===========播放次数是===>" + countInfo.getPlayLoopCount());
        }

        cache.putObject(PlaybackUtils.getWeekKey(), countInfo);
    }

    /**
     * 界面关闭
     */
    BroadcastReceiver receiver = new AppCloseReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("baseAct", "==============>onStop");
        self = this;
        // Set here and cleared in onStop, so it reflects whether one of these screens has been
        // created and not yet stopped.
        MyApplication.initialized = true;
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.closeActivityAction);
        // ACTION_TIME_TICK reaches only receivers registered at runtime and arrives once a minute,
        // so the close receiver is also woken every minute.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        this.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Subclasses must call super.onDestroy so that this receiver is unregistered.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = true;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (cache.getInt(SettingsPanel.blockKey) == 1
                    && !TextUtils.isEmpty(cache
                    .getString(SettingsPanel.menuPasswordKey))) {
                Intent intent = new Intent();
                intent.setClass(this, PasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.startActivity(intent);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, ExitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(intent);
            return tag;
        }
        tag = super.onKeyDown(keyCode, event);
        return tag;
    }

    @Override
    protected void onStop() {
        Log.d("baseAct", "==============>onStop");
        MyApplication.initialized = false;
        super.onStop();
    }

    /**
     * Receives MSG_SWITCH_TYPE and MSG_TOUCH_TIMEOUT, and is built with this activity.
     */
    Handler handler = new BaseHandler(this);
}
