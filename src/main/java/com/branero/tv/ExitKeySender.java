/*
 * Injects one key press and release with the stored key code. sendKeyDownUpSync blocks and cannot
 * run on the main thread, and failures are only printed.
 */
package com.branero.tv;

import android.app.Instrumentation;

class ExitKeySender implements Runnable {
    final ExitActivity activity;
    private final int keyCode;

    ExitKeySender(ExitActivity exitActivity, int i) {
        activity = exitActivity;
        keyCode = i;
    }

    @Override
    public void run() {
        try {
            new Instrumentation().sendKeyDownUpSync(keyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
