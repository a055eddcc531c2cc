/*
 * Plays a screen of ordered ad items with background music, and hands loading, refreshing,
 * broadcast handling and timing to helper objects that each receive this activity. onCreate
 * resumes folder music, starts ShopService when its running flag is down, watches the ad content
 * URI, reads the item and play time from the launching intent, and builds the play list before a
 * load task runs. scheduleNext and checkFinish change items by removing them from PlayDataStore
 * and posting MSG_SWITCH and MSG_ADVANCE to mainHandler. Music comes from the current item's own
 * path or from the files in bgmDir, and each finished track calls playNextBgm. onStop saves the
 * music index and the current item, releases the player, clears both handlers and finishes the
 * activity.
 */
package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.branero.contentprovider.AdvPlayInfoContract;
import com.branero.tv.anim.AdPlayController;
import com.branero.tv.anim.OrderGroupManager;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;
import com.branero.view.AnimParentGroupView;
import com.branero.view.VideoPlayerControl;
import com.branero.view.WatermarkView;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.ArrayList;

public class AdvPictureActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener {
    private final int MSG_PREPARE = 321;
    /**
     * MSG_ADVANCE and MSG_SWITCH are posted to mainHandler by scheduleNext and checkFinish. Each
     * pending MSG_ADVANCE is removed before a new one is sent, so at most one stays queued.
     */
    private final int MSG_ADVANCE = 322;
    private final int MSG_SWITCH = 323;
    private final int MSG_RESUME = 324;

    private static int MSG_START_PLAY = 200;
    private static int MSG_STOP_PLAY = 201;
    private static int MSG_NEXT_ITEM = 204;
    private static int MSG_REFRESH = 205;
    /**
     * Holds the same PlayDataStore.getInstance() result as the inherited playManager; scheduleNext
     * and updateQrInfo read and change items through it.
     */
    PlayDataStore playManager2 = PlayDataStore.getInstance();
    /**
     * Set to null whenever the screen moves to another item, so the paths of the old item are not
     * reused.
     */
    ArrayList<String> pathList = new ArrayList<String>();
    int listIndex = 0;
    int ownType = 0;
    /**
     * cachedData below is assigned the same OrderGroupManager.getInstance() result; initPlayList
     * and checkFinish drive the order group through this field.
     */
    OrderGroupManager playbackController = OrderGroupManager.getInstance();

    int playIndex;
    private int savedPlayTime = 0;

    String tag;
    PlayInfo playInfo;
    boolean ready;

    private Thread loadThread;
    /**
     * Index into the file listing of bgmDir; it is saved under "bgmIndex" in onStop and
     * playNextBgm and read back in onCreate.
     */
    private int bgmPos = 0;
    private String lastBgmPath;
    /**
     * Folder whose files are played in turn as background music when bgm_flag is "true" and the
     * item has no own music path.
     */
    private File bgmDir = new File(Constants.userName);
    private String bgmSource;
    String bgmFlag;
    public int playState = 0;
    private boolean paused = false;
    private DataStore store = DataStore.getInstance();
    private VideoPlayerControl videoPlayerView;
    private RelativeLayout surfaceControlView;
    MediaPlayer mediaPlayer;

    private WatermarkView watermarkView;

    public final int KIND_IMAGE = 1;
    public final int KIND_VIDEO = 2;
    public final int KIND_TEXT = 3;
    public final int KIND_MENU = 4;
    public final int KIND_EXIT = 5;
    /**
     * LinkPlayer instance that onCreate binds to this activity through initView.
     */
    private LinkPlayer hostHelper;
    private int pendingCount = 0;
    OrderGroupManager cachedData = OrderGroupManager.getInstance();
    private AdPlayController uiHelper = AdPlayController.getInstance();
    private AdvDataObserver settingsObserver;

    /**
     * Registered twice in onCreate and unregistered in onStop; it receives the link-play,
     * background-music and link-click broadcasts.
     */
    BroadcastReceiver playReceiver = new AdvPictureReceiver(this);

