/*
 * Drives a paged view of play counts with left and right switch buttons. init binds the pager and
 * buttons, sets 8 or 14 items per page depending on PlaybackUtils.applyOrientation, and starts
 * PlayCountLoadTask with this controller. handleKey turns D-pad left and right into page moves
 * limited by pageViews, and briefly highlights the matching switch button.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.branero.tv.cache.PlaybackUtils;
import com.branero.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PlayCountPagerController {
    Activity activity;
    MyViewPager viewPager;
    Button leftSwitch;
    private Button rightSwitch;
    float scaleX;
    float scaleY;
    List<View> pageViews = new ArrayList();
    int itemsPerPage = 8;
    String[] weekTags = new String[]{"week2", "week3", "week4", "week5", "week6", "week7", "week1"};
    Handler handler = new Handler();

    private void loadPages() {
        new PlayCountLoadTask(this).execute(new Void[0]);
    }

    public void setScale(float f, float f2) {
        this.scaleX = f;
        this.scaleY = f2;
    }

    /**
     * init must run before handleKey and setSwitchButtonsVisible, since both use the views bound
     * here.
     */
    public void init(Activity activity, View view) {
        this.activity = activity;
        if (PlaybackUtils.applyOrientation()) {
            this.itemsPerPage = 14;
        }
        this.viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        this.leftSwitch = (Button) view.findViewById(R.id.switch_left);
        this.rightSwitch = (Button) view.findViewById(R.id.switch_right);
        this.leftSwitch.setBackgroundResource(R.drawable.switch_rleft_nomor);
        this.rightSwitch.setBackgroundResource(R.drawable.switch_right_nomar);
        loadPages();
    }

    public void focusSwitchButton(Button button) {
        if (button.getId() == R.id.switch_left) {
            button.setBackgroundResource(R.drawable.switch_left_choose);
            // A runnable on the controller's handler restores the normal background after 100 ms.
            this.handler.postDelayed(new ResetLeftSwitchRunnable(this, button), 100);
            return;
        }
        button.setBackgroundResource(R.drawable.switch_right_choose);
        this.handler.postDelayed(new ResetRightSwitchRunnable(this, button), 100);
    }

    public void setSwitchButtonsVisible(boolean z) {
        if (z) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden buttons still take layout
            // space.
            this.leftSwitch.setVisibility(0);
            this.rightSwitch.setVisibility(0);
            return;
        }
        this.leftSwitch.setVisibility(4);
        this.rightSwitch.setVisibility(4);
    }

    public boolean handleKey(int i, KeyEvent keyEvent) {
        int currentItem;
        // Key code 21 is DPAD_LEFT and 22 is DPAD_RIGHT. Both consume the event and highlight
        // their button even when the page cannot move.
        if (keyEvent.getKeyCode() == 21) {
            currentItem = this.viewPager.getCurrentItem();
            focusSwitchButton(this.leftSwitch);
            if (currentItem > 0 && this.pageViews.size() > 0) {
                this.viewPager.setCurrentItem(currentItem - 1, true);
            }
            return true;
        } else if (keyEvent.getKeyCode() != 22) {
            return false;
        } else {
            currentItem = this.viewPager.getCurrentItem();
            focusSwitchButton(this.rightSwitch);
            // Example: with 3 pages, right moves from item 1 to item 2 but not past 2. With no
            // pages the bound is -1, so nothing moves.
            if (currentItem < this.pageViews.size() - 1) {
                this.viewPager.setCurrentItem(currentItem + 1, true);
            }
            return true;
        }
    }
}
