package com.branero.tv;

import android.view.View;

/**
 * Start button of the upgrade screen: shows the progress and starts the download.
 */
class UpgradeClickListener implements View.OnClickListener {
    final UpgradeActivity upgradeActivity;

    UpgradeClickListener(UpgradeActivity activity) {
        upgradeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        upgradeActivity.showDownloadProgress();
    }
}
