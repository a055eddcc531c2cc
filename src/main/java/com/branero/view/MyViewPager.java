package com.branero.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;

/**
 * ViewPager of the menu pages; its page turns run through ViewPagerScroller at that scroller's
 * fixed duration.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
        setScroller(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller(context);
    }

    /**
     * ViewPager keeps its scroller in the private field mScroller, so it is replaced there.
     */
    private void setScroller(Context context) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new ViewPagerScroller(this, context, new DecelerateInterpolator()));
        } catch (Exception e) {
            Log.d("MyViewPager", "scroller not set: " + e);
        }
    }
}
