/*
 * Reacts to a content change at a Uri on behalf of OrderPlayerActivity. An advert-Uri change first
 * schedules a LinkManager login. It then queues a delayed msgShow in grouped mode, runs
 * playManager3.checkOrderList in debug mode, or otherwise recalculates the order schedule in
 * updateAdvSchedule. A module-Uri change while in idle (radio) mode reloads the radio list. It
 * restarts playback when the list is empty or no longer holds RadioController's module. Results
 * reach the player through handler2 messages and through writes to playList, playInfo and
 * playTime.
 */
package com.branero.tv;

import android.net.Uri;
import android.util.Log;

import com.branero.contentprovider.AdvPlayInfoContract;
import com.branero.contentprovider.ModulePlayInfoContract;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.anim.RadioController;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;

class DataChangeRunnable implements Runnable {
    final OrderPlayerActivity activity;
    private final Uri uri;

    DataChangeRunnable(OrderPlayerActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    /**
     * Acts only while an order-player info plays. The successor is looked up in the old list
     * before playList is reloaded, so it is still known if the current entry was deleted. If the
     * current orderId remains, playTime covers it and every later entry minus updateCount.
     * Otherwise playback jumps to the successor, or, without one, playInfo is cleared and msgStart
     * restarts. Exceptions are caught and only logged.
     */
    void updateAdvSchedule() {
        try {
            if (activity.playInfo == null) {
                return; // 当前没有正在播放的广告
            }
            if (activity.playType != Constants.typeOrderPlayer) {
                // 当前播放不是预约播放，不处理
                return;
            }
            PlayInfo info = PlaybackUtils.findNextPlayInfo(activity.playInfo, activity.playList, 7);
            activity.playList = activity.dataManager.getValidPlayInfos();
            // An empty new list drops the play order for the current type and restarts through
            // msgStart.
            if (activity.playList == null || activity.playList.size() == 0) {
                activity.playManager.removePlayOrder(activity.playType);
                activity.handler2.sendEmptyMessage(OrderPlayerActivity.msgStart);
                return;
            } else {
                // 预约视频存在
                ArrayList<PlayInfo> subList = new ArrayList<>();
                boolean findFlag = false;
                // Once an entry matches the current orderId, findFlag stays true, so that entry
                // and all after it are collected: list A,B,C with current B gives B,C.
                for (int i = 0; i < activity.playList.size(); i++) {
                    if (activity.playList.get(i).getOrderId().equals(activity.playInfo.getOrderId())) {
                        findFlag = true;
                    }
                    if (findFlag) {
                        subList.add(activity.playList.get(i));
                    }
                }
                if (subList.size() > 0) {
                    int accTime = activity.sumPlayTime(subList);
                    Log.d("cao_adv", "视频接下来要播放的时长========>" + accTime
                            + "===========current time ==>" + activity.updateCount);
                    // 从当前时间点到接下来所有的播放视频总时长，减去已经播放的
                    activity.playTime = accTime - activity.updateCount;
                    Log.d("cao_adv", "计算后总时间========>" + activity.playTime);
                    return;
                }
                // Reaching here means the current orderId is gone, so subList is still empty and
                // is filled from the successor onward.
                if (info != null) {
                    boolean addFlag = false;
                    for (int i = 0; i < activity.playList.size(); i++) {
                        if (activity.playList.get(i).getOrderId().equals(info.getOrderId())) {
                            addFlag = true;
                        }
                        if (addFlag) {
                            Log.d("cao_adv", "添加next info========>" + activity.playList.get(i).getStartDate() + "===" + activity.playList.get(i).getEndDate());
                            subList.add(activity.playList.get(i));
                        }
                    }
                    Log.d("cao_adv", "next info 长度========>" + subList.size());
                    int accTime = activity.sumPlayTime(subList);
                    Log.d("cao_adv", "删除当前 视频接下来要播放的时长========>" + accTime);
                    activity.playTime = accTime;
                    // The successor becomes current before msgNext makes initPlayInfos load it.
                    activity.setPlayInfo(info, 1);
                    activity.handler2.sendEmptyMessage(OrderPlayerActivity.msgNext);
                    Log.d("cao_adv", "计算后总时间========>" + activity.playTime + (activity.playInfo == null ? "true" : "false"));
                    return;
                }
                Log.d("cao_adv", "删除当前且是最后一个========>" + activity.playTime);
                activity.playInfo = null;
                activity.handler2.sendEmptyMessage(OrderPlayerActivity.msgStart);
            }
        } catch (Exception e) {
            Log.d("datachange", "adv Exception");
        }
    }

    @Override
    public void run() {
        // Other Uris are ignored; the module branch also requires idle mode.
        Uri uri1 = AdvPlayInfoContract.advUri;
        Uri uri2 = ModulePlayInfoContract.moduleUri;
        if (uri1.equals(uri)) {
            LinkManager.getInstance().scheduleLogin();
            // Removing a pending msgShow before queueing a new one collapses a burst of changes
            // into one check 500 ms after the last.
            if (activity.orderGroupManager.ignoreOtherActive) {
                activity.handler2.removeMessages(OrderPlayerActivity.msgShow);
                activity.handler2.sendEmptyMessageDelayed(OrderPlayerActivity.msgShow, 500L);
                Log.d("datachange", "==============>onDataChange");
            } else if (Constants.debugMode) {
                activity.playManager3.checkOrderList();
            } else {
                updateAdvSchedule();
            }
        } else if (uri2.equals(uri) && activity.playType == Constants.statusIdle) {
            try {
                activity.playList = activity.dataManager.getPlayInfos(activity.playType);
                Log.d("datachange", "==============>更新下载电台数据" + (activity.playList == null) + activity.playType);
                if (activity.playList != null) {
                    if (activity.playList.size() != 0) {
                        if (activity.playType == Constants.statusIdle) {
                            // foundFlag stays true only when no entry's module id equals
                            // RadioController's getModuleId2().
                            boolean foundFlag = true;
                            for (int i = 0; i < activity.playList.size(); i++) {
                                if (activity.playList.get(i).getModuleId().equals(RadioController.getInstance().getModuleId2())) {
                                    foundFlag = false;
                                }
                            }
                            if (foundFlag) {
                                RadioController.getInstance().requestRestart();
                                activity.handler2.sendEmptyMessage(OrderPlayerActivity.msgStart);
                            }
                        }
                        // A non-empty list returns here whether or not a restart was sent.
                        return;
                    }
                }
                // A null or empty list zeroes playTime, drops the play order and restarts through
                // msgStart.
                activity.playTime = 0;
                activity.playManager.removePlayOrder(activity.playType);
                activity.handler2.sendEmptyMessage(OrderPlayerActivity.msgStart);
            } catch (Exception e) {
                Log.d("datachange", "adv Exception");
            }
        }
    }
}
