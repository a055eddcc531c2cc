// Plain stand-in for the Tencent Bugly app-upgrade SDK ("Beta", served only as an AAR; its backend is unreachable);
// only the members the app calls. No upgrade is offered unless a test or run sets one with Beta.setUpgradeInfo.
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {

    /**
     * ret 0 is a finished check; upgradeInfo is null when no upgrade is on offer.
     */
    void onUpgrade(int ret, UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence);
}
