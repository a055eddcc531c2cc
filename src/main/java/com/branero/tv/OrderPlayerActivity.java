/*
 * A full-screen player that works through a play list of PlayInfo entries. Each entry plays as a
 * video, a video with an image watermark, a video beside an image, or a picture advert with
 * background music. playNext starts an AdCheckTask, and checkAdvVideo picks among a link check,
 * playPicAdv, playMovie or another playNext for the current playInfo; the numeric code passed to
 * playNext is logged, and code 6 also records the play. Player callbacks feed back into this: a
 * finished video calls playNext(11), onProgress counts down playTime, and onPrepared seeks to a
 * saved position. onCreate registers content observers and a broadcast receiver, and onStop
 * removes them, saves the play position and finishes the activity.
 */
package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.branero.contentprovider.AdvPlayInfoContract;
import com.branero.contentprovider.ModulePlayInfoContract;
import com.branero.tv.anim.AdPlayController;
import com.branero.tv.anim.ConnectCallback;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.anim.OrderGroupManager;
import com.branero.tv.anim.PathChangeListener;
import com.branero.tv.anim.RadioController;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;
import com.branero.tv.model.PositionInfo;
import com.branero.view.AnimParentGroupView;
import com.branero.view.AnimProgressListener;
import com.branero.view.VideoPlayerControl;
import com.branero.view.VideoPlayerListener;
import com.branero.view.WatermarkView;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;

public class OrderPlayerActivity extends BaseActivity implements VideoPlayerListener {

    private RelativeLayout surfaceControlView;
    private ImageView loadBgView;
    VideoPlayerControl videoPlayer;
    AnimParentGroupView posterView;
    private WatermarkView watermarkView;

    String videoPath;
    private String watermarkPath;
    String imagePath;
    PlayInfo playInfo;
    boolean picAdvShowing;
    private boolean bgmStarted;

    private boolean firstResume = true;
    public final int codeOne = 1;
    public final int codeTwo = 2;
    public final int codeThree = 3;
    public final int codeFour = 4;
    public final int codeFive = 5;

    /**
     * Message codes sent through handler2; this class itself sends msgNext and msgHide.
     */
    static int msgStart = 200;
    static int msgNext = 201;
    static int msgHide = 202;
    static int msgShow = 203;
    static int msgTimeout = 204;
    static int msgRefresh = 205;

    private int screenWidth;
    private int screenHeight;
    /**
     * Counts progress ticks since initPlayInfos last reset it.
     */
    int updateCount;

    PlayDataStore dataManager = PlayDataStore.getInstance();
    public int playIndex = 0;
    boolean useWatermark = false;

    DataStore prefs = DataStore.getInstance();
    PlayerMessageHandler handler2;

    /**
     * Sound state for picture adverts: bgmStarted is true while the entry's own music is the
     * player's source, so playPicAdv may replace it with rotating music.
     */
    String cachedPath;
    private UriChangeObserver adObserver;
    private UriChangeObserver playObserver;
    private Thread advThread;
    LinkPlayer playManager3;
    /**
     * Saved position in milliseconds to resume from; it is set in onCreate and used once by
     * onPrepared.
     */
    int duration = 0;
    private static PlayInfo linkPlayInfo;

    OrderGroupManager orderGroupManager = OrderGroupManager.getInstance();
    AdPlayController advManager = AdPlayController.getInstance();
    PlayStateListener playCallback;
    BroadcastReceiver linkReceiver;
    AnimProgressListener zoomListener;

    /**
     * Runs the data-change work on its own thread and keeps the reference so onStop can interrupt
     * it.
     */
    void startAdvDataChange(Uri uri) {
        Logger.debug("playb", "adv data change" + MyApplication.initialized);
        advThread = new Thread(new DataChangeRunnable(this, uri));
        advThread.start();
    }

    public static void setLinkPlayInfo(PlayInfo info) {
        linkPlayInfo = info;
    }

    /**
     * Listeners are built here with this activity so they already exist when onCreate registers
     * them.
     */
    public OrderPlayerActivity() {
        playCallback = new LinkPlayCallback(this);
        linkReceiver = new PlayerBroadcastReceiver(this);
        zoomListener = new PlaybackCompletionListener(this);
        advListener = new PlayChangeListener(this);
        linkCallback = new CheckResultCallback(this);
    }

