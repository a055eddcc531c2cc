/*
 * Shows the page switch buttons only when the focused title's module has more than one page, then
 * moves the pager to the first page tagged with that module's name.
 */
package com.branero.tv;

import android.view.View;
import android.widget.TextView;

class TitleFocusRunnable implements Runnable {

    private final View titleView;
    final TitleFocusListener owner;

    TitleFocusRunnable(TitleFocusListener owner, View titleView) {
        this.owner = owner;
        this.titleView = titleView;
    }

    public void run() {
        String moduleName = ((TextView) titleView).getText().toString();
        int pageCount = owner.owner.countPages(moduleName);
        if (pageCount > 1) {
            owner.owner.setSwitchVisible(true);
        } else {
            owner.owner.setSwitchVisible(false);
        }
        // If no page carries the name, itemIndex stays 0 and the pager moves to the very first
        // page. Each page view is expected to carry a module_name_key tag.
        int itemIndex = 0;
        for (int index = 0; index < owner.owner.pageViews.size(); index++) {
            View view = owner.owner.pageViews.get(index);
            if (view.getTag(R.id.module_name_key).toString()
                    .equals(moduleName)) {
                itemIndex = index;
                break;
            }
        }
        // The true argument makes the pager scroll smoothly to the page instead of jumping.
        owner.owner.viewPager.setCurrentItem(itemIndex, true);
    }
}
