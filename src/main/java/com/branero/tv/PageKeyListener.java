/*
 * Pages the view pager with the left and right keys pressed on the switch button, keeping movement
 * within the pages of the title that last lost focus. focusedPage is the pager item recorded when
 * that title lost focus, and countPages gives how many pages lie beyond it.
 */
package com.branero.tv;

import android.view.KeyEvent;
import android.view.View;

class PageKeyListener implements View.OnKeyListener {

    final ModuleTabs owner;

    PageKeyListener(ModuleTabs owner) {
        this.owner = owner;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int focused = owner.focusedPage;
            // total is the offset of the module's last page from focusedPage. For example, 3 pages
            // starting at item 4 give total 2, which allows items 4 to 6.
            int total = owner.countPages(owner.focusedTitle) - 1;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                owner.highlightSwitch(owner.leftButton);
                int currentItem = owner.viewPager.getCurrentItem();
                if (focused < currentItem) {
                    owner.viewPager.setCurrentItem(currentItem - 1);
                }
                // Both direction keys are consumed even when no page changes, so focus does not
                // leave the button. Other keys and key-up events return false.
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                owner.highlightSwitch(owner.rightButton);
                int currentItem = owner.viewPager.getCurrentItem();
                if (total > 0) {
                    if (currentItem < focused + total) {
                        owner.viewPager.setCurrentItem(currentItem + 1);
                    }
                }
                return true;
            }
        }
        return false;
    }
}
