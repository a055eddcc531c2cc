package com.branero.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.branero.tv.anim.AdPlayController;
import com.branero.tv.anim.OrderGroupManager;
import com.branero.tv.anim.RadioController;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayCountInfo;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;
import com.branero.view.HorizontaVideoPlayerView;
import com.branero.view.VerticalVideoPlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player as the program opens it: the stand-in's data is synced by the service, and the
 * player (OrderPlayerActivity) is started by the app itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PlaybackTest implements ShadowMediaPlayer.CreateListener {

    private static final String ADV = "pigeon/term/activity/getadvlist";
    private static final String MODULES = "pigeon/term/activity/getmodulelist";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private int mediaMillis = 5000;

    @Override
    public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
        players.add(player);
    }

    /** A new process: the app's singletons of playback start empty, as at a start on the device. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(AdPlayController.class, "instance", null);
        ReflectionHelpers.setStaticField(RadioController.class, "radioPlayController", null);
        ReflectionHelpers.setStaticField(OrderGroupManager.class, "instance", null);
    }

    @After
    public void stopHost() {
        ShadowMediaPlayer.setCreateListener(null);
        if (host != null) {
            host.stop();
        }
    }

    // ---- jobs ----

    @Test
    public void pictureAdvertsShowSingleThenLoopWithTheirOwnOrTheFolderMusic() throws Exception {
        File data = data();
        noRadio(data);
        start(data);
        assertTrue(awaitEntry("Single picture with music", 5));
        assertTrue(awaitShows("adv/pic1.png", 3));
        assertTrue(player().picAdvShowing);
        assertTrue(awaitPlaying("tone1.wav", 2));

        // A single picture stays 31 s, then the loop shows its two pictures 15 s each.
        assertTrue(awaitEntry("Picture loop", 31));
        assertTrue(awaitShows("adv/pic2.png", 3));
        for (int i = 0; i < 60 && (playing() == null || !playing().startsWith("bgm")); i++) {
            host.run(Duration.ofMillis(100));
        }
        String first = playing();
        assertTrue(first, first != null && first.startsWith("bgm"));
        assertEquals(index(first), DataStore.getInstance().getInt("bgmIndex"));
        for (int i = 0; i < 60 && (playing() == null || first.equals(playing())); i++) {
            host.run(Duration.ofMillis(100));
        }
        String second = playing();
        assertTrue(second, second != null && second.startsWith("bgm") && !second.equals(first));
        assertEquals(index(second), DataStore.getInstance().getInt("bgmIndex"));
        // At the list's end AdCheckTask clears the entry; a track that ends then goes on with the
        // next folder track.
        PlayInfo entry = player().playInfo;
        player().playInfo = null;
        assertTrue(awaitPlaying(first, 6));
        assertEquals(index(first), DataStore.getInstance().getInt("bgmIndex"));
        player().playInfo = entry;
        assertTrue(awaitShows("adv/pic3.jpg", 15));
        assertTrue(awaitEntry("Video with watermark", 16));
    }

    @Test
    public void randomModePlaysTheVideoFullScreenWithTheWatermarkFromItsPosition() throws Exception {
        File data = data();
        keepOrders(data, "O1003");
        noRadio(data);
        start(data);
        assertTrue(awaitEntry("Video with watermark", 5));
        assertTrue(awaitPlaying("clip1.mp4", 3));
        assertLayout((View) player().videoPlayer, 1920, 1080, 0, 0);
        View mark = player().findViewById(R.id.wmark_view);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertLayout(mark, 160, 80, 1700, 40);
    }

    @Test
    public void customModeStartsTheVideoInItsRegionOnceThePosterShows() throws Exception {
        File data = data();
        keepOrders(data, "O1004");
        noRadio(data);
        start(data);
        boolean posterFirst = false;
        for (int i = 0; i < 50 && !"clip2.mp4".equals(playing()); i++) {
            host.run(Duration.ofMillis(100));
            posterFirst = player() != null && player().posterView.getChildCount() > 0;
        }
        assertEquals("clip2.mp4", playing());
        assertTrue(posterFirst);
        assertTrue(awaitShows("adv/poster.jpg", 2));
        assertLayout((View) player().videoPlayer, 800, 450, 960, 300);
    }

    @Test
    public void radioModulesPlayTheirVideosInTurnReportTheModuleAndKeepTheResumeIndex() throws Exception {
        File data = data();
        twoRadios(data);
        start(data);

        // A seat of 30 s holds one 20 s video: M01 plays radio1, then M02 its only video (the
        // change is reported in the play sizes), then M01 goes on from the video it kept.
        assertEquals("[radio1.mp4, radio3.mp4]", sequence(2, 15).toString());
        assertEquals(Constants.statusIdle, player().playType);
        assertEquals(1, PlayDataStore.getInstance().getIndexInfo("M01").getIndex());
        ArrayList<PlaySizeInfo> sizes = PlayDataStore.getInstance().getPlaySizes();
        assertEquals("M02", sizes.get(sizes.get(0).getWorkIndex()).getModuleId());
        assertEquals("[radio3.mp4, radio2.mp4]", sequence(2, 15).toString());
    }

    @Test
    public void anOrderGroupThatIgnoresTheOthersPlaysAloneInItsOrder() throws Exception {
        File data = data();
        keepOrders(data, "O1003");
        JsonObject answer = json(data, ADV);
        JsonArray orders = new JsonArray();
        JsonObject other = answer.getAsJsonArray("adv_list").get(0).getAsJsonObject();
        // Listed (and fetched) before the other order, the second first: the group plays by
        // order number.
        orders.add(groupOrder(data, other, "G2", 2));
        orders.add(groupOrder(data, other, "G1", 1));
        orders.add(other);
        answer.add("adv_list", orders);
        Host.answer(data, ADV, answer.toString());
        shortRadio(data);
        start(data);

        // Whether the radio or the group comes first, the group plays alone and in its order,
        // then the radio.
        List<String> played = sequence(5, 40);
        assertFalse(played.toString(), played.contains("clip1.mp4"));
        int first = played.indexOf("g1.mp4");
        assertEquals(played.toString(), "g2.mp4", played.get(first + 1));
        assertTrue(played.toString(), played.get(first + 2).startsWith("radio"));
    }

    @Test
    public void leavingThePlayerSavesThePositionAndTheNextStartPlaysFromThere() throws Exception {
        File data = data();
        keepOrders(data, "O1003");
        noRadio(data);
        mediaMillis = 30000;
        start(data);
        assertTrue(awaitPlaying("clip1.mp4", 5));
        seconds(14);
        int position = playerOf("clip1.mp4").getCurrentPosition();
        assertTrue(position > 12000);

        // Another screen covers the player (the viewer leaves it): Android stops it, and it saves
        // where it was and ends.
        host.activities.get(host.activities.size() - 1).pause().stop();
        host.run(Duration.ofMillis(500));
        assertNull(player());
        PlayInfo mark = DataStore.getInstance().getObject("playMark", PlayInfo.class);
        assertEquals("O1003", mark.getOrderId());
        assertTrue(mark.getCurPosition() >= position);

        // The main screen comes back and starts the player at the saved point (the player goes back
        // 5 s from it).
        host.launchMain();
        for (int i = 0; i < 50 && player() == null; i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(awaitPlaying("clip1.mp4", 5));
        seconds(1);
        assertTrue(playerOf("clip1.mp4").getCurrentPosition() >= mark.getCurPosition() - 5000);
    }

    @Test
    public void playingCountsEachOrderAndLoopAndReportsQrPathSizesAndTime() throws Exception {
        File data = data();
        keepOrders(data, "O1004");
        shortRadio(data);
        start(data);
        assertTrue(awaitPlaying("clip2.mp4", 20));
        seconds(1);
        DataStore store = DataStore.getInstance();
        String week = PlaybackUtils.getWeekKey();
        int plays = store.getInt("O1004");
        assertTrue(plays >= 1);
        assertEquals(plays, store.getInt(week + "O1004"));
        assertEquals(store.getString("qrinfo") + "&info_id=I1004", store.getString("qrPath"));
        ArrayList<PlaySizeInfo> sizes = PlayDataStore.getInstance().getPlaySizes();
        assertEquals(String.valueOf(Constants.typeOrderPlayer), sizes.get(sizes.get(0).getWorkIndex()).getModuleId());

        // The time left goes out every second (and once more when a source starts).
        int sent = times().size();
        seconds(3);
        List<Integer> times = times().subList(sent, times().size());
        assertTrue(times.toString(), times.size() >= 3 && times.size() <= 4);
        assertEquals(player().playTime, (int) times.get(times.size() - 1));

        // Each run through the list (orders, then the radio) counts the order again and, back
        // from the radio, the loop.
        for (int i = 0; i < 300 && store.getInt("O1004") < plays + 1; i++) {
            host.run(Duration.ofMillis(100));
        }
        seconds(2);
        int loops = loops(week);
        for (int i = 0; i < 300 && store.getInt("O1004") < plays + 2; i++) {
            host.run(Duration.ofMillis(100));
        }
        seconds(2);
        assertEquals(plays + 2, store.getInt(week + "O1004"));
        assertEquals(loops + 1, loops(week));
    }

    @Test
    public void newAndWithdrawnOrdersRefreshTheListOrMoveOn() throws Exception {
        File data = data();
        keepOrders(data, "O1003", "O1004");
        noRadio(data);
        mediaMillis = 30000;
        start(data);
        for (int i = 0; i < 100 && playing() == null; i++) {
            host.run(Duration.ofMillis(100));
        }
        String current = player().playInfo.getOrderId();
        // What follows it once the new order O1001 is added at the end of the list.
        String next = "O1003".equals(current) ? "clip2.mp4" : "tone1.wav";
        int time = player().playTime;

        // A new order: the list is read again and the time left grows by its play time (30 s).
        JsonObject all = json(Host.sampleData(folder.newFolder()), ADV);
        JsonObject answer = json(data, ADV);
        answer.getAsJsonArray("adv_list").add(all.getAsJsonArray("adv_list").get(0));
        newVersion(data, answer, "2");
        for (int i = 0; i < 150 && player().playTime < time + 20; i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(player().playTime > time + 20);
        assertEquals(current, player().playInfo.getOrderId());

        // The playing order withdrawn: the player moves on at once.
        JsonArray orders = new JsonArray();
        for (JsonElement order : answer.getAsJsonArray("adv_list")) {
            if (!current.equals(order.getAsJsonObject().get("order_id").getAsString())) {
                orders.add(order);
            }
        }
        answer.add("adv_list", orders);
        newVersion(data, answer, "3");
        assertTrue(awaitPlaying(next, 15));
    }

    @Test
    public void aWithdrawnRadioModuleMovesTheRadioOn() throws Exception {
        File data = data();
        JsonObject answer = twoRadios(data);
        mediaMillis = 30000;
        start(data);
        assertTrue(awaitPlaying("radio1.mp4", 10));

        answer.getAsJsonArray("module_list").remove(0);
        answer.addProperty("module_version", "2");
        Host.answer(data, MODULES, answer.toString());
        JsonObject beat = json(data, "pigeon/term/activity/beat");
        beat.addProperty("module_version", "2");
        Host.answer(data, "pigeon/term/activity/beat", beat.toString());
        assertTrue(awaitPlaying("radio3.mp4", 10));
    }

    @Test
    public void turnedUprightByTheServerThePlayerComesBackOnTheRotatingViewAndFitsTheVideo() throws Exception {
        File data = data();
        keepOrders(data, "O1003");
        noRadio(data);
        start(data);
        assertTrue(awaitPlaying("clip1.mp4", 10));
        assertTrue(player().videoPlayer instanceof HorizontaVideoPlayerView);

        JsonObject beat = json(data, "pigeon/term/activity/beat");
        beat.addProperty("term_orientation", "1");
        Host.answer(data, "pigeon/term/activity/beat", beat.toString());
        for (int i = 0; i < 100 && (player() == null || !(player().videoPlayer instanceof VerticalVideoPlayerView)); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(awaitPlaying("clip1.mp4", 5));
        seconds(1);
        View view = (View) player().videoPlayer;
        assertEquals(-90f, view.getRotation(), 0f);
        // The 16:9 video across the upright screen: 1080 wide, 607 high.
        assertEquals("1080x607", view.getWidth() + "x" + view.getHeight());
    }

    @Test
    public void theClickplayBroadcastPlaysTheChosenEntryAndPlaybgmSwitchesTheMusic() throws Exception {
        File data = data();
        keepOrders(data, "O1002", "O1003");
        noRadio(data);
        start(data);
        assertTrue(awaitEntry("Picture loop", 20));
        assertTrue(awaitShows("adv/pic2.png", 3));
        for (int i = 0; i < 60 && (playing() == null || !playing().startsWith("bgm")); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(playing().startsWith("bgm"));

        // Music off, then on again, during a picture advert without music of its own.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.branero.playbgm.ACTION").putExtra("swtich", false));
        host.run(Duration.ofMillis(200));
        assertNull(playing());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.branero.playbgm.ACTION").putExtra("swtich", true));
        host.run(Duration.ofMillis(200));
        assertTrue(playing().startsWith("bgm"));

        // The chosen entry (as the play list sends it) plays now.
        PlayInfo chosen = PlayDataStore.getInstance().queryPlayInfoByKey(Constants.typeOrderPlayer, "O1003");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.branero.link.clickplay.ACTION").putExtra("playinfo", chosen));
        assertTrue(awaitPlaying("clip1.mp4", 2));
        assertEquals("Video with watermark", player().playInfo.getWork_name());
        assertFalse(player().picAdvShowing);
    }

    @Test
    public void aBrokenEntryIsRemovedAndNothingPlayableEndsThePlayer() throws Exception {
        File data = data();
        keepOrders(data, "O1003");
        noRadio(data);
        ShadowMediaPlayer.addException(DataSource.toDataSource(Constants.deviceName + "clip1.mp4"), new IOException("broken file"));
        start(data);
        for (int i = 0; i < 100 && player() != null; i++) {
            host.run(Duration.ofMillis(100));
        }
        assertNull(player());
        assertTrue(host.top() instanceof MainActivity);
        assertNull(PlayDataStore.getInstance().queryPlayInfoByKey(Constants.typeOrderPlayer, "O1003"));
    }

    @Test
    public void keysAndTapsOnThePlayerOpenTheMenuExitPlayListAndUpgradeScreens() throws Exception {
        File data = data();
        noRadio(data);
        OrderPlayerActivity player = start(data);
        assertEquals("MenuActivity", opened(player, KeyEvent.KEYCODE_MENU));
        assertEquals("ExitActivity", opened(player, KeyEvent.KEYCODE_BACK));
        assertNull(opened(player, KeyEvent.KEYCODE_DPAD_UP));
        UpgradeInfo upgrade = new UpgradeInfo();
        upgrade.upgradeType = 1;
        Beta.setUpgradeInfo(upgrade);
        assertEquals("UpgradeActivity", opened(player, KeyEvent.KEYCODE_DPAD_UP));
        upgrade.upgradeType = 2;
        assertNull(opened(player, KeyEvent.KEYCODE_DPAD_UP));
        Beta.setUpgradeInfo(null);

        // One tap opens the play list after 300 ms; two taps open the menu.
        tap(player);
        assertNull(opened());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("SelectPlayActivity", opened());
        tap(player);
        tap(player);
        assertEquals("MenuActivity", opened());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(opened());

        // With the menu locked by a password, MENU and two taps ask for it.
        DataStore.getInstance().putInt(SettingsPanel.blockKey, 1);
        DataStore.getInstance().putString(SettingsPanel.menuPasswordKey, "1234");
        assertEquals("PasswordActivity", opened(player, KeyEvent.KEYCODE_MENU));
        tap(player);
        tap(player);
        assertEquals("PasswordActivity", opened());
    }

    // ---- helpers ----

    /** The screen the key opens on the player (the name of its class), or null. */
    private static String opened(OrderPlayerActivity player, int key) {
        opened();
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        return opened();
    }

    /** The last screen the app asked to open since the last call, apart from the player itself. */
    private static String opened() {
        String name = null;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (!OrderPlayerActivity.class.getName().equals(intent.getComponent().getClassName())) {
                name = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
            }
        }
        return name;
    }

    private static void tap(OrderPlayerActivity player) {
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The stand-in answers with this advert list under a new version (beat and list). */
    private static void newVersion(File data, JsonObject adv, String version) throws Exception {
        adv.addProperty("adv_version", version);
        Host.answer(data, ADV, adv.toString());
        JsonObject beat = json(data, "pigeon/term/activity/beat");
        beat.addProperty("adv_version", version);
        Host.answer(data, "pigeon/term/activity/beat", beat.toString());
    }

    /** The stand-in has no radio modules: the player starts on the orders and stays on them. */
    private static void noRadio(File data) throws Exception {
        Host.answer(data, MODULES, "{\"code\":1,\"message\":\"ok\",\"module_version\":\"1\",\"module_list\":[]}");
    }

    private static int loops(String week) {
        PlayCountInfo count = DataStore.getInstance().getObject(week, PlayCountInfo.class);
        return count == null ? 0 : count.getPlayLoopCount();
    }

    /** No orders; radio modules M01 (radio1, radio2) and M02 (radio3), one 20 s video a 30 s seat. */
    private static JsonObject twoRadios(File data) throws Exception {
        keepOrders(data);
        copyMedia(data, "radio1.mp4", "radio3.mp4");
        JsonObject answer = shortRadio(data);
        JsonArray modules = answer.getAsJsonArray("module_list");
        JsonObject first = modules.get(0).getAsJsonObject();
        JsonObject second = first.deepCopy();
        second.addProperty("module_id", "M02");
        second.addProperty("module_name", "Second radio");
        second.addProperty("module_no", 2);
        JsonArray materials = new JsonArray();
        JsonObject material = first.getAsJsonArray("material_list").get(0).getAsJsonObject().deepCopy();
        material.addProperty("material_id", "RM3");
        material.addProperty("filename", "radio3.mp4");
        material.addProperty("material_url", "media/radio3.mp4");
        materials.add(material);
        second.add("material_list", materials);
        modules.add(second);
        Host.answer(data, MODULES, answer.toString());
        return answer;
    }

    /** The sample radio module with a 30 s seat and 20 s videos: one video a visit. */
    private static JsonObject shortRadio(File data) throws Exception {
        JsonObject answer = json(data, MODULES);
        JsonObject module = answer.getAsJsonArray("module_list").get(0).getAsJsonObject();
        module.addProperty("module_seats", 1);
        for (JsonElement material : module.getAsJsonArray("material_list")) {
            material.getAsJsonObject().addProperty("playtime", 20);
        }
        Host.answer(data, MODULES, answer.toString());
        return answer;
    }

    /** The play times the player has broadcast so far. */
    private static List<Integer> times() {
        List<Integer> times = new ArrayList<Integer>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.branero.start.UPDATE.TIME".equals(intent.getAction())) {
                times.add(intent.getIntExtra("playtime", 0));
            }
        }
        return times;
    }

    /** The files the app's MediaPlayers play one after another, until count are seen or seconds pass. */
    private List<String> sequence(int count, int seconds) {
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i <= seconds * 10 && seen.size() < count; i++) {
            String now = playing();
            if (now != null && (seen.isEmpty() || !now.equals(seen.get(seen.size() - 1)))) {
                seen.add(now);
            }
            host.run(Duration.ofMillis(100));
        }
        return seen;
    }

    private static void copyMedia(File data, String from, String to) throws Exception {
        Files.copy(new File(data, "media/" + from).toPath(), new File(data, "media/" + to).toPath());
    }

    /** A package order of "ignore other" package P1 playing one video, made from a random-mode order. */
    private static JsonObject groupOrder(File data, JsonObject model, String id, int number) throws Exception {
        String file = id.toLowerCase() + ".mp4";
        copyMedia(data, "clip1.mp4", file);
        JsonObject order = model.deepCopy();
        order.addProperty("order_id", id);
        order.addProperty("info_id", "I-" + id);
        order.addProperty("work_id", "W-" + id);
        order.addProperty("work_name", "Group " + id);
        order.addProperty("order_num", number);
        order.addProperty("order_source", "package");
        order.addProperty("package_id", "P1");
        order.addProperty("is_ignore_other_work", "1");
        JsonArray materials = new JsonArray();
        JsonObject material = order.getAsJsonArray("work_material_list").get(0).getAsJsonObject();
        material.addProperty("work_material_id", "WM-" + id);
        material.addProperty("material_store_url", "media/" + file);
        materials.add(material);
        order.add("work_material_list", materials);
        return order;
    }

    private File data() throws Exception {
        return Host.sampleData(folder.newFolder());
    }

    private OrderPlayerActivity start(File data) throws Exception {
        ShadowMediaPlayer.setCreateListener(this);
        host = new Host(data, null);
        host.mediaMillis = mediaMillis;
        host.launchMain();
        for (int i = 0; i < 200 && player() == null; i++) {
            host.run(Duration.ofMillis(100));
        }
        assertNotNull("the player is started", player());
        return player();
    }

    private OrderPlayerActivity player() {
        return host.top() instanceof OrderPlayerActivity ? (OrderPlayerActivity) host.top() : null;
    }

    private void seconds(int seconds) {
        host.run(Duration.ofSeconds(seconds));
    }

    /** Runs until the player is on the entry of that name, for at most the given seconds. */
    private boolean awaitEntry(String name, int seconds) {
        for (int i = 0; i <= seconds * 10; i++) {
            OrderPlayerActivity player = player();
            if (player != null && player.playInfo != null && name.equals(player.playInfo.getWork_name())) {
                return true;
            }
            host.run(Duration.ofMillis(100));
        }
        return false;
    }

    /** Runs until the player's poster view shows that picture, for at most the given seconds. */
    private boolean awaitShows(String path, int seconds) {
        for (int i = 0; i <= seconds * 10; i++) {
            if (player() != null && player().posterView.getWidth() > 0 && shows(player().posterView, path)) {
                return true;
            }
            host.run(Duration.ofMillis(100));
        }
        return false;
    }

    /** Runs until a MediaPlayer of the app plays that file, for at most the given seconds. */
    private boolean awaitPlaying(String name, int seconds) {
        for (int i = 0; i <= seconds * 10; i++) {
            if (name.equals(playing())) {
                return true;
            }
            host.run(Duration.ofMillis(100));
        }
        return false;
    }

    /** The file name of what a MediaPlayer of the app plays now, or null. */
    private String playing() {
        for (int i = players.size() - 1; i >= 0; i--) {
            ShadowMediaPlayer shadow = shadowOf(players.get(i));
            if (shadow.getState() == ShadowMediaPlayer.State.STARTED && shadow.getDataSource() != null) {
                String path = ReflectionHelpers.getField(shadow.getDataSource(), "dataSource");
                return new File(path).getName();
            }
        }
        return null;
    }

    private MediaPlayer playerOf(String name) {
        for (int i = players.size() - 1; i >= 0; i--) {
            ShadowMediaPlayer shadow = shadowOf(players.get(i));
            if (shadow.getDataSource() != null
                    && name.equals(new File((String) ReflectionHelpers.getField(shadow.getDataSource(), "dataSource")).getName())) {
                return players.get(i);
            }
        }
        return null;
    }

    /** Index of a music file in the bgm folder, as the app lists it. */
    private static int index(String name) {
        File[] files = new File(Constants.userName).listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals(name)) {
                return i;
            }
        }
        return -2;
    }

    /** The view shows the picture stored under shoplink/<path>, stretched over it (a grid of points compared). */
    private static boolean shows(View view, String path) {
        File file = new File(new File(Constants.userName).getParentFile(), path);
        Bitmap picture = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getPath()), view.getWidth(), view.getHeight(), true);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        long difference = 0;
        for (int i = 0; i < 64; i++) {
            int x = (2 * (i % 8) + 1) * screen.getWidth() / 16;
            int y = (2 * (i / 8) + 1) * screen.getHeight() / 16;
            int a = picture.getPixel(x, y);
            int b = screen.getPixel(x, y);
            difference += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                    + Math.abs(Color.blue(a) - Color.blue(b));
        }
        return difference / (64 * 3) < 24;
    }

    /** The view gets that size and place within a second. */
    private void assertLayout(View view, int width, int height, int left, int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        for (int i = 0; i < 10 && (params.width != width || params.leftMargin != left); i++) {
            host.run(Duration.ofMillis(100));
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        }
        assertEquals(width + "x" + height + "+" + left + "+" + top,
                params.width + "x" + params.height + "+" + params.leftMargin + "+" + params.topMargin);
    }

    private static JsonObject json(File data, String endpoint) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, endpoint + ".json").toPath()), "UTF-8"))
                .getAsJsonObject();
    }

    /** The stand-in's advert list keeps only these orders. */
    private static void keepOrders(File data, String... ids) throws Exception {
        JsonObject adv = json(data, ADV);
        JsonArray kept = new JsonArray();
        for (JsonElement order : adv.getAsJsonArray("adv_list")) {
            for (String id : ids) {
                if (id.equals(order.getAsJsonObject().get("order_id").getAsString())) {
                    kept.add(order);
                }
            }
        }
        adv.add("adv_list", kept);
        Host.answer(data, ADV, adv.toString());
    }
}
