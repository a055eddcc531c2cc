/*
 * Reacts to focus on module titles. Gaining focus posts the page switch to the handler; losing
 * focus records the title text, pager item and view id in ModuleTabs.
 */
package com.branero.tv;

import android.view.View;
import android.widget.TextView;

class TitleFocusListener implements View.OnFocusChangeListener {

    final ModuleTabs owner;

    TitleFocusListener(ModuleTabs owner) {
        this.owner = owner;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.handler.post(new TitleFocusRunnable(this, v));
        } else {
            owner.focusedTitle = ((TextView) v).getText().toString();
            owner.focusedPage = owner.viewPager.getCurrentItem();
            owner.focusedViewId = v.getId();
            // Pressing up from the left switch button then returns to the title that last lost
            // focus.
            owner.leftButton.setNextFocusUpId(owner.focusedViewId);
        }
    }
}
