/*
 * Settings panel controller for an activity. init records the activity and root view and defers
 * view setup to a task on the panel's handler; after that, togglePanel and onBackKey swap the
 * panel group and the settings view with PlayAnimator animations. The rotation and block states
 * are plain int fields shown as open or close text, and loadSettings forces the block state off
 * when no menu password is stored. All arrow buttons share the ArrowFocusListener and
 * ArrowKeyListener instances held here.
 */
package com.branero.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.view.MyToastView;

public class SettingsPanel {
    Button secondButton;
    /**
     * These keys are static and not final, so every panel instance reads and writes under whatever
     * value they hold at the time.
     */
    public static String screenRotationKey = "screen_rotaion";// store the screen Rotation state
    public static String blockKey= "block_key";
    public static String menuPasswordKey = "menu_psd_key";
    /**
     * the screen rotation state. 0:close.1:open
     */
    int rotationState;
    /**
     * the block state. 0:close.1:open
     */
    int blockState;
    Activity activity;
    View anchorView;
    ViewGroup panelGroup;
    ViewGroup openGroup;
    ViewGroup settingsPanel;

    /**
     * Six ids paired by index with arrowButtons; ArrowFocusListener treats arrowIds[0] as the
     * first arrow.
     */
    int[] arrowIds = {
        R.id.arrow_1, R.id.arrow_2, R.id.arrow_3, R.id.arrow_4, R.id.arrow_5, R.id.arrow_6
    };
    Button[] arrowButtons = new Button[6];
    /**
     * Bound to the looper of the thread that constructs the panel, so the setup task posted by
     * init runs on that thread.
     */
    Handler handler = new Handler();
    DataStore config = DataStore.getInstance();
    Button firstButton;
    Button thirdButton;
    Button fourthButton;
    TextView toggleText;
    TextView stateText;
    TextView closedText;
    MyToastView toast;
    private PlayAnimator displayManager = PlayAnimator.getInstance();
    
    View.OnFocusChangeListener focusListener = new ArrowFocusListener(this);
    View.OnKeyListener keyListener = new ArrowKeyListener(this);

    /**
     * Opening resets all six arrow backgrounds and focuses thirdButton. Closing shows
     * settingsPanel first and focuses firstButton.
     */
    public void togglePanel() {
    	Log.d("setting", "=========>" + panelGroup.getVisibility());
        if(panelGroup.getVisibility() != View.VISIBLE) {
            panelGroup.setVisibility(View.VISIBLE);
            
            for(int j = 0; j < arrowButtons.length; j++) {
                arrowButtons[j].setBackgroundResource(R.drawable.null_key_icon);
            }
            thirdButton.requestFocus();
            PlayAnimator.getInstance().swapViewsWithListener(panelGroup, settingsPanel, new SetLayoutHideAnimListener(this));

        } else {
            settingsPanel.setVisibility(View.VISIBLE);
            firstButton.requestFocus();
            PlayAnimator.getInstance().swapViewsWithListener(settingsPanel, panelGroup, new BlockHideAnimListener(this));
        }
    }
    
    /**
     * Setup is posted rather than run, so it happens only after init returns and the looper
     * reaches it.
     */
    public void init(Activity activity, View root) {
        this.activity = activity;
        anchorView = root;
        handler.post(new SettingsViewInitTask(this));
    }

    /**
     * With func true, the panel sends two broadcasts, starts a new MainActivity and finishes the
     * current activity; in both cases toggleText then shows open for rotationState 1 and close for
     * any other value.
     */
    public void applyScreenRotation(boolean func) {
        if(func) {
            activity.sendBroadcast(new Intent("com.branero.start.INVSIBLE.INFO.ACTION"));
            Intent intent = new Intent(Constants.closeActivityAction);
            intent.putExtra("isAll", true);
            activity.sendBroadcast(intent);
            Intent intent1 = new Intent(activity, com.branero.tv.MainActivity.class);
            intent1.setFlags(0x10008000);
            activity.startActivity(intent1);
            activity.finish();
        }
        if(rotationState == 1) {
            toggleText.setText(activity.getString(R.string.open));
        } else {
            toggleText.setText(activity.getString(R.string.close));
        }
    }

    /**
     * Consumes Back only while the panel group is visible and returns true; any other key, or Back
     * with the group hidden, returns false so normal handling continues.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && panelGroup.getVisibility() == View.VISIBLE) {
            settingsPanel.setVisibility(View.VISIBLE);
            firstButton.requestFocus();
            PlayAnimator.getInstance().swapViewsReverse(settingsPanel, panelGroup, new BlockAnimEndListener(this));

            return true;
        } else {
            return false;
        }
    }
    public void refreshState() {
        Log.d("settings", "stateRefresh");
        // blockState 1 shows the open text and the open group; any other value, 0 included, shows
        // the closed text.
        if(blockState == 1) {
            stateText.setText(activity.getString(R.string.open));
            openGroup.setVisibility(View.VISIBLE);
            closedText.setVisibility(View.INVISIBLE);
        } else {
            stateText.setText(activity.getString(R.string.close));
            openGroup.setVisibility(View.INVISIBLE);
            closedText.setVisibility(View.VISIBLE);
        }
    }

    public void loadSettings() {
        String password = config.getString(menuPasswordKey);
        // A null or empty password turns blocking off both in storage and in memory; when a
        // password is set, blockState keeps its current value.
        if(TextUtils.isEmpty(password)) {
            config.putInt(blockKey, 0);
            blockState = 0;
        }
        refreshState();
    }

}
