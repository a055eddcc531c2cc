/*
 * Focusable, clickable relative layout that grows slightly around its centre when it gains focus
 * and shrinks back when it loses it. The two scale animations are built from the measured size on
 * the first layout pass, or later on first use. onFocusChanged picks one of them, brings the view
 * to the front and forwards the change to an optional focus listener. Clicks are handled by the
 * view itself and forwarded to a separately set click listener, with this view as the source.
 */
package com.branero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.shop.autolayout.AutoRelativeLayout;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;

/**
 * 带焦点的layout
 */
public class ScaleView extends AutoRelativeLayout implements View.OnClickListener {

    private Animation zoomInAnimation;
    private Animation zoomOutAnimation;
    private boolean laidOut;
    private OnClickListener clickListener;
    private OnFocusChangeListener focusListener;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d("ScaleViewPanel", "ScaleViewPanel constructor");
        // When PlaybackUtils.applyOrientation() is true, the layout is rotated by
        // Constants.angleRotateLeft degrees.
        if (PlaybackUtils.applyOrientation()) {
            setRotation(Constants.angleRotateLeft);
        }
        setFocusableInTouchMode(true);
        // Lets children draw outside this layout's bounds.
        setClipChildren(false);
        setClickable(true);
        // The view is its own click listener so onClick can forward to clickListener; calling
        // setOnClickListener from outside would replace this routing, so callers use
        // setClickListener.
        setOnClickListener(this);
        setFocusable(true);
    }

    private Animation createScaleAnimation(boolean forward) {
        // 获取焦点时放大，失去焦点时还原
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float toScaleX = 1.0f;
        float toScaleY = 1.0f;
        int duration = 200;

        int currentWidth = getMeasuredWidth();
        int currentHeight = getMeasuredHeight();
        // The view grows by 15 × 1.1 = 16.5 px in each dimension: for a measured width of 300 the
        // end scale is (300 + 16.5) / 300 = 1.055, and the pivot is the view's centre.
        int dWidth = Math.round(15f);
        int dHeight = Math.round(15f);
        if (forward) {
            scaleX = 1.0f;
            scaleY = 1.0f;
            toScaleX = (float) (currentWidth + dWidth * 1.1f) / currentWidth;
            toScaleY = (float) (currentHeight + dHeight * 1.1f) / currentHeight;
            duration = 300;
        } else {
            // The shrink animation starts from the same enlarged scale and returns to 1.0, in 200
            // ms instead of the 300 ms used to grow.
            scaleX = (float) (currentWidth + dWidth * 1.1f) / currentWidth;
            scaleY = (float) (currentHeight + dHeight * 1.1f) / currentHeight;
            toScaleX = 1.0f;
            toScaleY = 1.0f;
            duration = 200;
        }
        Animation scaleAnimation = new ScaleAnimation(scaleX, toScaleX, scaleY, toScaleY,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the enlarged scale once the zoom-in ends instead of snapping back to
        // normal size.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setAnimationListener(new ScaleAnimListener(this));
        return scaleAnimation;
    }

    public void animateFocus(boolean focus) {
        if (!focus) {
            zoomInAnimation.cancel();
        }
        // Builds both animations if onLayout has not done so yet.
        if (zoomInAnimation == null || zoomOutAnimation == null) {
            zoomInAnimation = createScaleAnimation(true);
            zoomOutAnimation = createScaleAnimation(false);
        }
        // The same Animation instances are reused on every focus change, each start replaying from
        // the beginning.
        Animation animation = focus ? zoomInAnimation : zoomOutAnimation;
        startAnimation(animation);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        animateFocus(gainFocus);
        // Runs on both gaining and losing focus, so the view is raised above its siblings while it
        // grows and while it shrinks.
        bringToFront();
        if (focusListener != null) {
            focusListener.onFocusChange(this, gainFocus);
        }
        // The animation and the listener run before the framework's own focus handling.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The animations are sized only from the first layout's measurement; later size changes do
        // not rebuild them.
        if (!laidOut) {
            laidOut = true;
            zoomInAnimation = createScaleAnimation(true);
            zoomOutAnimation = createScaleAnimation(false);
        }
    }

    public void setClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setOnfocusListen(OnFocusChangeListener l) {
        focusListener = l;
    }

    Rect bounds = new Rect();

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }

    }

    private int state = 0;
}
