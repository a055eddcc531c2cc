// Plain stand-in for the Tencent Bugly app-upgrade SDK ("Beta", served only as an AAR; its backend is unreachable);
// only the members the app calls. No upgrade is offered unless a test or run sets one with Beta.setUpgradeInfo.
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {

    private Bugly() {
    }

    /**
     * Nothing to connect to: upgrades come only from Beta.setUpgradeInfo.
     */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