    Handler startHandler = new PlayTimeHandler(this);
    Handler mainHandler = new AdvPictureHandler(this);
    AnimParentGroupView animParent;

    /**
     * Holds the same key as the literal "bgmIndex" used in onCreate and playNextBgm, so all of
     * them read and write one cache entry.
     */
    private String bgmIndexKey = "bgmIndex";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("playb", "pic oncrate");

        //上次停留
        bgmFlag = cache.getString("bgm_flag");
        // When bgm_flag is "true", music resumes at the stored folder index. An index past the
        // last file wraps to 0, and -1 picks file 0. With 3 files, a stored 5 plays file 0. An
        // empty folder plays nothing (as in playNextBgm).
        if (bgmFlag.equals("true") && bgmDir.list() != null && bgmDir.list().length > 0) {
            bgmPos = cache.getInt("bgmIndex");
            if (bgmPos > bgmDir.list().length - 1) {
                bgmPos = 0;
            }
            bgmSource = bgmDir.listFiles()[bgmPos == -1 ? 0 : bgmPos].getAbsolutePath();
            playBgm();
        }
        // ShopService is started only when its static serviceRunning flag is false; the same check
        // runs again later in onCreate.
        if (!ShopService.serviceRunning) {
            Logger.debug(this, "========advpic start");
            Intent serverUtil = new Intent(this, ShopService.class);
            this.startService(serverUtil);
        }
        Logger.debug(this, "onCreate");
        settingsObserver = new AdvDataObserver(this, null);
        getContentResolver().registerContentObserver(
                AdvPlayInfoContract.advUri, true,
                settingsObserver);
        // playType is overwritten later in onCreate by the "curType" extra, which defaults to 0.
        playType = Constants.typeOrderPlayer;
        playInfo = (PlayInfo) getIntent().getSerializableExtra("playinfo");
        setContentView(R.layout.adv_picture_layout);
        ready = true;
        // The extra key is spelled "palyTime" here and at the later read. 0 means none was given.
        // savedPlayTime keeps this value from before any fallback sum.
        playTime = getIntent().getIntExtra("palyTime", 0);
        savedPlayTime = playTime;
        this.animParent = (AnimParentGroupView) findViewById(R.id.parent);
        this.animParent.reset();

        animParent.setOnZoomImageStateChange(new PictureListener(this));
        this.initPlayList();
        // Without a positive time from the intent, the total comes from the items that count. For
        // example, two such items of 10 s and 15 s give 25.
        if (playTime < 1) {
            playTime = sumValidPlayTime(playList);
        }
        // The refresher runs on mainHandler 500 ms after creation, once the layout and play list
        // are set up.
        mainHandler.postDelayed(new AdvPictureRefresher(this), 500);


        // This first filter registration is replaced at the end of onCreate by one that also
        // carries the link-click action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shoplink.linkpaly.start.ACTION");
        // 音乐
        intentFilter.addAction("com.branero.playbgm.ACTION");
        this.registerReceiver(playReceiver, intentFilter);
        //使用surfaceView时所有控件的默认父控件
        surfaceControlView = (RelativeLayout) findViewById(R.id.surfaceCntrolView);
        // 使用surfaceView进行mp4视频播放时的渲染窗体
        videoPlayerView = (VideoPlayerControl) findViewById(R.id.VideoPlayerView);
        // The video view needs the surface control layout as the parent of its controls before it
        // plays.
        videoPlayerView.setSurfaceCtrlView(surfaceControlView);
        // 水印的功能
        watermarkView = (WatermarkView) findViewById(R.id.wmark_view);

