package com.branero.tv;

import com.branero.view.OnFinishedListener;

class SelectPlayRefreshListener implements OnFinishedListener {

    final SelectPlayActivity activity;

    SelectPlayRefreshListener(SelectPlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the list when the finish callback fires.
     */
    @Override
    public void onFinished() {
        activity.hideList();
    }
}
