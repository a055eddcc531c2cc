/*
 * Runs the upgrade screen's timers. Message 123 is a once-per-second countdown shown on the later
 * button. Message 122 restarts the download thread with 20 when neither the cancel nor the start
 * button has focus.
 */
package com.branero.tv;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class UpgradeHandler extends Handler {
    final UpgradeActivity upgradeActivity;
    private WeakReference<UpgradeActivity> activityRef;

    public UpgradeHandler(UpgradeActivity upgradeActivity, UpgradeActivity activity) {
        this.upgradeActivity = upgradeActivity;
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        UpgradeActivity upgradeActivity = (UpgradeActivity) activityRef.get();
        if (123 == message.what) {
            TextView textView = upgradeActivity.exitOkText;
            UpgradeActivity owner = this.upgradeActivity;
            // The label shows the value before the decrement. Example: a countdownSeconds of 3
            // shows 3, leaves 2 and reposts. The run that shows 1 leaves 0 and finishes the
            // activity.
            int i = owner.countdownSeconds;
            owner.countdownSeconds = i - 1;
            textView.setText(new StringBuilder("下次再升(").append(i).append(")").toString());
            if (this.upgradeActivity.countdownSeconds <= 0) {
                this.upgradeActivity.finish();
            } else {
                sendEmptyMessageDelayed(123, 1000);
            }
        } else if (122 == message.what && !this.upgradeActivity.cancelButton.hasFocus() && !this.upgradeActivity.startButton.hasFocus()) {
            upgradeActivity.startDownloadThread(20);
        }
    }
}
