/*
 * ImageView that carries a companion view along. bringToFront raises the companion first and then
 * itself, so this view ends above it, and hiding this view sets the companion's alpha to 0. setW
 * and setH record a size and write it straight into the layout params.
 */
package com.branero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Function:边框放大
 */

public class FocusView extends ImageView {

    private View alphaView;

    /**
     * w and h only mirror the last value passed to setW or setH; they start at 0, and layout
     * passes do not update them.
     */
    private int w;

    private int h;

    public View getAlphaView() {
        return alphaView;
    }

    @Override
    public void bringToFront() {
        if (alphaView != null)
            alphaView.bringToFront();
        // Raising the companion first means the later super call leaves this view above it when
        // both share a parent.
        super.bringToFront();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only hiding changes the companion; making this view visible again does not restore the
        // companion's alpha, so callers must reset it.
        if (visibility != View.VISIBLE && alphaView != null)
            alphaView.setAlpha(0f);
        super.setVisibility(visibility);
    }

    public void setAlphaView(View alphaView) {
        this.alphaView = alphaView;
    }

    public int getW() {
        return w;
    }

    public void setW(int mWidth) {
        w = mWidth;
        // getLayoutParams is null until the view has layout params, so call setW or setH only
        // after the view has been added to a parent or given params.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = mWidth;
        this.setLayoutParams(layoutParams);
    }

    public int getH() {
        return h;
    }

    public void setH(int mHeight) {
        h = mHeight;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = mHeight;
        this.setLayoutParams(layoutParams);
    }

    public FocusView(Context context) {
        super(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
