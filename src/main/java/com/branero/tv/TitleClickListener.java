/*
 * Turns a click on a module title into a focus request, so clicks follow the same path as focus
 * changes.
 */
package com.branero.tv;

import android.view.View;

class TitleClickListener implements View.OnClickListener {

    final ModuleTabs owner;

    TitleClickListener(ModuleTabs owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        v.requestFocus();
    }
}
