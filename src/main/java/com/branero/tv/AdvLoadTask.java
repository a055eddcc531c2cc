/*
 * Decides in the background what the advertisement activity shows next, then applies that decision
 * on the UI thread. loadAdv reads the activity's current play info and writes the chosen type,
 * path list and tag back into the activity's fields. It returns one of four result codes, and
 * applyResult branches on that code to add a page, reload, check for finish or post a message.
 * Both phases read and write the same activity object, so that object is their shared state.
 */
package com.branero.tv;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;

class AdvLoadTask extends AsyncTask {
    final AdvPictureActivity activity;
    /**
     * Result codes returned by loadAdv and matched in applyResult.
     */
    int resultPlay = 1;// 播放
    int resultReload = 2; // 重加载
    int resultEmpty = 3; // 空播单
    int resultAdvFinish = 4; // 广告结束

    AdvLoadTask(AdvPictureActivity advPictureActivity) {
        activity = advPictureActivity;
    }

    protected Integer loadAdv(Void... voidArr) {
        PlayInfo findNextPlayInfo;
        int playStatus = PlaybackUtils.getPlayStatus(activity.playInfo);
        if (activity.playInfo == null) {
            return this.resultEmpty;
        }
        // With no status set, the advertisement type picks the tag. Single mode uses the local
        // path, loop mode uses the path at listIndex, and custom and random modes end the run. Any
        // other type returns resultPlay with the tag left as it was.
        if (playStatus == Constants.resultNone) {
            activity.ownType = activity.playInfo.getAdvType();
            if (activity.ownType == Constants.modeSingle) {
                activity.tag = activity.playInfo.getLocalPath();
            } else if (activity.ownType == Constants.modeLoop) {
                if (activity.playInfo.isValid()) {
                    activity.pathList = activity.playInfo.getPaths();
                    // listIndex must lie within the path list, or get throws.
                    activity.tag = (String) activity.pathList.get(activity.listIndex);
                } else {
                    activity.pathList = null;
                    activity.tag = "";
                    return resultEmpty;
                }
            } else if (activity.playInfo.getAdvType() == Constants.modeCustom || activity.playInfo.getAdvType() == Constants.modeRandom) {
                return this.resultAdvFinish;
            }
            return resultPlay;
        } else if (playStatus == Constants.statusError) {
            Log.d("giaour", "删除过期广告");
            findNextPlayInfo = PlaybackUtils.findNextPlayInfo(activity.playInfo, activity.playList, 5);
            PlaybackUtils.startInfoTask(activity.playInfo);
            activity.playInfo = null;
            if (findNextPlayInfo == null) {
                activity.playList = activity.playManager2.queryPlayInfos(Constants.typeOrderPlayer);
                if (activity.playList == null) {
                    activity.playManager2.removePlayOrder(Constants.typeOrderPlayer);
                }
                return this.resultEmpty;
            }
            activity.playInfo = findNextPlayInfo;
            return resultReload;
        } else {
            return this.resultEmpty;
        }
    }

    protected void applyResult(Integer num) {
        // A play result with an empty or null tag does nothing. The tag is cleared after use, so
        // the next load must set it again.
        if (num.intValue() == resultPlay && !TextUtils.isEmpty(activity.tag)) {
            activity.cache.putObject("playMark", activity.playInfo);
            activity.animParent.addPage(activity.tag);
            activity.tag = null;
            activity.updateBgm();
        } else if (num.intValue() == resultReload) {
            // Reload starts another load for the info that the error branch of loadAdv chose.
            activity.executeLoadTask();
        } else if (num.intValue() == resultAdvFinish) {
            activity.checkFinish();
        } else if (num.intValue() == resultEmpty) {
            activity.mainHandler.sendEmptyMessage(323);
        }
        super.onPostExecute(num);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadAdv((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        applyResult((Integer) obj);
    }
}
