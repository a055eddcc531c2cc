/*
 * Builds the view pager pages for ModuleTabs off the main thread. doInBackground loads play infos
 * from PlayDataStore, groups them into page views of pageSize slots, and publishes one title per
 * module. onProgressUpdate shows each title in the next hidden title view, and onPostExecute
 * installs a ViewPagerAdapter and sets title focus. The task writes straight into ModuleTabs
 * fields (subPlayInfos, playInfos, advCount, pageViews) and returns that same pageViews list.
 */
package com.branero.tv;

import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载页面异步线程
 */
class PageLoadTask extends AsyncTask {

    final ModuleTabs tabs;

    PageLoadTask(ModuleTabs tabs) {
        this.tabs = tabs;
    }

    /**
     * The first pass builds the ad module's pages from typeOrderPlayer entries, and the second
     * builds a run of pages for each module from the statusIdle entries.
     */
    protected List<View> loadPages(Void... params) {
        // 加载指定类型的播放信息
        tabs.subPlayInfos = PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer);
        // 筛选出符合状态的播放信息，作为广告模块
        if (tabs.subPlayInfos != null && tabs.subPlayInfos.size() > 0) {
            List<PlayInfo> idleInfos = new ArrayList<>();
            for (int i = 0; i < tabs.subPlayInfos.size(); i++) {
                Log.d("cao_save", tabs.subPlayInfos.get(i).getWork_name() + "    " + tabs.subPlayInfos.get(i).getStartDate());
                // Only entries whose status is resultNone join the ad module; advCount is
                // incremented here and not reset, so it adds to whatever value tabs already holds.
                if (PlaybackUtils.getPlayStatus(tabs.subPlayInfos.get(i)) == Constants.resultNone) {
                    tabs.advCount++;
                    idleInfos.add(tabs.subPlayInfos.get(i));
                }
            }

            if (idleInfos != null && idleInfos.size() > 0) {
                // The ad module's title is published once, before its pages are built.
                publishProgress(new String[]{tabs.activity.getResources().getString(R.string.adv_module_name)});

                for (int i = 0; i < idleInfos.size(); i++) {
                    // A page starts at each multiple of pageSize; with pageSize 4 and 10 entries,
                    // pages start at 0, 4 and 8, and the last one fills two slots.
                    if (i % tabs.pageSize == 0) {

                        View view = null;
                        // Both layouts are cast to a LinearLayout whose children are
                        // RelativeLayout slots, so each layout needs at least pageSize children.
                        if (PlaybackUtils.applyOrientation()) {
                            view = LayoutInflater.from(tabs.activity).inflate(R.layout.playlist_rotaion_itme, null);
                        } else {
                            view = LayoutInflater.from(tabs.activity).inflate(R.layout.playlist_item, null);
                        }
                        // Tagging under module_name_key records which module each page belongs to.
                        view.setTag(R.id.module_name_key, tabs.activity.getResources().getString(R.string.adv_module_name));

                        // j walks the entries for this page and k the child slot, so slots past
                        // the end of the list stay as inflated.
                        for (int j = i, k = 0; j < i + tabs.pageSize; j++, k++) {

                            if (j < idleInfos.size()) {
                                PlayInfo playInfo = idleInfos.get(j);
                                RelativeLayout subLayout = (RelativeLayout) ((LinearLayout) (view)).getChildAt(k);
                                // The slot's tag holds its PlayInfo, for itemClickListener to read
                                // on click.
                                subLayout.setTag(playInfo);
                                subLayout.setOnClickListener(tabs.itemClickListener);
                                tabs.bindTitleLayout(subLayout, playInfo.getWork_name(), playInfo.getPlayTime() + "");

                            }
                        }
                        tabs.pageViews.add(view);
                    }

                }
            }

        }

        // 加载其他播放信息
        tabs.playInfos = PlayDataStore.getInstance().getPlayInfos(Constants.statusIdle);
        // 填充界面
        if (tabs.playInfos != null && tabs.playInfos.size() > 0) {

            for (int i = 0; i < tabs.playInfos.size(); i++) {

                // One title per module is published before its pages, so the titles appear in
                // module order.
                publishProgress(new String[]{tabs.playInfos.get(i).getModuleName()});

                ArrayList<ModuleSubInfo> infos = tabs.playInfos.get(i).getModuleSubInfos();
                for (int j = 0; j < infos.size(); j++) {

                    // 是否需要创建新的页面
                    if (j % tabs.pageSize == 0) {

                        View view = null;
                        if (PlaybackUtils.applyOrientation()) {
                            view = LayoutInflater.from(tabs.activity).inflate(R.layout.playlist_rotaion_itme, null);
                        } else {
                            view = LayoutInflater.from(tabs.activity).inflate(R.layout.playlist_item, null);
                        }
                        view.setTag(R.id.module_name_key, tabs.playInfos.get(i).getModuleName());

                        for (int k = j, m = 0; k < j + tabs.pageSize; k++, m++) {
                            if (k < infos.size()) {
                                RelativeLayout subLayout = (RelativeLayout) ((LinearLayout) (view)).getChildAt(m);
                                // 有子布局，显示布局
                                subLayout.setVisibility(View.VISIBLE);
                                String name = infos.get(k).getFileName();
                                String playTime = infos.get(k).getPlayTime() + "";
                                tabs.bindTitleLayout(subLayout, name, playTime);
                            }
                        }

                        tabs.pageViews.add(view);
                    }
                }
            }
        }

        // The list returned is the pageViews list held by tabs, not a copy.
        return tabs.pageViews;
    }

    protected void showPages(List<View> result) {
        // 装载页面
        if (result.size() > 0) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(tabs, result);
            tabs.viewPager.setAdapter(adapter);

            // The first hidden title marks the end of the shown ones; the title before it gets its
            // right focus sent to switch_left.
            int lost = -1;
            for (int i = 0; i < tabs.titleViews.length; i++) {
                if (tabs.titleViews[i].getVisibility() == View.INVISIBLE) {
                    // 找到第一个不可见的view
                    lost = i;
                    break;
                }
            }
            if (lost > -1) {
                // Example: titles 0–2 shown and 3 hidden give lost 3, so title 2 links right to
                // switch_left; if title 0 is hidden, lost becomes -1 and is clamped to 0.
                lost = lost - 1;
                if (lost == -1) {
                    lost = 0;
                }
                tabs.titleViews[lost].setNextFocusRightId(R.id.switch_left);
            } else {
                // No hidden title means every title is in use; index 5 requires titleViews to hold
                // at least six views.
                tabs.titleViews[5].setNextFocusRightId(R.id.switch_left);
            }

            tabs.titleViews[0].requestFocus();
        }
    }


    /**
     * Each published name fills the first hidden title; once none is hidden, the name is dropped.
     */
    protected void showProgress(String... values) {

        for (int i = 0; i < tabs.titleViews.length; i++) {
            if (tabs.titleViews[i].getVisibility() == View.INVISIBLE) {
                // 设置当前可见
                tabs.titleViews[i].setVisibility(View.VISIBLE);
                tabs.titleViews[i].setText(values[0]);
                break;
            }
        }

        super.onProgressUpdate(values);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The raw AsyncTask callbacks hand off to the typed helpers, so these casts must match
        // what execute and publishProgress are given.
        return loadPages((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showPages((List<View>) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // publishProgress is called with a String[] array, which arrives here as the values array,
        // so the cast holds.
        showProgress((String[]) values);
    }
}
