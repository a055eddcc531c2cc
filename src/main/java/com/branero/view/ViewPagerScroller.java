/*
 * Scroller that makes every scroll use its own duration, 1300 ms unless setScrollDuration changes
 * it, so the pager's page changes run at a fixed pace whatever duration a caller asks for.
 */
package com.branero.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {
    final MyViewPager pager;

    /**
     * 滚动时长，所有滚动都使用该值
     */
    private int duration = 1300;

    public ViewPagerScroller(MyViewPager pager, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.pager = pager;
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Routes the four-argument form through the stored duration instead of the Scroller
        // default.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favour of the field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
