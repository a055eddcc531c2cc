/*
 * Loads the typeOrderPlayer play list in the background; on the main thread it stores the list on
 * SelectPlayActivity and either shows it through a new PlayListAdapter or shows the tips view when
 * the list is empty.
 */
package com.branero.tv;

import android.os.AsyncTask;
import android.view.View;

import com.branero.tv.anim.PlayListAdapter;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;

/**
 * 加载播放列表的更新异步任务
 */
class PlayListLoadTask extends AsyncTask {

    final SelectPlayActivity activity;

    PlayListLoadTask(SelectPlayActivity activity) {
        this.activity = activity;
    }

    protected ArrayList<PlayInfo> loadPlays(Void... params) {
        // 加载播放列表
        return PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer);
    }

    protected void showPlays(ArrayList<PlayInfo> result) {
        // 装载列表
        activity.playInfos = result;
        // A null result and an empty one are treated alike: tipsView is shown and the list's
        // adapter is left unchanged, though playInfos is still overwritten.
        if (result != null && result.size() > 0) {
            activity.tipsView.setVisibility(View.INVISIBLE);
            activity.adapter = new PlayListAdapter(activity, result);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.tipsView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected Object doInBackground(Object... params) {
        // The raw types pass through casts, so onPostExecute must receive the ArrayList that
        // loadPlays returns.
        return loadPlays((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showPlays((ArrayList<PlayInfo>) result);
    }
}
