/*
 * Decides on a background thread which playback step the order player activity takes next, then
 * acts on it on the main thread. computeStep reads and changes the activity's play list, current
 * item, play type and counters, and returns a step code from 0 to 5. handleResult maps each code
 * to one activity call: 1 plays the movie, 2 plays the next item, 3 posts msgNext, 4 checks the ad
 * video, 5 posts msgTimeout after three seconds, and 0 does nothing. AsyncTask runs doInBackground
 * to completion before it hands the code to onPostExecute, so every change made by computeStep is
 * done before the chosen action runs.
 */
package com.branero.tv;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.anim.RadioController;

class AdCheckTask extends AsyncTask<Void, Integer, Integer> {

    final OrderPlayerActivity activity;

    AdCheckTask(OrderPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    protected Integer computeStep(Void... params) {
        int taskStep = 0;
        // Each run adds one to currentIndex. Outside debug mode, once the index passes 5 (for
        // example going from 5 to 6), selection is skipped and the task waits for a timeout with
        // step 5.
        activity.currentIndex++;
        if (activity.currentIndex > 5 && !Constants.debugMode) {
            taskStep = 5;
            Log.d("finish", "finish5");
        } else {
            activity.updateCount = 0;
                // A missing or empty play list, or no current item, skips selection entirely and
                // advances the play type with step 3.
                if (activity.playList != null && activity.playList.size() != 0 && activity.playInfo != null) {
                    if (activity.playType == Constants.typeOrderPlayer) {
                        // With an active order group that ignores the others, the next item
                        // comes from the group instead of from the list.
                        if (activity.orderGroupManager.ignoreOtherActive) {
                            // The group's next item replaces the current one. A null result means
                            // the group has nothing left, so the type advances (step 3); otherwise
                            // the ad video is checked (step 4).
                            activity.setPlayInfo(activity.orderGroupManager.nextPlayInfo(), 4);
                            if (activity.playInfo == null) {
                                activity.advanceType(6);
                                taskStep = 3;
                            } else {
                                taskStep = 4;
                            }
                        } else {
                            // Otherwise the next item is taken from the list after the current
                            // one. If there is none, the type advances with step 3.
                            activity.setPlayInfo(PlaybackUtils.findNextPlayInfo(
                                            activity.playInfo,
                                            activity.playList,
                                            6),
                                            5);
                            if (activity.playInfo == null && activity.playList != null) {
                                activity.advanceType(7);
                                activity.playInfo = null;
                                taskStep = 3;
                            } else {
                                // A next item with status resultNone goes to the ad check (step
                                // 4). A statusError item is replaced or the list is reloaded, and
                                // any other status leads to a scan of the whole list.
                                int stateValue = PlaybackUtils.getPlayStatus(activity.playInfo);
                                if (stateValue == Constants.resultNone) {
                                    Log.d("cao_adv", "advDate=====================>" + (activity.playInfo == null) + "  " + activity.playInfo.getWork_name());
                                    taskStep = 4;
                                } else {
                                    if (stateValue == Constants.statusError) {
                                        Log.d("giaour", "删除过期广告");
                                        // The item after the failed one is looked up as its
                                        // replacement, and startInfoTask is then run on the failed
                                        // item itself.
                                        PlayInfo error = PlaybackUtils.findNextPlayInfo(activity.playInfo,
                                                activity.playList,
                                                5);
                                        PlaybackUtils.startInfoTask(activity.playInfo);
                                        // With no replacement, the list is reloaded from the data
                                        // manager. If that returns null, the stored play order for
                                        // this type is removed, and the type advances with step 3.
                                        if(error == null) {
                                            activity.playList = activity.dataManager.queryPlayInfos(Constants.typeOrderPlayer);
                                            if(activity.playList == null) {
                                                activity.dataManager.removePlayOrder(Constants.typeOrderPlayer);
                                            }
                                            activity.playType = Constants.typeOrderPlayer;
                                            activity.advanceType(7);
                                            taskStep = 3;
                                        } else {
                                            // The replacement becomes the current item, and the
                                            // next item is played with step 2.
                                            activity.setPlayInfo(error, 7);
                                            taskStep = 2;
                                        }
                                    } else {
                                        // The list counts as all skipped only when no item has
                                        // status resultNone. In that case the task waits for a
                                        // timeout (step 5); otherwise it plays the next item (step
                                        // 2).
                                        boolean allSkipped = true;
                                        for (int index = 0; index < activity.playList.size(); index++) {
                                            if (PlaybackUtils.getPlayStatus(activity.playList.get(index)) == Constants.resultNone)
                                                allSkipped = false;
                                        }
                                        if (allSkipped) {
                                            taskStep = 5;
                                            Log.d("finish", "finish6");
                                        } else {
                                            taskStep = 2;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (activity.playType == Constants.statusIdle) {
                        // In the idle type the radio controller supplies the next path. The
                        // AdCallback copies the controller's accumulated time into playTime
                        // whenever the module changes.
                        activity.videoPath = RadioController.getInstance().nextPath(new AdCallback(this));
                        // An empty path means there is nothing to play, so playTime and the
                        // current item are cleared and the type advances (step 3). Otherwise the
                        // controller's current info becomes the item and the movie plays (step 1).
                        if (TextUtils.isEmpty(activity.videoPath)) {
                            activity.playTime = 0;
                            activity.playInfo = null;
                            activity.advanceType(8);
                            taskStep = 3;
                            Log.d("radioctr", "开始播放广告");
                        } else {
                            activity.setPlayInfo(RadioController.getInstance().getCurrentInfo(), 8);
                            Log.d("cao_adv", "play info is null ========>" + (activity.playInfo == null));
                            taskStep = 1;
                        }
                    } else if (activity.playType == Constants.statusUnknown) {
                        // statusUnknown waits for a timeout. Any other play type leaves the step
                        // at 0, so handleResult does nothing.
                        taskStep = 5;
                        Log.d("finish", "finish7");
                    }
                } else {
                    activity.advanceType(5);
                    taskStep = 3;
                }
        }
        return taskStep;
    }

    /**
     * Runs on the main thread with the code from computeStep. Each listed code triggers exactly
     * one activity call, and 0 or any unlisted code triggers none.
     */
    protected void handleResult(Integer result) {
            if (result.intValue() == 1) {
                activity.playMovie(9);
            } else if (result.intValue() == 3) {
                activity.handler2.sendEmptyMessage(OrderPlayerActivity.msgNext);
            } else if (result.intValue() == 2) {
                activity.playNext(3);
            } else if (result.intValue() == 5) {
                Log.d("finish", "finish8");
                activity.handler2.sendEmptyMessageDelayed(OrderPlayerActivity.msgTimeout, 3000);
            } else if (result.intValue() == 4) {
                activity.checkAdvVideo();
            }
        super.onPostExecute(result);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Runs on the AsyncTask worker thread, so every activity field written in computeStep is
        // written off the main thread.
        return computeStep(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }
}
