/*
 * Each test builds the stored state directly, then starts one screen or service and advances
 * Robolectric's main looper with run while background threads work in real time. The state is
 * adverts put into PlayDataStore through advert, row and groupAdvert, plus the screen sizes and
 * qrinfo in DataStore. launch first checks that the manifest resolves the screen. Progress is read
 * from the playtime extras of the UPDATE.TIME broadcasts, from fields the activities expose, from
 * DataStore keys and from the module content provider. Every polling loop is bounded by a step
 * count, so a stuck screen fails an assertion instead of hanging.
 */
package com.branero.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.branero.contentprovider.ModulePlayInfoTable;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.model.PlayInfo;
import com.branero.view.AsynScrollTextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens and services of this version that nothing in the app opens, each started by the host
 * with the extras it reads: AdvPictureActivity, PicturewallActivity, TimeUpdateService, TestAct and
 * MediaPlayerActivity. The store holds what a sync would have left (adverts, radio modules).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class OtherScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataStore store = DataStore.getInstance();
    private File media;

    @Before
    public void setUp() throws Exception {
        // The media are copied afresh for each test, so the paths in every row point into that
        // test's own folder.
        media = folder.newFolder();
        for (String name : new String[]{"pic1.png", "pic2.png", "tone1.wav", "poster.jpg", "clip1.mp4"}) {
            Files.copy(new File("stubs/data/media", name).toPath(), new File(media, name).toPath());
        }
        // As Host does: native graphics first used on the main thread, media info for MediaPlayer.
        BitmapFactory.decodeFile(new File(media, "pic1.png").getPath());
        // Every clip reports a 5000 ms duration and is prepared after 10 ms. The bgm test relies
        // on that 5 s length to see the next track start.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(5000, 10);
            }
        });
        // What MainActivity stores on every start (screen sizes) and the login answer (qrinfo).
        store.putInt("screenWidth", 1920);
        store.putInt("screenHeight", 1080);
        store.putInt("screenWidthNotbar", 1920);
        store.putInt("screenHeightNotbar", 1080);
        store.putString("qrinfo", "https://qr.example/t?id=T0001");
    }

    /** An advert row as the download leaves it in the adv table. */
    private PlayInfo advert(String orderId, int advType, String bgm, String... files) {
        PlayInfo info = row(orderId, advType, bgm, files);
        PlayDataStore.getInstance().insertPlayInfo(Constants.typeOrderPlayer, info);
        return info;
    }

    /** A single picture of package P1, whose orders ignore the other orders, as the sync stores it. */
    private PlayInfo groupAdvert(String orderId, String file) {
        PlayInfo info = row(orderId, Constants.modeSingle, null, file);
        info.setOrder_source("package");
        info.setPackage_id("P1");
        info.setIgnoreOther("1");
        info.setIsLimit("0");
        PlayDataStore.getInstance().addPid("P1");
        PlayDataStore.getInstance().insertPlayInfo(Constants.typeOrderPlayer, info);
        return info;
    }

    /**
     * info_id is "I" followed by the order id, so S1 gives IS1, which ends the expected qrPath.
     * The first file becomes localPath, module_seats is the number of files, and a null bgm leaves
     * bgmPath null. files must not be empty, or paths.get(0) throws.
     */
    private PlayInfo row(String orderId, int advType, String bgm, String... files) {
        PlayInfo info = new PlayInfo();
        info.setType(Constants.typeOrderPlayer);
        info.setOrderId(orderId);
        info.setInfo_id("I" + orderId);
        info.setWork_name(orderId);
        info.setOrder_source("order");
        info.setStartDate("20200101");
        info.setEndDate("20991231");
        info.setAdvType(advType);
        info.setPlayTime(30);
        ArrayList<String> paths = new ArrayList<String>();
        for (String file : files) {
            paths.add(new File(media, file).getPath());
        }
        info.setLocalPath(paths.get(0));
        info.setPaths(paths);
        info.setModule_seats(paths.size());
        info.setBgmPath(bgm == null ? null : new File(media, bgm).getPath());
        return info;
    }

    /**
     * The extra key palyTime is kept exactly as spelled. Its value is the first playtime
     * broadcast: 60 gives 60, 59, 58.
     */
    private AdvPictureActivity startAdvPicture(PlayInfo info, int playTime) {
        Intent intent = new Intent(app, AdvPictureActivity.class);
        intent.putExtra("playinfo", info);
        intent.putExtra("palyTime", playTime);
        intent.putExtra("curType", Constants.typeOrderPlayer);
        return launch(AdvPictureActivity.class, intent);
    }

    /** Starts an activity as the host does an explicit intent: found in the manifest, then created. */
    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        assertNotNull(cls.getSimpleName() + " in the manifest", app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Advances the clock in steps of 100 ms, letting background threads work. */
    private static void run(long millis) {
        // Takes one step per 100 ms started, so run(5500) makes 55 steps and run(50) makes one.
        // The 2 ms real sleep lets background threads run between steps, and an interrupt is
        // restored rather than swallowed.
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the clock until count play-time broadcasts went out: the first comes when the first
     * picture is shown, after its loading in the background.
     */
    private void runUntilTicks(int count) {
        // Gives up after 300 rounds of 100 ms, that is 30 simulated seconds, and leaves the
        // assertions to report a shortfall.
        for (int i = 0; i < 300 && playTimes().size() < count; i++) {
            run(100);
        }
    }

    private List<Integer> playTimes() {
        List<Integer> times = new ArrayList<Integer>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.branero.start.UPDATE.TIME".equals(intent.getAction())) {
                // A broadcast without a playtime shows up as -100, so it cannot be mistaken for a
                // real count of 0.
                times.add(intent.getIntExtra("playtime", -100));
            }
        }
        return times;
    }

    @Test
    public void advertPicturesPlayWithTheirMusicAndTheRemainingTime() {
        PlayInfo single = advert("S1", Constants.modeSingle, "tone1.wav", "pic1.png");
        advert("L1", Constants.modeLoop, null, "pic1.png", "pic2.png");
        AdvPictureActivity activity = startAdvPicture(single, 60);
        runUntilTicks(3);

        assertEquals(1, activity.animParent.getChildCount());
        assertEquals(DataSource.toDataSource(app, Uri.parse(new File(media, "tone1.wav").getPath())),
                shadowOf(activity.mediaPlayer).getDataSource());
        assertEquals(Arrays.asList(60, 59, 58), playTimes().subList(0, 3));
        assertEquals("https://qr.example/t?id=T0001&info_id=IS1", store.getString("qrPath"));
        assertEquals("S1", store.getObject("playMark", PlayInfo.class).getOrderId());
        assertEquals("4", PlayDataStore.getInstance().getPlaySizes().get(0).getModuleId());

        run(30000);
        assertEquals("L1", activity.playInfo.getOrderId());
    }

    @Test
    public void withoutMusicOfItsOwnTheAdvertPlaysTheBgmFolderInTurn() throws Exception {
        // With bgm_flag "true" and bgmIndex 0, an advert without its own music plays the first
        // file in the folder. At 5.5 s, past the 5000 ms clip length, the second track is playing
        // and bgmIndex has moved to 1.
        File[] tracks = bgmFolder("bgm1.mp3", "bgm2.mp3");
        store.putString("bgm_flag", "true");
        store.putInt("bgmIndex", 0);
        AdvPictureActivity activity = startAdvPicture(advert("S1", Constants.modeSingle, null, "pic1.png"), 60);
        assertEquals(DataSource.toDataSource(app, Uri.parse(tracks[0].getPath())), shadowOf(activity.mediaPlayer).getDataSource());

        run(5500);
        assertEquals(DataSource.toDataSource(app, Uri.parse(tracks[1].getPath())), shadowOf(activity.mediaPlayer).getDataSource());
        assertEquals(1, store.getInt("bgmIndex"));
    }

    @Test
    public void anEmptyBgmFolderLeavesTheAdvertSilent() throws Exception {
        bgmFolder();
        store.putString("bgm_flag", "true");
        AdvPictureActivity activity = startAdvPicture(advert("S1", Constants.modeSingle, null, "pic1.png"), 60);
        runUntilTicks(1);
        assertEquals(1, activity.animParent.getChildCount());
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void aCustomEntryIsHandedBackToTheCaller() {
        store.putObject("playMark", advert("S1", Constants.modeSingle, null, "pic1.png"));
        AdvPictureActivity activity = startAdvPicture(advert("C1", Constants.modeCustom, null, "poster.jpg", "clip1.mp4"), 60);
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            run(100);
        }
        assertTrue(activity.isFinishing());
        assertNull(store.getObject("playMark", PlayInfo.class));
    }

    @Test
    public void atTheEndOfTheListTheRadioModulesPlayInTheOrderPlayer() {
        PlayInfo module = new PlayInfo();
        module.setModuleId("M1");
        module.setModule_seats(1);
        module.setLocalPath(new File("stubs/data/media/radio1.mp4").getAbsolutePath());
        module.setPlayTime(30);
        PlayDataStore.getInstance().savePlayInfo(Constants.statusIdle, module);
        AdvPictureActivity activity = startAdvPicture(advert("S1", Constants.modeSingle, null, "pic1.png"), 30);
        runUntilTicks(1);
        run(31500);

        assertTrue(activity.isFinishing());
        assertEquals(1, store.getInt("S1"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Constants.statusIdle, next.getIntExtra("curType", -1));
        OrderPlayerActivity player = launch(OrderPlayerActivity.class, next);
        for (int i = 0; i < 300 && player.videoPath == null; i++) {
            run(100);
        }
        assertEquals(module.getLocalPath(), player.videoPath);
    }

    @Test
    public void aChangeOfTheAdvertTableRefreshesTheList() throws Exception {
        PlayInfo first = advert("S1", Constants.modeSingle, null, "pic1.png");
        advert("S2", Constants.modeSingle, null, "pic2.png");
        AdvPictureActivity activity = startAdvPicture(first, 60);
        runUntilTicks(3);

        advert("S3", Constants.modeSingle, null, "pic2.png");
        waitFor(activity, 3);
        // Polls in real time rather than running the clock, because the refresh thread, not the
        // main looper, sets playTime.
        for (int i = 0; i < 250 && activity.playTime != 90 - activity.playIndex; i++) {
            Thread.sleep(20);
        }
        assertEquals(90 - activity.playIndex, activity.playTime);

        PlayDataStore.getInstance().removePlayInfo(Constants.typeOrderPlayer, first);
        waitFor(activity, 2);
        for (int i = 0; i < 300 && !store.getString("qrPath").endsWith("IS2"); i++) {
            run(100);
        }
        assertEquals("S2", store.getObject("playMark", PlayInfo.class).getOrderId());
        assertEquals("https://qr.example/t?id=T0001&info_id=IS2", store.getString("qrPath"));
    }

    @Test
    public void anOrderGroupThatIgnoresTheOtherOrdersPlaysInTurnAndAgain() throws Exception {
        PlayInfo first = groupAdvert("G1", "pic1.png");
        groupAdvert("G2", "pic2.png");
        advert("S1", Constants.modeSingle, null, "pic1.png");
        AdvPictureActivity activity = startAdvPicture(first, 60);
        runUntilTicks(1);
        run(31500);
        assertEquals("G2", activity.playInfo.getOrderId());
        run(31500);
        assertEquals("G1", activity.playInfo.getOrderId());

        // A change of the table while a group plays checks the group again after 500 ms.
        groupAdvert("G3", "pic2.png");
        // Waits in real time for the table change to post message 324 from off the main thread.
        // The 600 ms run then covers its 500 ms delay, after which the total is 90 from the three
        // group rows of 30 s.
        for (int i = 0; i < 250 && !activity.mainHandler.hasMessages(324); i++) {
            Thread.sleep(20);
        }
        run(600);
        assertEquals(90, activity.playbackController.getTotalPlayTime());
    }

    @Test
    public void withNoPicturesStoredThePictureWallGoesBackToThePlayer() {
        PicturewallActivity activity = launch(PicturewallActivity.class, new Intent(app, PicturewallActivity.class));
        run(3000);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.typeOrderPlayer, next.getIntExtra("curType", -1));
    }

    @Test
    public void theTimeOverlayShowsTheRemainingPlayTime() {
        Intent start = new Intent(app, TimeUpdateService.class);
        assertNotNull(app.getPackageManager().resolveService(start, 0));
        ServiceController<TimeUpdateService> controller = Robolectric.buildService(TimeUpdateService.class, start).create();
        AsynScrollTextView text = (AsynScrollTextView) ReflectionHelpers.getField(controller.get(), "playTimeText");
        Intent update = new Intent("com.branero.start.UPDATE.TIME");
        update.putExtra("playtime", 125);
        app.sendBroadcast(update);
        run(100);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("02:05", ReflectionHelpers.getField(text, "txt"));

        app.sendBroadcast(new Intent("com.branero.start.INVSIBLE.TIME.VIEW"));
        run(100);
        assertEquals(View.INVISIBLE, text.getVisibility());

        app.sendBroadcast(new Intent("com.branero.start.INVSIBLE.INFO.ACTION"));
        run(100);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void theTestScreenWritesDeletesUpdatesAndReadsModuleRows() throws Exception {
        ShadowLog.clear();
        Activity activity = launch(TestAct.class, new Intent(app, TestAct.class));
        activity.findViewById(R.id.button1).performClick();
        assertEquals(50, waitForRows(null, 50));
        activity.findViewById(R.id.button2).performClick();
        assertEquals(49, waitForRows(null, 49));
        activity.findViewById(R.id.button3).performClick();
        assertEquals(1, waitForRows("info_id='ccccccccc'", 1));
        activity.findViewById(R.id.button4).performClick();
        for (int i = 0; i < 250 && logged("读取耗时") == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(logged("写入耗时"));
        assertNotNull(logged("读取耗时"));
    }

    @Test
    public void theEmptyMediaPlayerScreenStarts() {
        // The screen starts without finishing and adds no views under the content frame.
        Activity activity = launch(MediaPlayerActivity.class, new Intent(app, MediaPlayerActivity.class));
        assertFalse(activity.isFinishing());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    /** Lets the button's thread work until the module table has count rows matching where. */
    private int waitForRows(String where, int count) throws InterruptedException {
        int rows = -1;
        for (int i = 0; i < 250 && rows != count; i++) {
            Thread.sleep(20);
            Cursor cursor = app.getContentResolver().query(ModulePlayInfoTable.CONTENT_URI, null, where, null, null);
            rows = cursor.getCount();
            cursor.close();
        }
        return rows;
    }

    /**
     * Returns the first message under tag contenp that starts with prefix, or null when there is
     * none.
     */
    private static String logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("contenp")) {
            if (item.msg.startsWith(prefix)) {
                return item.msg;
            }
        }
        return null;
    }

    /** Lets the refresh thread of a table change run until the activity's list has size entries. */
    private static void waitFor(AdvPictureActivity activity, int size) throws InterruptedException {
        // Polls in real time for up to about 5 s, then asserts the size itself, so callers need no
        // check of their own.
        for (int i = 0; i < 250 && activity.playList.size() != size; i++) {
            Thread.sleep(20);
        }
        assertEquals(size, activity.playList.size());
    }

    /** The music folder (Constants.userName) as the bgm download leaves it, in its listing order. */
    private File[] bgmFolder(String... names) throws Exception {
        // Deletes what the folder already holds before copying, so only the given names remain.
        File dir = new File(Constants.userName);
        for (File old : dir.listFiles()) {
            old.delete();
        }
        for (String name : names) {
            Files.copy(new File("stubs/data/media", name).toPath(), new File(dir, name).toPath());
        }
        // Returns the folder listing rather than the names, so tracks[0] is the first file in
        // listFiles order, which need not be the first name given.
        return dir.listFiles();
    }
}
