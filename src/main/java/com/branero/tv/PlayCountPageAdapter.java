/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page is added to the container
 * when instantiated and removed when destroyed. The view itself is the key object, so
 * isViewFromObject compares identity.
 */
package com.branero.tv;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class PlayCountPageAdapter extends PagerAdapter {
    final PlayCountPagerController controller;
    int currentPosition = 0;
    List<View> pages;

    public PlayCountPageAdapter(PlayCountPagerController pagerController, List list) {
        controller = pagerController;
        pages = list;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        Log.d("cao_jx", "destroyItem");
        viewGroup.removeView(pages.get(i));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Log.d("cao_jx", "instantiateItem");
        viewGroup.addView(pages.get(i));
        return pages.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        // The primary item updates whenever the page list is not empty, or when the position
        // equals the stored one. With an empty list, a new position is ignored.
        if (currentPosition == i || pages.size() != 0) {
            currentPosition = i;
            super.setPrimaryItem(viewGroup, i, obj);
        }
    }
}
