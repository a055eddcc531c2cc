/*
 * Forwards the module-shown callback to SelectPlayActivity.showList, so the list appears once the
 * module is shown.
 */
package com.branero.tv;

import com.branero.view.ModuleCallback;

class SelectPlayListener implements ModuleCallback {

    final SelectPlayActivity activity;

    SelectPlayListener(SelectPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModuleShown() {
        activity.showList();
    }
}
