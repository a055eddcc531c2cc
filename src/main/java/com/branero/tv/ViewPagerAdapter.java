/*
 * Serves a fixed list of page views to a ViewPager. instantiateItem adds the view for a position
 * to the container and returns that view as the page key, and destroyItem removes it. Because the
 * key is the view itself, isViewFromObject matches by identity.
 */
package com.branero.tv;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class ViewPagerAdapter extends PagerAdapter {

    final ModuleTabs tabs;
    List<View> pages;

    /**
     * The list is stored as given, and getCount reads its size on each call.
     */
    public ViewPagerAdapter(ModuleTabs tabs, List pages) {
        this.tabs = tabs;
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is found by position in the list, not through the object argument, so list
        // order must stay fixed while pages are shown.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    /**
     * View比较
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
