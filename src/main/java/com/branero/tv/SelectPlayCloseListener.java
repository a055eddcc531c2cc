/*
 * When the close animation ends, runs the base handling, hides SelectPlayActivity's root layout
 * and finishes the activity.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class SelectPlayCloseListener extends AnimatorEndListener {

    final SelectPlayActivity activity;

    SelectPlayCloseListener(SelectPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimEnd(View... views) {
        super.onAnimEnd(views);
        // 隐藏根布局并关闭
        activity.rootLayout.setVisibility(View.GONE);
        activity.finish();
    }
}
