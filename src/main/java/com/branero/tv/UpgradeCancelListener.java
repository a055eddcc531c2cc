/*
 * On click, removes pending 123 countdown messages, cancels the Bugly download through Beta, and
 * closes the upgrade activity.
 */
package com.branero.tv;

import android.view.View;

import com.tencent.bugly.beta.Beta;

class UpgradeCancelListener implements View.OnClickListener {
    final UpgradeActivity upgradeActivity;

    UpgradeCancelListener(UpgradeActivity activity) {
        upgradeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        UpgradeActivity upgradeActivity = this.upgradeActivity;
        upgradeActivity.upgradeHandler.removeMessages(123);
        Beta.cancelDownload();
        upgradeActivity.finish();
    }
}