    int currentIndex = 0;

    /**
     * Branches on the entry's source, then its advert type. A link entry led by this device sends
     * a link check and returns; a link entry not led by this device skips with code 6. Random type
     * with more than one path, and custom type, set videoPath and fall through to playMovie. Loop
     * and single types show a picture advert. Other types, and a null or invalid entry, skip to
     * the next entry.
     */
    public void checkAdvVideo() {
        if (Constants.debugMode) {
            return;
        }
        if (playInfo != null && playInfo.isValid()) {
            Logger.debug("playb", "checkAdvVideo ==>" + playInfo.getWork_name());
            advManager.cancelScheduled();
            posterView.setDoAlpha(true);
            watermarkView.setVisibility(View.GONE);
            if (playInfo.getOrder_source().equals("link") && playInfo.getIs_leader().equals("1")) {
                Logger.debug("linkc", "  leader :" + playInfo.getIs_leader() + " ssssssssssss");
                LinkManager.getInstance().sendCheck(playInfo.getLink_id(), playInfo.getWork_cnt(), linkCallback, 2);
                return;
            } else if (playInfo.getOrder_source().equals("link") && !playInfo.getIs_leader().equals("1")) {
                playNext(6);
                return;
            } else {
                // Random type with one path or none keeps videoPath from the local path and falls
                // through to playMovie with the watermark on.
                if (playInfo.getAdvType() == Constants.modeRandom) {
                    videoPath = playInfo.getLocalPath();
                    useWatermark = true;
                    if (playInfo.getPaths().size() > 1) {
                        picAdvShowing = false;
                        Logger.debug("playb", " ==> + is watermark");
                        // The first path is the image if it ends in "jpg" or "png", otherwise the
                        // second path is; e.g. ["a.png", "b.mp4"] gives video b.mp4 and watermark
                        // a.png.
                        if (playInfo.getPaths().get(0).endsWith("jpg") || playInfo.getPaths().get(0).endsWith("png")) {
                            videoPath = playInfo.getPaths().get(1);
                            watermarkPath = playInfo.getPaths().get(0);
                        } else {
                            videoPath = playInfo.getPaths().get(0);
                            watermarkPath = playInfo.getPaths().get(1);
                        }

                        // The watermark is drawn only if a position is stored under its path, but
                        // the video always plays full screen at 0,0.
                        PositionInfo info = prefs.getObject(watermarkPath, PositionInfo.class);
                        videoPlayer.setMuted(false);
                        if (info != null) {
                            watermarkView.loadWatermark(watermarkPath, info.getVideoWidth(), info.getVideoHeight(),
                                    info.getVideoX(), info.getVideoY());
                        }
                        videoPlayer.setSourceWithLayout(videoPath, screenWidth, screenHeight, 0, 0, useWatermark);
                        currentIndex = 0;
                        posterView.clearChildren();
                        return;
                    }
                } else if (playInfo.getAdvType() == Constants.modeCustom && playInfo.isValid()) {
                    if (playInfo.getPaths().get(0).endsWith("jpg") || playInfo.getPaths().get(0).endsWith("png")) {
                        videoPath = playInfo.getPaths().get(1);
                        imagePath = playInfo.getPaths().get(0);
                    } else {
                        videoPath = playInfo.getPaths().get(0);
                        imagePath = playInfo.getPaths().get(1);
                    }
                    useWatermark = false;
                } else if (playInfo.getAdvType() == Constants.modeLoop) {
                    if (playInfo.isValid()) {
                        playPicAdv();
                    } else {
                        playNext(7);
                    }
                    return;
                } else if (playInfo.getAdvType() == Constants.modeSingle) {
                    playPicAdv();
                    return;
                } else {
                    playNext(8);
                    return;
                }
            }
        } else {
            playNext(4);
            return;
        }
        // Reached only by the custom type and the random type with fewer than two paths.
        playManager.addPlayOrder(String.valueOf(Constants.typeOrderPlayer));
        playMovie(3);
        Logger.debug(this, "play path=======>" + videoPath);
    }

