package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

/**
 * Animation-end listener that holds SelectPlayActivity; its override only calls the base
 * AnimatorEndListener handling and adds nothing.
 */
class SelectPlayViewListener extends AnimatorEndListener {

    final SelectPlayActivity activity;

    SelectPlayViewListener(SelectPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimEnd(View... views) {
        super.onAnimEnd(views);
    }
}
