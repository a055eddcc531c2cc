/*
 * Shows which child has focus and turns a touch on the layout itself into a close request. In
 * normal mode onFinishInflate adds a hidden FocusView as the last child, plus four zero-length
 * animators that set its x, y, height and width. onFocusChange and applyFocus retarget these
 * animators to the focused view's visible bounds. In rotated mode
 * (PlaybackUtils.applyOrientation()) no FocusView or animators exist, and focus is shown by
 * swapping the child's background drawable.
 */
package com.branero.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.shop.autolayout.AutoRelativeLayout;
import com.branero.tv.R;
import com.branero.tv.cache.PlaybackUtils;

public class FocusLayout extends AutoRelativeLayout implements View.OnFocusChangeListener {

    FocusView focusView;
    View focusedView;
    private CloseTouchListener closeTouchListener;
    private ObjectAnimator xAnimator, yAnimator, heightAnimator, widthAnimator;
    private AnimatorSet animatorSet;
    private int focusLeft, focusTop;
    private int focusWidth, focusHeight;


    /**
     * Subtracted from the highlight's position and added to its size; all are zero after
     * resetOffsets, so the highlight covers the focused view exactly.
     */
    private int offsetX, extraWidth, offsetY, extraHeight;
    private int presetWidth, presetHeight, presetX, presetY;
    boolean focusApplied = false;

    public FocusLayout(Context context) {
        super(context);
    }

    public FocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from onFinishInflate before anything is animated.
     */
    void resetOffsets() {
        extraHeight = 0;
        offsetX = 0;
        extraWidth = 0;
        offsetY = 0;
        presetX = 248;
        presetHeight = 145;
        presetWidth = 290;
        presetY = 124;
    }

    /**
     * Unlike onFocusChange, the position here is the view's left and top inside its own parent,
     * not its window location. With applyHighlight false the view gets the exit button background
     * and the highlight stays where it is.
     */
    public void applyFocus(View view, boolean applyHighlight) {
        focusApplied = true;
        if (applyHighlight) {
            if (PlaybackUtils.applyOrientation()) {
                view.setBackgroundResource(R.drawable.focus_bg);
            } else {
                this.focusedView = view;
                if (animatorSet != null) {
                    animatorSet.end();
                }

                Rect globalVisibleRect = new Rect();
                view.getGlobalVisibleRect(globalVisibleRect);

                view.getLocationInWindow(new int[2]);
                // Sizes come from the visible rect, so a view clipped by the screen gives a
                // smaller highlight, e.g. a 300 px wide item half off screen yields 150.
                final int focusedHeightLocal = globalVisibleRect.height();
                final int focusedWidthLocal = globalVisibleRect.width();
                focusHeight = focusedHeightLocal;
                focusWidth = focusedWidthLocal;
                focusLeft = globalVisibleRect.left;
                focusTop = globalVisibleRect.top;
                xAnimator.setFloatValues(view.getLeft() - offsetX);
                yAnimator.setFloatValues(view.getTop() - offsetY);
                heightAnimator.setIntValues(focusedHeightLocal + extraHeight);
                widthAnimator.setIntValues(focusedWidthLocal + extraWidth);

                animatorSet.setDuration(0);
                animatorSet.start();
            }
        } else {
            view.setBackgroundResource(R.drawable.eixt_bt_bg);
        }
    }

    @Override
    protected void onFinishInflate() {
        resetOffsets();
        if (!PlaybackUtils.applyOrientation()) {
            focusView = new FocusView(getContext());
            focusView.setBackgroundResource(R.drawable.focus_bg);
            Log.d("focus", getChildCount() + "");
            // Added last, so it draws above the inflated children.
            addView(focusView);
            focusView.setVisibility(View.GONE);
            // Created only in this branch, so the animators and animatorSet stay null in rotated
            // mode, where the focus methods touch only backgrounds.
            xAnimator = ObjectAnimator.ofFloat(focusView, "x", 0);
            yAnimator = ObjectAnimator.ofFloat(focusView, "y", 0);
            heightAnimator = ObjectAnimator.ofInt(focusView, "h", 0);
            widthAnimator = ObjectAnimator.ofInt(focusView, "w", 0);
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(0);
            LinearInterpolator interpolator = new LinearInterpolator();
            animatorSet.setInterpolator(interpolator);
            animatorSet.addListener(new FocusAnimationListener(this));
            animatorSet.playTogether(xAnimator, yAnimator, heightAnimator, widthAnimator);
            super.onFinishInflate();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (PlaybackUtils.applyOrientation()) {
                v.setBackgroundResource(R.drawable.focus_bg);
            } else {
                if (v != null) {
                    this.focusedView = v;
                    if (animatorSet != null) {
                        animatorSet.end();
                    } else {
                        animatorSet = new AnimatorSet();
                    }

                    Rect globalVisibleRect = new Rect();
                    v.getGlobalVisibleRect(globalVisibleRect);

                    int[] loc = new int[2];
                    v.getLocationInWindow(loc);
                    final int focusedHeightLocal = globalVisibleRect.height();
                    final int focusedWidthLocal = globalVisibleRect.width();
                    focusHeight = focusedHeightLocal;
                    focusWidth = focusedWidthLocal;
                    // Window coordinates place the highlight, e.g. a view at window (400, 200)
                    // with zero offsets moves the highlight to x 400, y 200, while its size is the
                    // visible rect.
                    focusLeft = loc[0];
                    focusTop = loc[1];
                    xAnimator.setFloatValues(focusLeft - offsetX);
                    yAnimator.setFloatValues(focusTop - offsetY);
                    heightAnimator.setIntValues(focusHeight + extraHeight);
                    widthAnimator.setIntValues(focusWidth + extraWidth);

                    animatorSet.setDuration(0);
                    animatorSet.start();
                }
            }
        } else {
            // Losing focus restores the menu item background in both modes.
            v.setBackgroundResource(R.drawable.menu_itme_bg);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        Log.d("touch", "======>tc");
        // Only touches that no child consumed reach here; a press fires the close callback and is
        // consumed, and other actions get the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (closeTouchListener != null) {
                closeTouchListener.onCloseTouch();
            }
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setOnCloseTouchListener(CloseTouchListener listener) {
        this.closeTouchListener = listener;
    }
}
