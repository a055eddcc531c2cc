/*
 * Switches the view pager's background to the selected style while the watched view holds focus,
 * and back to the plain content style once focus leaves.
 */
package com.branero.tv;

import android.view.View;

class ContentFocusListener implements View.OnFocusChangeListener {

    final ModuleTabs owner;

    ContentFocusListener(ModuleTabs owner) {
        this.owner = owner;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.viewPager.setBackgroundResource(R.drawable.selected_content_bg);
        } else {
            owner.viewPager.setBackgroundResource(R.drawable.content_bg);
        }
    }
}
