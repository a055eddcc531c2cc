/*
 * Loads the play list for OrderPlayerActivity's playType off the main thread. It reduces the
 * outcome to an integer code that handleLoadResult turns into the next action on the main thread.
 * Code 1 plays the movie, 2 calls playNext, 3 sends msgNext, 4 runs checkAdvVideo and 5 schedules
 * msgTimeout after three seconds; 0 matches no branch, so nothing follows it. The background half
 * writes playList, playInfo, playTime and videoPath on the activity for the main-thread half to
 * read.
 */
package com.branero.tv;

import android.os.AsyncTask;
import android.util.Log;

import com.branero.tv.anim.OrderGroupManager;
import com.branero.tv.anim.RadioController;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;

class LoadPlayInfoTask extends AsyncTask {
    final OrderPlayerActivity activity;

    LoadPlayInfoTask(OrderPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the background thread. currentIndex counts loads: the sixth call without another
     * reset returns 5 unless debugMode is set, and CheckResultCallback resets the count to 0.
     */
    protected Integer loadPlayInfo(Void... voids) {
        activity.currentIndex = activity.currentIndex + 1;
        if (activity.currentIndex > 5 && !Constants.debugMode) {
            Log.d("finish", "finish2");
            return 5;
        }
        // 从数据库中读取播放列表
        long start = 0;
        Logger.debug("ogroup", "is limit == >" + activity.orderGroupManager.ignoreOtherActive);
        start = System.currentTimeMillis();
        // Order play reads only the valid infos; every other type is read by type.
        if (activity.playType == Constants.typeOrderPlayer) {
            activity.playList = activity.dataManager.getValidPlayInfos();
        } else {
            activity.playList = activity.dataManager.getPlayInfos(activity.playType);
        }
        Logger.debug("cao_adv", " ===>" + (activity.playList == null ? null : activity.playList.size()));
        Logger.debug(activity, "read database time ===>" + (System.currentTimeMillis() - start));
        if (activity.playType == Constants.statusIdle) {// 当前播放的是电台模式
            // Starting fresh or leaving order play clears RadioController's current info. A null
            // videoPath means there is no radio content, which ends with 3.
            if (activity.playInfo == null || activity.playInfo.getType() == Constants.typeOrderPlayer) {
                RadioController.getInstance().setCurrentInfo((PlayInfo) null);
                activity.videoPath = RadioController.getInstance().initModule();
                activity.playTime = RadioController.getInstance().getAccumulatedTime();
                if (activity.videoPath == null) {
                    activity.playInfo = null;
                    activity.advanceType(1);
                    return 3;
                } else {
                    Log.d("giaour", "初始化新的视频和类型:" + activity.videoPath);
                }
            } else if (activity.playInfo != null || activity.playInfo.getType() == Constants.statusIdle) {
                RadioController.getInstance().setCurrentInfo(activity.playInfo);
                activity.videoPath = RadioController.getInstance().initModule();
                activity.playTime = RadioController.getInstance().getAccumulatedTime();
                if (activity.videoPath == null) {
                    activity.playInfo = null;
                    activity.advanceType(2);
                    return 3;
                }
            }
        } else if (activity.playType == Constants.typeOrderPlayer) {// 当前播放的预约广告
            Log.d("cao_adv", "广告模块============>" + activity.playType);
            OrderGroupManager.getInstance().initOrderGroup();
            if (activity.orderGroupManager.ignoreOtherActive) {
                // A playTime below 3 counts as unset and takes the group total.
                if (activity.playTime < 3) {
                    activity.playTime = activity.orderGroupManager.getTotalPlayTime();
                }
                PlayInfo next = activity.orderGroupManager.nextPlayInfo();
                activity.setPlayInfo(next, 2);
                if (activity.playInfo != null) {
                    return 4;
                }
                activity.advanceType(3);
                return 3;
            }
            // A leftover idle-mode info is dropped so the order list starts from its first entry.
            if (activity.playInfo != null && activity.playInfo.getType() == Constants.statusIdle) {
                activity.playInfo = null;
            }
            // A non-null current info with a non-empty list is kept as it is; only a null one
            // starts from entry 0 with the summed valid time.
            if (activity.playInfo == null && activity.playList != null && activity.playList.size() > 0) {
                activity.playTime = activity.sumValidPlayTime(activity.playList);
                activity.setPlayInfo(activity.playList.get(0), 3);
            } else if (activity.playList == null || activity.playList.size() == 0) {
                // 当前没有广告数据
                activity.playManager.removePlayOrder(Constants.typeOrderPlayer);
                return 2;
            }
            Log.d("cao_adv", "广告============>" + activity.playInfo.getLocalPath());
            // resultNone returns 4 and fills playTime if it is below 5. statusError skips to the
            // successor, found before startInfoTask runs on the current info. Any other status
            // returns 2.
            int status = PlaybackUtils.getPlayStatus(activity.playInfo);
            if (status == Constants.resultNone) {
                if (activity.playTime < 5) {
                    activity.playTime = activity.sumValidPlayTime(activity.playList);
                }
                return 4;
            } else if (status == Constants.statusError) {
                Log.d("giaour", "删除过期广告");
                PlayInfo temp = PlaybackUtils.findNextPlayInfo(activity.playInfo, activity.playList, 5);
                PlaybackUtils.startInfoTask(activity.playInfo);
                // With no successor, the order list is queried again, the play order is removed if
                // that query returns null, and the type advances.
                if (temp == null) {
                    activity.playList = activity.dataManager.queryPlayInfos(Constants.typeOrderPlayer);
                    if (activity.playList == null) {
                        activity.dataManager.removePlayOrder(Constants.typeOrderPlayer);
                    }
                    activity.playType = Constants.typeOrderPlayer;
                    activity.advanceType(4);
                    return 3;
                } else {
                    activity.setPlayInfo(temp, 15);
                    return 2;
                }
            }
            return 2;
        } else if (activity.playType == Constants.statusReady) {
            // The ready state returns 0, which handleLoadResult ignores.
            return 0;
        } else if (activity.playType == Constants.statusUnknown) {
            Log.d("finish", "finish3");
            return 5;
        }
        // Any other playType plays with a watermark.
        activity.useWatermark = true;
        return 1;
    }

    /**
     * Runs on the main thread with the code from loadPlayInfo.
     */
    protected void handleLoadResult(Integer result) {
        if (result.intValue() == 1) {
            activity.playMovie(8);
        } else if (result.intValue() == 3) {
            activity.handler2.sendEmptyMessage(OrderPlayerActivity.msgNext);
        } else if (result.intValue() == 2) {
            activity.playNext(2);
        } else if (result.intValue() == 5) {
            Log.d("finish", "finish4");
            activity.handler2.sendEmptyMessageDelayed(OrderPlayerActivity.msgTimeout, 3000L);
        } else if (result.intValue() == 4) {
            activity.checkAdvVideo();
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask passes Object values, so they are cast to Void[] and, in
        // onPostExecute, to Integer.
        return loadPlayInfo((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLoadResult((Integer) result);
    }
}
