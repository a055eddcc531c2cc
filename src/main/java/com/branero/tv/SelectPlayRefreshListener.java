/*
 * Forwards the scroll text's finished callback to SelectPlayActivity.hideList, which hides the
 * list when scrolling ends.
 */
package com.branero.tv;

import com.branero.view.ScrollTextCallback;

class SelectPlayRefreshListener implements ScrollTextCallback {

    final SelectPlayActivity activity;

    SelectPlayRefreshListener(SelectPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.hideList();
    }
}
