// Plain stand-in for the Tencent Bugly app-upgrade SDK ("Beta", served only as an AAR; its backend is unreachable);
// only the members the app calls. No upgrade is offered unless a test or run sets one with Beta.setUpgradeInfo.
package com.tencent.bugly.beta;

/**
 * An upgrade on offer. upgradeType 2 is a forced upgrade.
 */
public class UpgradeInfo {

    public int versionCode;
    public String versionName;
    public String newFeature;
    public int upgradeType;
    public long fileSize;
    public long publishTime;
}