    public void playNext(int msg) {
        Logger.debug(this, "playNext ==>" + msg);
        Logger.debug("playb", "pic next " + msg);
        watermarkView.setVisibility(View.GONE);

        // Only code 6, used for link entries not led by this device and the order-player type,
        // records the finished entry before moving on.
        if (msg == 6) {
            if (playType == Constants.typeOrderPlayer && playInfo != null) {
                recordPlay(playInfo);
            }
        }
        Log.d("next", "=====================>playnext" + msg + (playList == null) + (playInfo == null) + (playList.size() == 0));
        new AdCheckTask(this).execute();
    }

    /**
     * Shows the entry's picture advert through advManager, which returns text for the screen; an
     * empty result skips with code 10. The entry's own music wins if it is not already the source.
     * Otherwise, with "bgm_flag" set to "true", the next rotating track is set only if nothing is
     * playing or the entry's music was playing. An entry with no music of its own and the flag off
     * releases the player.
     */
    void playPicAdv() {
        picAdvShowing = true;
        posterView.setDoAlpha(false);
        currentIndex = 0;
        videoPlayer.stop();
        String text = advManager.beginPlay(playInfo);
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(playInfo.getBgmPath()) && !videoPlayer.isSourceValid(playInfo.getBgmPath())) {
                bgmStarted = true;
                videoPlayer.setSource(playInfo.getBgmPath());
            } else if (prefs.getString("bgm_flag").equals("true")) {
                String path = advManager.nextBgmPath();
                if (!TextUtils.isEmpty(path) && (!videoPlayer.isPlaying() || bgmStarted)) {
                    bgmStarted = false;
                    videoPlayer.setSource(path);
                }
                Logger.debug("bgmplay", "bgm path ==>" + path);
            } else if (TextUtils.isEmpty(playInfo.getBgmPath())) {
                bgmStarted = false;
                if (videoPlayer.isPlaying()) {
                    videoPlayer.release();
                }
            }
            // The text is applied on handler2's thread, after the sound choice.
            handler2.post(new TextUpdateRunnable(this, text));
        } else {
            playNext(10);
        }
    }

    /**
     * The msg argument is not used. An empty videoPath skips with code 9. With the watermark on,
     * the video plays unmuted at full screen, offset by the stored position or at 0,0. Without it,
     * the video plays muted at the stored size and place only if a position is stored under
     * videoPath; otherwise no source is set here.
     */
    public void playMovie(int msg) {
        Log.d("playTag", "===============================playMovie==>" + currentIndex);
        if (Constants.debugMode) {
            return;
        }
        picAdvShowing = false;
        currentIndex = 0;
        if (TextUtils.isEmpty(videoPath)) {
            playNext(9);
            return;
        }
        currentIndex = 0;
        PositionInfo info = prefs.getObject(videoPath, PositionInfo.class);
        if (useWatermark) {
            videoPlayer.setMuted(false);
            if (info == null) {
                videoPlayer.setSourceWithLayout(videoPath, screenWidth, screenHeight, 0, 0, useWatermark);
            } else {
                videoPlayer.setSourceWithLayout(videoPath, screenWidth, screenHeight, info.getVideoX(), info.getVideoY(), useWatermark);
            }
            posterView.clearChildren();
        } else {
            if (info != null) {
                videoPlayer.setMuted(true);
                handler2.post(new AdvStartRunnable(this));
                videoPlayer.setSourceWithLayout(videoPath, info.getVideoWidth(), info.getVideoHeight(), info.getVideoX(), info.getVideoY(), useWatermark);
            }
        }
        // Posted in every branch that reaches here, even when no source was set.
        handler2.post(new ViewRefreshRunnable(this));

    }

    /**
     * Resume seek for a saved position. Integer division means it only happens from 6000 ms up.
     * Example: 12000 becomes 7000, playTime drops by 7, and the seek goes to 7000. Clearing
     * duration and playMark stops later prepares from seeking again.
     */
    @Override
    public void onPrepared() {
        MyApplication.initialized = true;
        Log.d("linkp", "=============>start set duration" + duration);
        if (duration / 1000 > 5) {
            Log.d("play", "start seek");
            duration -= 5000;
            playTime -= (duration / 1000);
            videoPlayer.seekTo(duration);
            duration = 0;
            prefs.putString("playMark", "");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP) {
            event.getKeyCode();
        }
        boolean b;
        // A DPAD_UP press while upgrade info exists with an upgradeType other than 2 opens
        // UpgradeActivity in a new task and consumes the key; every other event goes through
        // normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP &&
                Beta.getUpgradeInfo() != null && Beta.getUpgradeInfo().upgradeType != 2) {
            Intent it = new Intent();
            it.setClass(this, UpgradeActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onPaused() {

    }

    /**
     * Handled as the end of the current source. During a picture advert the music is restarted:
     * the next rotating track when the entry has none or no entry is current, otherwise the entry's
     * own track. After a video the list advances with code 11.
     */
    @Override
    public void onResumed() {
        Log.d("next", "=====================>onPlayCompletion");
        if (Constants.debugMode) {
            return;
        }
        // During a picture advert this restarts music rather than advancing, so the advert stays
        // on screen until the next entry is chosen elsewhere.
        if (picAdvShowing) {
            Log.d("next", "=====================>onPlayCompletion1");
            String path = advManager.nextBgmPath();
            if (!TextUtils.isEmpty(path) && (playInfo == null || TextUtils.isEmpty(playInfo.getBgmPath()))) {
                videoPlayer.setSource(path);
            } else if (playInfo != null && !TextUtils.isEmpty(playInfo.getBgmPath())) {
                videoPlayer.setSource(playInfo.getBgmPath());
            }

        } else {
            Log.d("next", "=====================>onPlayCompletion2");
            playNext(11);
        }
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onBufferComplete() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window uses the TRANSLUCENT pixel format before any layout is set.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        MyApplication.initialized = true;
        Constants.debugMode = false;
        Logger.debug("playb", "video oncrate");
        screenWidth = prefs.getInt("screenWidthNotbar");
        screenHeight = prefs.getInt("screenHeightNotbar");
        // The horizontal layout is used when applyOrientation returns false and no device mark is
        // stored. Otherwise the rotated layout sizes load_bg to the stored screen size without the
        // bar, and applyOrientation is called again.
        if (!PlaybackUtils.applyOrientation() && TextUtils.isEmpty(prefs.getDeviceMark())) {
            setContentView(R.layout.shoplink_player_horizon_layout);
            surfaceControlView = (RelativeLayout) findViewById(R.id.surfaceCntrolView);
            videoPlayer = (VideoPlayerControl) findViewById(R.id.VideoPlayerView);
            videoPlayer.setSurfaceCtrlView(surfaceControlView);
            videoPlayer.setPlayerListener(this);
        } else {
            setContentView(R.layout.shoplink_player_layout);
            loadBgView = (ImageView) findViewById(R.id.load_bg);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            loadBgView.setLayoutParams(params);
            PlaybackUtils.applyOrientation();
            videoPlayer = (VideoPlayerControl) findViewById(R.id.VideoPlayerView);
            videoPlayer.setSurfaceCtrlView(loadBgView);
            videoPlayer.setPlayerListener(this);
        }
        watermarkView = (WatermarkView) findViewById(R.id.wmark_view);
        Logger.debug(this, "oncreate");
        advManager.setContext(this);
        if (!ShopService.serviceRunning) {
            Log.d("start", "========spvideo start");
            Intent intent = new Intent(this, ShopService.class);
            startService(intent);
        }
        // The extra key is read as "palyTime", so senders must use that spelling.
        playTime = getIntent().getIntExtra("palyTime", 0);
        playInfo = (PlayInfo) getIntent().getSerializableExtra("playinfo");
        boolean needSkip = getIntent().getBooleanExtra("playMark", false);
        // The saved position is used only when the sender asks for it with "playMark".
        if (playInfo != null && needSkip) {

            duration = playInfo.getCurPosition();
            Log.d("linkp", "=============>get duration is " + duration);
        }
        posterView = (AnimParentGroupView) findViewById(R.id.poster_view);
        posterView.setDoAlpha(true);
        posterView.setOnZoomImageStateChange(zoomListener);
        playType = getIntent().getIntExtra("curType", 0);
        playManager3 = LinkPlayer.getInstance();
        playManager3.initView(this);
        playManager3.setListener(playCallback);

        // Both observers watch their URIs and descendants; onStop unregisters them.
        adObserver = new UriChangeObserver(this, null);
        playObserver = new UriChangeObserver(this, null);
        this.getContentResolver().registerContentObserver(AdvPlayInfoContract.advUri, true, adObserver);
        this.getContentResolver().registerContentObserver(ModulePlayInfoContract.moduleUri, true, playObserver);
        // handler2 must exist before onResume posts msgNext to it.
        handler2 = new PlayerMessageHandler(this, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("shoplink.linkpaly.start.ACTION");
        filter.addAction("com.branero.playbgm.ACTION");
        filter.addAction("com.branero.link.clickplay.ACTION");
        this.registerReceiver(linkReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        Logger.debug(this, "onDestroy");
        // Clears the "invisible" flag that prepareMovieInfo also resets.
        prefs.putInt("invisible", 0);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(this, "onResume");
        Intent intent = getIntent();
        boolean linkPlay = intent.getBooleanExtra("playLink", false);
        // A link launch starts the link player with the static info from setLinkPlayInfo, which
        // must be set before this activity resumes. Otherwise only the first resume posts msgNext,
        // after 1500 ms.
        if (linkPlay) {
            LinkPlayer.getInstance().startPlay(linkPlayInfo);
        } else {
            if (firstResume) {
                firstResume = false;
                handler2.sendEmptyMessageDelayed(msgNext, 1500);
            }
        }
    }

    /**
     * -1 matches neither type, so resetVersion does nothing until refreshPlayList sets it.
     */
    private int resetType = -1;

    /**
     * The type stored by the last refreshPlayList picks which version number is reset to "0":
     * advert for the order player, module for idle.
     */
    final void resetVersion() {
        Log.d("cao_jx", "开始reset版本号" + resetType);
        if (resetType == Constants.typeOrderPlayer) {
            playManager.saveOther("adv_version_num", "0", true);

        } else if (resetType == Constants.statusIdle) {
            playManager.saveOther("module_version_num", "0", true);
        }
    }

    /**
     * The load task is started after any finish call as well.
     */
    final void initPlayInfos() {
        Logger.debug("playb", "video initPlayInfos");
        updateCount = 0;
        Logger.debug(this, "initPlayInfos");
        if (playType == Constants.typeOrderPlayer || playType == Constants.statusIdle) {
        } else if (playType == Constants.statusUnknown) {
            Log.d("finish", "finish1");
            finish();
        }
        new LoadPlayInfoTask(this).execute(new Void[0]);
    }

    //处理当前播放列表中的qr卡片
    final void prepareMovieInfo() {
        prefs.putString("qrPath", "");
        prefs.putInt("invisible", 0);
        // For the order player the current entry's id is appended to the stored QR info, e.g. "x"
        // becomes "x&info_id=7".
        String qrPath = prefs.getString("qrinfo");
        if (playType == Constants.typeOrderPlayer) {
            if (playInfo != null) {
                Log.d("cao_adv", "pInfo == null====================>" + (playInfo == null));
                qrPath += "&info_id=" + playInfo.getInfo_id();
            }
        }
        prefs.putString("qrPath", qrPath);
        // The work index is always written to the first size entry. For example, if the order
        // player's module is at index 2, sizes[0] gets index 2 and sizes[2] gets the work name.
        ArrayList<PlaySizeInfo> sizes = dataManager.getPlaySizes();
        if (Constants.typeOrderPlayer == playType && playInfo != null) {
            prefs.putObject("playMark", playInfo);
            if (sizes != null && sizes.size() != 0) {
                for (int i = 0; i < sizes.size(); i++) {
                    if (sizes.get(i).getModuleId().equals(Constants.typeOrderPlayer + "")) {
                        sizes.get(0).setWorkIndex(i);
                        sizes.get(i).setModuleName(playInfo.getWork_name());
                        break;
                    }
                }
            } else {
                sizes = new ArrayList<PlaySizeInfo>();
                PlaySizeInfo size = new PlaySizeInfo();
                size.setModuleId(Constants.typeOrderPlayer + "");
                size.setModuleName(playInfo.getWork_name());
                size.setWorkIndex(0);
                sizes.add(size);
            }
            recordPlay(playInfo);
        } else if (Constants.statusIdle == playType) {
            if (sizes == null) {
                return;
            }
            playManager.addPlayOrder(Constants.statusIdle + "");
            PlayInfo radio = RadioController.getInstance().getCurrentInfo();
            setPlayInfo(radio, 9);
            if (playInfo == null) {
                return;
            }
            prefs.putObject("playMark", playInfo);
            for (int i = 0; i < sizes.size(); i++) {
                if (sizes.get(i).getModuleId().equals(playInfo.getModuleId())) {
                    sizes.get(0).setWorkIndex(i);
                    break;
                }
            }
        }
        // The idle order was already added in the idle branch, so only the other two cases add one
        // here.
        if (Constants.typeOrderPlayer == playType) {
            playManager.addPlayOrder(Constants.typeOrderPlayer + "");
        } else if (Constants.statusIdle != playType) {
            playManager.addPlayOrder(Constants.statusIdle + "");
        }
        dataManager.savePlaySizes(sizes);
    }

    PathChangeListener advListener;

    /**
     * Records the type for resetVersion, then removes the current entry from the store. With
     * several entries it advances now and hides after 3000 ms; with one entry it hides now and
     * advances after 500 ms. Pending hide messages are removed first so only one stays queued.
     */
    final void refreshPlayList() {
        resetType = playType;
        if (playInfo != null && playList != null && playList.size() > 1) {
            dataManager.removePlayInfo(playType, playInfo);
            handler2.sendEmptyMessage(msgNext);
            handler2.removeMessages(msgHide);
            handler2.sendEmptyMessageDelayed(msgHide, 3000);
        } else if (playInfo != null && playList.size() == 1) {
            handler2.removeMessages(msgHide);
            handler2.sendEmptyMessage(msgHide);
            dataManager.removePlayInfo(playType, playInfo);
            handler2.sendEmptyMessageDelayed(msgNext, 500);
        }
    }

    public PlayInfo getPlayInfo() {
        if (playInfo != null) {
            Logger.debug("playb", "get============>" + playInfo.getWork_name() + "  " + playInfo.getModuleName());
        }
        return playInfo;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (advThread != null) {
            advThread.interrupt();
            advThread = null;
        }
        // Link entries do not save their position; others save it into "playMark" for a later
        // resume.
        if (playInfo != null && TextUtils.isEmpty(playInfo.getLink_id())) {
            playInfo.setCurPosition(videoPlayer.getCurrentPos());
            prefs.putObject("playMark", playInfo);
        }
        posterView.setOnZoomImageStateChange(null);
        videoPlayer.release();
        videoPlayer.start();
        // Unregistering throws if the receiver is not registered, so the call is wrapped.
        try {
            unregisterReceiver(linkReceiver);
        } catch (Exception e) {

        }
        handler2.removeCallbacksAndMessages(null);
        videoPlayer.setPlayerListener(null);
        try {
            this.getContentResolver().unregisterContentObserver(adObserver);
            this.getContentResolver().unregisterContentObserver(playObserver);
        } catch (Exception e) {

        }
        // The activity finishes on every stop, so a return starts it fresh through onCreate.
        this.finish();
        Logger.debug(this, "onStop");
    }

    @Override
    public void onProgress(int iPercent, int duration) {
        Intent intent = new Intent("com.branero.start.UPDATE.TIME");
        // Each tick decrements playTime before sending it, so listeners receive the remaining
        // count.
        intent.putExtra("playtime", --playTime);
        updateCount++;
        this.sendBroadcast(intent);
    }

    /**
     * The from code is only logged.
     */
    public void setPlayInfo(PlayInfo playInfo, int from) {
        if (playInfo != null) {
            Logger.debug("playb", "set============>" + playInfo.getWork_name() + "  " + playInfo.getModuleName() + from);
        }
        this.playInfo = playInfo;
    }

    @Override
    public void onMessage(String msg) {
        refreshPlayList();
    }

    ConnectCallback linkCallback;

}
