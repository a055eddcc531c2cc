/*
 * Drives SpVideoPlayerActivity end to end through Host. The main screen is launched first so the
 * service fetches the adverts and the radio module. The player is then started several times with
 * different extras, and each step is judged by three things: the data sources the shadow media
 * player is asked about, the time broadcasts, and the intents Host records as started. The steps
 * depend on one another, since each later launch reads the LoopDataManager lists filled by the
 * first sync. A second test checks UniformZoomImageView alone: loading a missing file keeps the
 * current bitmap, which recycleBitmaps then releases.
 */
package com.branero.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.branero.tv.cache.DataStore;
import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.utils.Consts;
import com.branero.tv.utils.LoopDataManager;
import com.branero.view.UniformZoomImageView;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The other version's player, SpVideoPlayerActivity, started by the host with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class OldPlayerTest {

    /**
     * Gives each test a fresh directory, deleted afterwards; the sample data and the missing
     * poster path both live under it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds every data source the shadow player asked media info about, in order. It is cleared
     * before a step so that a match proves that step started the clip.
     */
    private final List<DataSource> played = new ArrayList<DataSource>();

    @Test
    public void playsAdvertsThenRadioSkipsOnUpOpensTheMenuAndHandsPostersOn() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        Host host = new Host(data, null);
        // Every clip reports a 5000 ms duration and a 10 ms preparation delay. While the clock
        // stands still a clip never reaches its end, which is why the test skips ahead with
        // DPAD_UP.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                played.add(dataSource);
                return new ShadowMediaPlayer.MediaInfo(5000, 10);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The terminal is bound at once; the service fetches and downloads the adverts and the radio module.
            host.launchMain();
            ArrayList<PlayInfo> ads = LoopDataManager.getInstance().getPlayInfosForType(Consts.ADV_TYPE);
            // Polls up to 30 simulated seconds until the sync is complete: four adverts, O1004
            // with both of its files, and two radio clips.
            for (int i = 0; i < 30 && !(ads.size() == 4 && ad(ads, "O1004").getPaths().size() == 2 && radioPaths().size() == 2); i++) {
                host.run(Duration.ofSeconds(1));
                ads = LoopDataManager.getInstance().getPlayInfosForType(Consts.ADV_TYPE);
            }
            // From now on the server has nothing new for the terminal.
            Host.answer(data, "pigeon/term/activity/beat", "{\"code\":1,\"message\":\"ok\",\"term_orientation\":\"0\"}");
            PlayInfo video = ad(ads, "O1003");
            PlayInfo videoPoster = ad(ads, "O1004");

            // A video advert (O1003) plays full screen and the time left is broadcast each second.
            played.clear();
            // Counts the time broadcasts sent so far, so the later check needs at least one new
            // broadcast from this player.
            int ticks = ticks(app);
            Activity player = host.launch(new Intent(app, SpVideoPlayerActivity.class)
                    .putExtra("curType", Consts.ADV_TYPE).putExtra("advInfo", video));
            DataSource clip = DataSource.toDataSource(video.getLocalPath());
            // Waits at most 100 steps of 100 ms for the clip to be asked for, then runs 500 ms
            // more before checking that it is still the last source.
            for (int i = 0; i < 100 && !played.contains(clip); i++) {
                host.run(Duration.ofMillis(100));
            }
            host.run(Duration.ofMillis(500));
            assertEquals(clip, last());
            assertTrue(ticks(app) > ticks);

            // DPAD_UP skips to the end (the clock stands still, so the 5 s clip cannot end by itself): the
            // play is counted and the video poster (O1004) plays its video over its picture.
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            // O1004's second path is the clip the player plays, while bg_image holds its picture.
            clip = DataSource.toDataSource(videoPoster.getPaths().get(1));
            ImageView picture = (ImageView) player.findViewById(R.id.bg_image);
            // Bounded by wall-clock time, not by the simulated clock: settle only idles the main
            // looper, so the 5 s clip cannot end during this wait.
            for (long end = System.currentTimeMillis() + 10000; !(clip.equals(last()) && picture.getDrawable() != null)
                    && System.currentTimeMillis() < end; ) {
                settle();
            }
            // DataStore keeps a play count under each order id, and the skipped O1003 counts as
            // one play.
            assertEquals(1, DataStore.getInstance().getInt("O1003"));
            assertEquals(clip, last());
            assertNotNull(picture.getDrawable());

            // After the last advert the radio module's videos play.
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            List<DataSource> radio = new ArrayList<DataSource>();
            for (String path : radioPaths()) {
                radio.add(DataSource.toDataSource(path));
            }
            for (long end = System.currentTimeMillis() + 10000; !radio.contains(last()) && System.currentTimeMillis() < end; ) {
                settle();
            }
            // A module playType proves the player has left the advert list, not just that a
            // matching file happened to play.
            assertEquals(Consts.MODULE_TYPE, ((BaseActivity) player).playType);
            assertTrue(radio.contains(last()));

            // Taps open the menu (BaseActivity takes the downs: the second opens it).
            for (int i = 0; i < 2; i++) {
                player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
                player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
            }
            // 200 ms lets the menu's start reach the top of Host's stack.
            host.run(Duration.ofMillis(200));
            assertTrue(host.top() instanceof MenuActivity);

            // Started on adverts without one given, it begins with the first, a poster (O1001): that is
            // handed to AdvPictureActivity.
            int before = host.started.size();
            host.launch(new Intent(app, SpVideoPlayerActivity.class).putExtra("curType", Consts.ADV_TYPE));
            for (int i = 0; i < 100 && host.started.size() == before; i++) {
                host.run(Duration.ofMillis(100));
            }
            // The first intent started after this launch: O1001 is a poster, so the player hands
            // it over under the extra playinfo instead of playing it.
            Intent handed = host.started.get(before);
            assertEquals("com.branero.tv.AdvPictureActivity", handed.getComponent().getClassName());
            assertEquals("O1001", ((PlayInfo) handed.getSerializableExtra("playinfo")).getOrderId());

            // Given an advert whose end date has passed, the player drops it and goes on to the radio.
            PlayInfo expired = ad(LoopDataManager.getInstance().getPlayInfosForType(Consts.ADV_TYPE), "O1002");
            // Edits the PlayInfo held in LoopDataManager's list, which is then passed as the
            // advInfo extra.
            expired.setEndDate("20000101");
            played.clear();
            host.launch(new Intent(app, SpVideoPlayerActivity.class).putExtra("curType", Consts.ADV_TYPE)
                    .putExtra("advInfo", expired));
            // Relies on the played.clear above; otherwise a radio source from the earlier step
            // would end this wait at once.
            for (int i = 0; i < 100 && !radio.contains(last()); i++) {
                host.run(Duration.ofMillis(100));
            }
            assertTrue(radio.contains(last()));
        } finally {
            // Host is stopped even when an assertion fails, so its work does not carry over into
            // the next test.
            host.stop();
        }
    }

    @Test
    public void aPosterWhoseFileIsGoneLeavesTheShownPictureToBeReleased() {
        // A 4x4 bitmap stands for the picture on screen. Loading a path that was never created
        // must leave that bitmap in place, so that recycleBitmaps both recycles it and clears the
        // drawable.
        UniformZoomImageView picture = new UniformZoomImageView(RuntimeEnvironment.getApplication());
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.setImageBitmap(shown);
        picture.setTargetSize(1920, 1080);
        picture.loadImage(new File(folder.getRoot(), "gone.png").getPath());
        picture.recycleBitmaps();
        assertTrue(shown.isRecycled());
        assertNull(picture.getDrawable());
    }

    /** Lets the app's background threads work while the clock stands still. */
    private static void settle() throws InterruptedException {
        // The 10 ms real sleep gives worker threads a turn; idle then runs the main-looper tasks
        // already due without moving the clock.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A running total over every broadcast sent since the test began, so callers compare a value
     * taken before with one taken after.
     */
    private static int ticks(Application app) {
        int ticks = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            ticks += "com.branero.start.UPDATE.TIME".equals(sent.getAction()) ? 1 : 0;
        }
        return ticks;
    }

    private DataSource last() {
        // Returns null when nothing has played yet, so equals and contains checks against it come
        // out false instead of throwing.
        return played.isEmpty() ? null : played.get(played.size() - 1);
    }

    /**
     * Returns a new empty PlayInfo rather than null when no advert has the given order id.
     */
    private static PlayInfo ad(List<PlayInfo> ads, String orderId) {
        for (PlayInfo ad : ads) {
            if (orderId.equals(ad.getOrderId())) {
                return ad;
            }
        }
        return new PlayInfo();
    }

    /**
     * Flattens the local paths of each sub-item of each module in the module list; the sync is
     * taken as done once there are two.
     */
    private static List<String> radioPaths() {
        List<String> paths = new ArrayList<String>();
        for (PlayInfo module : LoopDataManager.getInstance().getPlayInfosForType(Consts.MODULE_TYPE)) {
            for (ModuleSubInfo sub : module.getModuleSubInfos()) {
                paths.add(sub.getLocalPath());
            }
        }
        return paths;
    }
}
