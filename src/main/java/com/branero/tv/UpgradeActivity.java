/*
 * Upgrade prompt built on the Beta upgrade API. onCreate fills version, size, publish time and
 * feature text from the upgrade info and shows the current download status on the label. It also
 * registers click, focus, download and close-system-dialog listeners. Each resume schedules
 * countdown and start messages on UpgradeHandler. showDownloadProgress swaps the buttons for the
 * progress view and starts the download. Forced upgrades (type 2) hide cancel and start
 * downloading on resume, and the back key is always swallowed.
 */
package com.branero.tv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.view.FocusLayout;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeActivity extends Activity {

    private TextView versionText;
    private TextView sizeText;
    private TextView timeText;
    private TextView contentText;
    ProgressBar progressBar;
    private TextView downloadText;
    private ViewGroup downloadLayout;
    Button cancelButton;
    Button startButton;
    FocusLayout focusLayout;
    TextView exitOkText;
    TextView exitCancelText;
    UpgradeHandler upgradeHandler;
    /**
     * Starting value of the countdown driven by countdownMsg.
     */
    int countdownSeconds = 60;

    // 2 means a forced upgrade
    private int upgradeType;

    /**
     * Message ids for UpgradeHandler; showDownloadProgress uses the literal 123, which is
     * countdownMsg.
     */
    final private int countdownMsg = 123;
    final private int startMsg = 122;

    /**
     * Runs UpgradeKeySender with the given key code on a new thread rather than the main thread.
     */
    final void startDownloadThread(int keycode) {

        new Thread(new UpgradeKeySender(this, keycode)).start();

    }

    /**
     * Unchecked cast: the target type comes from the call site, and a mismatched view type throws
     * ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showDownloadProgress() {
        // Cancels any pending countdown tick before the buttons are hidden.
        upgradeHandler.removeMessages(123);
        focusLayout.setVisibility(View.GONE);
        exitCancelText.setVisibility(View.GONE);
        exitOkText.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        DownloadTask downloadTask = Beta.startDownload();
        // isInstall true means a task already finished (status 1) closes this activity at once.
        updateDownloadState(downloadTask, true);
    }

    BroadcastReceiver closeDialogReceiver = new FinishMenuReceiver(this);

    public void updateDownloadState(DownloadTask downloadTask, boolean isInstall) {
        if (downloadTask == null) {
            return;
        }
        // Status mapping: 2 shows "downloading", 3 "continue download", 1 "install" and 0, 4 or 5
        // "start download". Any other status leaves the label unchanged.
        switch (downloadTask.getStatus()) {
            case 2:
                downloadText.setText("正在下载");
                break;
            case 3:
                downloadText.setText("继续下载");
                break;
            case 1:
                downloadText.setText("安装");
                // From onCreate, isInstall is false, so a finished download only relabels the
                // button and the activity stays open.
                if (isInstall) finish();
                break;
            case 0:
            case 4:
            case 5:
                downloadText.setText("开始下载");
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // In rotated mode the root is made square with the stored screenWidth as its side; for
        // example 1080 gives 1080 × 1080.
        if (PlaybackUtils.applyOrientation()) {
            int widthScale = DataStore.getInstance().getInt("screenWidth");
            DataStore.getInstance().getInt("screenHeight");
            setContentView(R.layout.upgrade_sub_rotation_layout);
            ViewGroup rootView = (ViewGroup) findViewById(R.id.parent);
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();

            int size = widthScale;
            lp.height = size;
            lp.width = size;
            rootView.setLayoutParams(lp);
        } else {
            setContentView(R.layout.upgrade_sub_layout);
        }
        upgradeHandler = new UpgradeHandler(this, this);
        IntentFilter filter = new IntentFilter();
        // Close-system-dialogs broadcasts go to FinishMenuReceiver; the receiver is unregistered
        // in onDestroy.
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, filter);
        versionText = findView(R.id.version);
        sizeText = findView(R.id.size);
        timeText = findView(R.id.time);
        contentText = findView(R.id.content);
        cancelButton = findView(R.id.cancel);
        startButton = findView(R.id.start);
        progressBar = findView(R.id.prograss);
        downloadText = findView(R.id.dl_txt);
        downloadLayout = findView(R.id.dl_layout);
        exitOkText = (TextView) findViewById(R.id.exit_txt_ok);
        exitCancelText = (TextView) findViewById(R.id.exit_txt_cancel);
        focusLayout = (FocusLayout) findViewById(R.id.focus_layout);
        cancelButton.setOnFocusChangeListener(focusListener);
        startButton.setOnFocusChangeListener(focusListener);
        DownloadTask downloadTask = Beta.getStrategyTask();
        updateDownloadState(downloadTask, false);
        // The version name is appended to the label text set in the layout.
        versionText.setText(versionText.getText().toString() + Beta.getUpgradeInfo().versionName);
        double size = 0;
        try {
            // Bytes to megabytes, rounded to two decimals. Example: 1,234,567 bytes is 1.1774 MB,
            // ×100 rounds to 118, giving 1.18. Any exception leaves 0, shown as "0.0M".
            size = Beta.getUpgradeInfo().fileSize / 1024.0 / 1024.00;
            size = Math.round(size * 100) / 100.00;
        } catch (Exception e) {
        }
        sizeText.setText(size + "M");
        String time = PlaybackUtils.formatDate(Beta.getUpgradeInfo().publishTime);
        timeText.setText("" + time);
        contentText.setText(Beta.getUpgradeInfo().newFeature.trim());
        upgradeType = Beta.getUpgradeInfo().upgradeType;

        startButton.setOnClickListener(
                new UpgradeClickListener(this)
        );
        cancelButton.setOnClickListener(
                new UpgradeCancelListener(this)
        );
        Beta.registerDownloadListener(new UpgradeDownloadListener(this));
        // A forced upgrade offers no cancel button or exit text.
        if (upgradeType == 2) {
            cancelButton.setVisibility(View.GONE);
            exitOkText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeDialogReceiver);
        // Paired with the registration in onCreate.
        Beta.unregisterDownloadListener();
    }

    View.OnFocusChangeListener focusListener = new UpgradeFocusListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed on every press, so this screen cannot be left with the back key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("upgrade", "upgrade onresume");
        // Non-forced: a single countdown ticks after 1 s unless the download is shown. Forced: the
        // download starts straight away. In both cases startMsg follows after 400 ms, and all of
        // this repeats on every resume.
        if (upgradeType != 2) {
            upgradeHandler.removeMessages(countdownMsg);
            if (downloadLayout.getVisibility() != View.VISIBLE) {
                upgradeHandler.sendEmptyMessageDelayed(countdownMsg, 1000);
            }
        } else if (upgradeType == 2) {
            showDownloadProgress();

        }
        upgradeHandler.sendEmptyMessageDelayed(startMsg, 400);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