        Logger.debug(this, "oncreate");
        uiHelper.setContext(this);
        if (!ShopService.serviceRunning) {
            Log.d("start", "========spvideo start");
            Intent serverUtil = new Intent(this, ShopService.class);
            this.startService(serverUtil);
        }
        // Re-reads the launching intent. The play time defaults to the value computed so far, so a
        // summed time survives when the extra is absent. playInfo is replaced by the extra (null
        // when absent), even when initPlayList took an item from the order group.
        playTime = this.getIntent().getIntExtra("palyTime", playTime);
        playInfo = (PlayInfo) this.getIntent().getSerializableExtra("playinfo");
        this.getIntent().getBooleanExtra("playMark", false);
        playType = this.getIntent().getIntExtra("curType", 0);
        hostHelper = LinkPlayer.getInstance();
        hostHelper.initView(this);
        intentFilter.addAction("shoplink.linkpaly.start.ACTION");
        intentFilter.addAction("com.branero.playbgm.ACTION");
        intentFilter.addAction("com.branero.link.clickplay.ACTION");
        // The receiver is unregistered first, so that afterwards it listens only under the final
        // filter with all three actions.
        this.unregisterReceiver(playReceiver);
        this.registerReceiver(playReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Any failure to unregister the content observer is swallowed, so super.onDestroy still
        // runs and the base class unregisters its own receiver.
        try {
            getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = false;
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            tag = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (Beta.getUpgradeInfo() != null && Beta.getUpgradeInfo().upgradeType != 2) {
                Intent intent = new Intent();
                intent.setClass(this, UpgradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                return true;
            }
            tag = super.onKeyDown(keyCode, event);
        } else {
            tag = super.onKeyDown(keyCode, event);
        }
        return tag;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug(this, "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {

        Logger.debug(this, "onStop");
        if (loadThread != null) {
            loadThread.interrupt();
        }
        if (bgmFlag.equals("true")) {
            bgmPos++;
            cache.putInt(bgmIndexKey, bgmPos);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        unregisterReceiver(playReceiver);
        cache.putObject("playMark", playInfo);
        this.animParent.setOnZoomImageStateChange(null);
        this.animParent.reset();

        // Clearing both queues keeps delayed switch, advance and refresh messages from running
        // after the activity has finished.
        mainHandler.removeCallbacksAndMessages(null);
        startHandler.removeCallbacksAndMessages(null);
        finish();
        super.onStop();
    }

    /**
     * 顺序查找下一条播放的广告
     */
    final void scheduleNext() {
        // With no item or at most one entry in the list, only a single remaining item is handled:
        // it is removed under the current playType, MSG_ADVANCE is sent at once and MSG_SWITCH
        // follows after 1 s. With a null item nothing happens.
        if (playInfo == null || playList == null || playList.size() <= 1) {
            if (playInfo != null && playList.size() == 1) {
                playManager2.removePlayInfo(playType, playInfo);
                mainHandler.removeMessages(MSG_ADVANCE);
                mainHandler.sendEmptyMessage(MSG_ADVANCE);
                mainHandler.sendEmptyMessageDelayed(MSG_SWITCH, 1000);
                return;
            } else {
                return;
            }
        }
        // With several entries, the current item is removed under the order-player type,
        // MSG_SWITCH is sent at once and a single MSG_ADVANCE is queued 3 s later.
        playManager2.removePlayInfo(Constants.typeOrderPlayer, playInfo);
        pathList = null;
        mainHandler.sendEmptyMessage(MSG_SWITCH);
        mainHandler.removeMessages(MSG_ADVANCE);
        mainHandler.sendEmptyMessageDelayed(MSG_ADVANCE, 3000);
        return;
    }

    /**
     * The order list has ended and advanceType chose the radio: the radio modules play in
     * OrderPlayerActivity, and this screen closes.
     */
    final void switchToRadio() {
        Intent intent = new Intent(getApplicationContext(), OrderPlayerActivity.class);
        intent.putExtra("curType", Constants.statusIdle);
        startActivity(intent);
        // Pending play-time messages are dropped before finishing, so none of them fires for the
        // closed screen.
        startHandler.removeCallbacksAndMessages(null);
        finish();
    }

    final void startLoadThread() {
        // The thread is kept in loadThread so that onStop can interrupt it.
        loadThread = new Thread(new AdvRefreshTask(this));
        loadThread.start();
    }

    final void updateBgm() {
        // Re-reads bgm_flag on each item change. When the new item has the same music path as the
        // last one, the current track keeps playing without a restart.
        bgmFlag = cache.getString("bgm_flag");
        if (lastBgmPath != null && playInfo.getBgmPath() != null) {
            if (playInfo.getBgmPath().equals(lastBgmPath)) {
                return;
            }
        }
        // An item without music while the folder mode is off stops and drops the player.
        if (playInfo.getBgmPath() == null && mediaPlayer != null
                && bgmFlag.equals("false")) {
            lastBgmPath = null;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        } else if (ownType != Constants.modeLoop && lastBgmPath != null
                && playInfo.getBgmPath() == null && mediaPlayer != null
                && bgmFlag.equals("true")) {
            lastBgmPath = null;
            playNextBgm();
            return;
        }
        // In any other case the item's path, which may be null, becomes the source. Nothing new
        // starts when the path is empty, so the current track keeps playing.
        bgmSource = playInfo.getBgmPath();
        lastBgmPath = playInfo.getBgmPath();

        if (!TextUtils.isEmpty(bgmSource)) {
            // Both branches call playBgm, which releases any existing player itself.
            if (mediaPlayer != null) {
                this.playBgm();
            } else {
                playBgm();
            }
        }
    }

    /**
     * Rebuilds "qrPath" from the stored "qrinfo" plus this item's id. For example, "u?a=1" with id
     * 42 becomes "u?a=1&info_id=42". Without an item, the path stays empty.
     */
    public void updateQrInfo() {
        DataStore.getInstance().putString("qrPath", "");
        String qrPath = DataStore.getInstance().getString("qrinfo");
        if (playInfo == null) {
            DataStore.getInstance().putString("qrPath", "");
        } else {
            qrPath = qrPath + "&info_id=" + playInfo.getInfo_id();
            Log.d("cao_jx", "pic qr path====================>" + qrPath);
            DataStore.getInstance().putString("qrPath", qrPath);
            ArrayList<PlaySizeInfo> sizeList = playManager2.getPlaySizes();
            // With no saved sizes, a single order-player module entry with work index 0 is saved.
            // Otherwise the position of the order-player module is written as the work index of
            // the list's first entry. For example, a module at position 2 sets entry 0's index to
            // 2.
            if (sizeList == null || sizeList.size() == 0) {
                sizeList = new ArrayList<PlaySizeInfo>();
                PlaySizeInfo size = new PlaySizeInfo();
                size.setModuleId(Constants.typeOrderPlayer + "");
                size.setModuleName(this.getString(R.string.adv_module_name));
                size.setWorkIndex(0);
                sizeList.add(size);
            } else {
                for (int index = 0; index < sizeList.size(); index++) {
                    PlaySizeInfo size = sizeList.get(index);
                    if (size.getModuleId().equals(Constants.typeOrderPlayer + "")) {
                        sizeList.get(0).setWorkIndex(index);
                        break;
                    }
                }

            }
            playManager2.savePlaySizes(sizeList);
        }

    }

    /**
     * 初始化广告列表
     */
    void initPlayList() {
        // In ignoreOtherActive mode, the item and the total play time come from the order group
        // and loading starts at once. Otherwise the valid items from PlayDataStore form playList,
        // and the item read from the intent decides between loading and sending message 0 to
        // mainHandler.
        playIndex = 0;
        OrderGroupManager.getInstance().initOrderGroup();
        if (playbackController.ignoreOtherActive) {
            playInfo = playbackController.nextPlayInfo();
            if (playTime < 1) {
                playTime = playbackController.getTotalPlayTime();
            }
            pathList = null;
            listIndex = 0;
            this.executeLoadTask();
            return;
        }
        this.playList = PlayDataStore.getInstance().getValidPlayInfos();
        playType = Constants.typeOrderPlayer;
        if (playInfo == null || playList.size() <= 0) {
            mainHandler.sendEmptyMessage(0);
        } else {
            this.executeLoadTask();
        }
    }

    public void executeLoadTask() {
        // Each call starts a new AdvLoadTask bound to this activity, with an empty argument array.
        new AdvLoadTask(this).execute(new Void[0]);
    }

    public void playBgm() {
        // bgmSource is parsed as a URI, so a plain file path from bgmDir or from the item works.
        // MediaPlayer.create returns null when it cannot prepare the source; then no music plays
        // and mediaPlayer stays null.
        Uri uri = Uri.parse(bgmSource);
        if (mediaPlayer != null) {
            // Stop and reset are wrapped because the old player may already be released. A failure
            // there must not block creating the new one. The old player is then released.
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (Exception e) {
            }
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(getApplicationContext(), uri);
        if (mediaPlayer != null) {
            // The completion listener chains tracks: each finished track calls playNextBgm.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    public void playAdvIfMatch() {
        // A play is counted only when the item's play status is resultNone and its type is single
        // or loop; recordPlay then raises both its total and its weekly counter.
        if (playInfo == null) {
            return;
        }
        if (PlaybackUtils.getPlayStatus(playInfo) != Constants.resultNone) {
            return;
        }
        if (playInfo.getAdvType() == Constants.modeSingle
                || playInfo.getAdvType() == Constants.modeLoop) {
            this.recordPlay(playInfo);
        }
    }

    void checkFinish() {
        // Debug mode keeps the screen open. In order-player mode the order group index is rewound
        // before the decision.
        Logger.debug(this, "start act");
        if (Constants.debugMode) {
            return;
        }
        if (playType == Constants.typeOrderPlayer) {
            playbackController.rewindIndex();
        }
        Logger.debug("link", "start video for advpic");
        // For link-sourced items, a leader only logs. A non-leader closes the screen when the list
        // has one entry, and otherwise clears the paths and switches item. Any other item clears
        // the queues, empties "playMark" and finishes.
        if (playInfo != null && playInfo.getOrder_source().equals("link")) {
            Logger.debug("vplayer", "  leader :" + playInfo.getIs_leader());
            if (playInfo.getIs_leader().equals("1")) {
                Logger.debug("vplayer",
                        "s player start send : wcnt :" + playInfo.getWork_cnt());
            } else if (playList.size() == 1) {
                finish();
            } else {
                pathList = null;
                mainHandler.sendEmptyMessage(MSG_SWITCH);
            }
        } else {
            mainHandler.removeMessages(0);
            startHandler.removeCallbacksAndMessages(null);
            cache.putObject("playMark", "");
            finish();
        }

    }

    public void playNextBgm() {
        // The index moves forward before the null check, so it advances even when no item is set.
        bgmPos++;
        if (playInfo == null) {
            return;
        }

        // Folder mode plays the next file and wraps to file 0 past the end. With 3 files, bgmPos 2
        // becomes 3, fails the bound check and resets to 0.
        if (bgmFlag.equals("true")
                && TextUtils.isEmpty(playInfo.getBgmPath())) {
            if (bgmDir.list() != null && bgmDir.list().length > 0) {
                if (bgmPos < bgmDir.list().length) {
                    bgmSource = bgmDir.listFiles()[bgmPos]
                            .getAbsolutePath();
                    playBgm();
                    cache.putInt(bgmIndexKey, bgmPos);
                } else {
                    bgmPos = 0;
                    bgmSource = bgmDir.listFiles()[bgmPos]
                            .getAbsolutePath();
                    playBgm();
                    cache.putInt(bgmIndexKey, bgmPos);
                }
            }
            cache.putInt("bgmIndex", bgmPos);
        } else if (!TextUtils.isEmpty(playInfo.getBgmPath())) {
            bgmSource = playInfo.getBgmPath();
            playBgm();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNextBgm();
    }

}
