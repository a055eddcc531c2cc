/*
 * Upgrade listener that StatusOverlay registers with the Bugly Beta SDK; for each non-null upgrade
 * result it stores the new-feature text, then either opens UpgradeActivity or shows the overlay's
 * upgrade tip.
 */
package com.branero.tv;

import android.content.Context;
import android.content.Intent;

import com.branero.tv.cache.DataStore;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

class UpgradeCallback implements UpgradeListener {
    final StatusOverlay owner;
    private final Context context;

    UpgradeCallback(StatusOverlay statusoverlay, Context context1) {
        owner = statusoverlay;
        context = context1;
    }

    public void onUpgrade(int i, UpgradeInfo upgradeinfo, boolean flag1, boolean flag2) {
        if (upgradeinfo != null) {
            // The key is the version code as text; for example, versionCode 42 stores newFeature
            // under "42".
            DataStore.getInstance().putString((new StringBuilder()).append(upgradeinfo.versionCode).append("").toString(), upgradeinfo.newFeature);
            // Type 2 opens UpgradeActivity as a new task from the stored context; any other type
            // only posts the tip through the overlay's handler.
            if (upgradeinfo.upgradeType == 2) {
                Intent intent = new Intent();
                intent.setClass(context, com.branero.tv.UpgradeActivity.class);
                intent.setFlags(0x10000000);
                context.startActivity(intent);
            } else {
                owner.handler.post(new ShowUpgradeTipTask(this));
            }
        }
    }
}
