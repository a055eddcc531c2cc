/*
 * Shows the upgrade tip on the overlay; UpgradeCallback posts this task to the overlay's handler.
 */
package com.branero.tv;

class ShowUpgradeTipTask  implements Runnable {
    final UpgradeCallback listener;

    ShowUpgradeTipTask(UpgradeCallback upgradecallback) {
        listener = upgradecallback;
    }

    public void run() {
        listener.owner.setUpgradeTipVisible(true);
    }
}
