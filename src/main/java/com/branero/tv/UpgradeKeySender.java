/*
 * Sends one synchronous key down and up with the stored key code through Instrumentation, which
 * cannot run on the main thread. Any exception is printed and dropped.
 */
package com.branero.tv;

import android.app.Instrumentation;

class UpgradeKeySender implements Runnable {
    final UpgradeActivity upgradeActivity;
    private final int keyCode;

    UpgradeKeySender(UpgradeActivity activity, int i) {
        upgradeActivity = activity;
        keyCode = i;
    }

    @Override
    public void run() {
        try {
            new Instrumentation().sendKeyDownUpSync(this.keyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
