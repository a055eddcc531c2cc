/*
 * Robolectric tests of two server-driven jobs while the main screen and ShopService run against
 * the Host's server: app upgrades offered through Bugly's Beta, and screenshots asked for by the
 * beat answer. start builds a Host from the sample data, launches the main screen and waits for
 * the service; the helpers then advance time in 100 ms steps until the top screen changes. Beta's
 * upgrade info is static, so stopHost clears it and stops the Host after every test, keeping
 * offers out of the next test.
 */
package com.branero.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * App upgrade and screenshots on the server's request, from the program's start
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class UpgradeScreenshotTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Built by start or by the screenshot test, and read by stopHost, which skips a test that
     * failed before building one.
     */
    private Host host;

    @After
    public void stopHost() {
        Beta.setUpgradeInfo(null);
        if (host != null) {
            host.stop();
        }
    }

    private ShopService start() throws Exception {
        host = new Host(Host.sampleData(folder.newFolder()), null);
        host.launchMain();
        // Up to 30 s for login to finish and ShopService to start.
        for (int t = 0; t < 30000 && service() == null; t += 100) {
            host.run(Duration.ofMillis(100));
        }
        assertNotNull(service());
        return service();
    }

    private ShopService service() {
        // Running services are keyed by class name; null means ShopService has not started or has
        // already stopped.
        ServiceController<?> controller = host.services.get(ShopService.class.getName());
        return controller == null ? null : (ShopService) controller.get();
    }

    private static UpgradeInfo offer(int type) {
        UpgradeInfo upgrade = new UpgradeInfo();
        upgrade.versionCode = 99;
        upgrade.versionName = "2.0.1";
        upgrade.newFeature = " Faster sync \n";
        upgrade.upgradeType = type;
        // 3000000 bytes shows as 2.86M (3000000 / 1024 / 1024 = 2.861) and gives progress 2929
        // (3000000 / 1024, truncated).
        upgrade.fileSize = 3000000;
        upgrade.publishTime = 1700000000000L;
        Beta.setUpgradeInfo(upgrade);
        return upgrade;
    }

    /** Runs until the top screen is (or is no longer, when open is false) the upgrade screen (10 s at most). */
    private void runUntilUpgradeScreen(boolean open) {
        // Checks every 100 ms for up to 10 s, ending as soon as the top screen's type matches
        // open.
        for (int t = 0; t < 10000 && (host.top() instanceof UpgradeActivity) != open; t += 100) {
            host.run(Duration.ofMillis(100));
        }
        assertEquals(open, host.top() instanceof UpgradeActivity);
    }

    /** Presses UP on the player once it plays again (10 s at most): the upgrade screen opens. */
    private void upOnThePlayer() {
        for (int t = 0; t < 10000 && !(host.top() instanceof OrderPlayerActivity); t += 100) {
            host.run(Duration.ofMillis(100));
        }
        // UP only reaches the upgrade path once the player is on top; runUntilUpgradeScreen then
        // fails if it does not open.
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        runUntilUpgradeScreen(true);
    }

    /**
     * Reads a TextView's text under the given root; fails with a cast error if the id names
     * another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Job 1: the upgrade.

    @Test
    public void aNonForcedUpgradeShowsTheTipAndUpOpensTheScreenWhichCountsDownDownloadsOrCancels() throws Exception {
        ShopService service = start();
        offer(1);
        // The first minute's tick asks for an upgrade.
        for (int t = 0; t < 61000 && service.downloadConfig.rootView.findViewById(R.id.upgrade_tips).getVisibility() != View.VISIBLE; t += 100) {
            host.run(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, service.downloadConfig.rootView.findViewById(R.id.upgrade_tips).getVisibility());
        upOnThePlayer();
        UpgradeActivity screen = (UpgradeActivity) host.top();
        View root = screen.getWindow().getDecorView();
        assertEquals("新版本：2.0.1", text(root, R.id.version));
        assertEquals("2.86M", text(root, R.id.size));
        // The feature text is shown trimmed: the spaces and newline around it are dropped.
        assertEquals("Faster sync", text(root, R.id.content));
        assertTrue(text(root, R.id.time).length() > 0);
        assertEquals(View.VISIBLE, screen.cancelButton.getVisibility());
        // The D-pad moves the focus between the buttons; focus styles the label under the button.
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        // Two presses reach the cancel button from either starting button.
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(screen.cancelButton.hasFocus());
        // Under focus the label named exitOkText grows to 1.5 while the other stays at 1.0, and
        // the reverse after RIGHT.
        assertEquals(1.5f, screen.exitOkText.getScaleX(), 0.01f);
        assertEquals(1.0f, screen.exitCancelText.getScaleX(), 0.01f);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(screen.startButton.hasFocus());
        assertEquals(1.5f, screen.exitCancelText.getScaleX(), 0.01f);
        assertEquals(1.0f, screen.exitOkText.getScaleX(), 0.01f);

        // The countdown closes the screen after 60 s.
        host.run(Duration.ofSeconds(30));
        // Halfway through the countdown the label shows the remaining seconds in brackets.
        assertTrue(text(root, R.id.exit_txt_ok), text(root, R.id.exit_txt_ok).matches("下次再升\\(\\d+\\)"));
        // The remaining 30 s plus margin: the screen must close by itself.
        runUntilUpgradeScreenClosedWithin(40000);

        // Start: the progress shows and the screen ends when the download completes.
        upOnThePlayer();
        runUntilUpgradeScreen(true);
        screen = (UpgradeActivity) host.top();
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(screen.startButton.hasFocus());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        runUntilUpgradeScreen(false);
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        // Progress counts in units of 1024 bytes: 3000000 / 1024 = 2929.
        assertEquals(2929, screen.progressBar.getProgress());
        assertEquals(com.tencent.bugly.beta.download.DownloadTask.COMPLETE, Beta.getStrategyTask().getStatus());

        // Cancel closes it; so does HOME.
        offer(1);
        upOnThePlayer();
        runUntilUpgradeScreen(true);
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(((UpgradeActivity) host.top()).cancelButton.hasFocus());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        runUntilUpgradeScreen(false);
        upOnThePlayer();
        // The system sends this broadcast with reason "homekey" when HOME is pressed; the upgrade
        // screen closes on it.
        Host.broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        runUntilUpgradeScreen(false);
    }

    private void runUntilUpgradeScreenClosedWithin(int millis) {
        // Same 100 ms steps as runUntilUpgradeScreen, but with a caller-chosen limit.
        for (int t = 0; t < millis && host.top() instanceof UpgradeActivity; t += 100) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(!(host.top() instanceof UpgradeActivity));
    }

    @Test
    public void aForcedUpgradeOpensTheScreenByItselfAndDownloadsAtOnce() throws Exception {
        start();
        offer(2);
        // The first minute's tick asks for an upgrade: the screen opens with no way to cancel,
        // downloads and ends.
        boolean opened = false;
        // Watches the started intents instead of the top screen, since a forced upgrade downloads
        // and closes on its own and may already be gone when checked.
        for (int t = 0; t < 61000 && !opened; t += 100) {
            host.run(Duration.ofMillis(100));
            for (Intent intent : host.started) {
                opened |= UpgradeActivity.class.getName().equals(intent.getComponent().getClassName());
            }
        }
        assertTrue(host.started.toString(), opened);
        // The screen must close by itself once the download completes.
        runUntilUpgradeScreen(false);
        assertEquals(com.tencent.bugly.beta.download.DownloadTask.COMPLETE, Beta.getStrategyTask().getStatus());
    }

    // Job 2: the screenshot.

    @Test
    public void onTheBeatsUpdateSnapshotTheScreenIsUploadedAndItsUrlReported() throws Exception {
        java.io.File data = Host.sampleData(folder.newFolder());
        // Adds update_snapshot at the front of the beat's task list, so the first beat asks for a
        // screenshot.
        Host.answer(data, "pigeon/term/activity/beat", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(data, "pigeon/term/activity/beat.json").toPath()), "UTF-8")
                .replace("\"task\": \"", "\"task\": \"update_snapshot,"));
        host = new Host(data, null);
        host.launchMain();
        String report = null;
        // Up to 30 s for the report request, which comes after the upload.
        for (int t = 0; t < 30000 && report == null; t += 100) {
            host.run(Duration.ofMillis(100));
            for (String line : host.server.requests()) {
                if (line.contains(" /Pigeon4Server/" + com.branero.tv.anim.ScreenshotUploader.snapshotPath + " ")) {
                    report = line;
                }
            }
        }
        assertNotNull(host.server.requests().toString(), report);
        String upload = null;
        for (String line : host.server.requests()) {
            // The last upload request is kept, in case more than one was made.
            if (line.startsWith("POST /qiniu ")) {
                upload = line;
            }
        }
        // The picture went to the upload host with the stored token, under its key.
        assertNotNull(upload);
        assertTrue(upload, upload.contains("token=" + com.branero.tv.cache.DataStore.getInstance().getString("qiniutoken")));
        // The upload key names the terminal, T0001, and ends in .jpg; it links the uploaded file,
        // the saved copy and the reported URL.
        java.util.regex.Matcher key = java.util.regex.Pattern.compile("key=(snapshot_T0001_\\d{14}\\.jpg)").matcher(upload);
        assertTrue(upload, key.find());
        // The logged file part must carry the same key and a nonzero size.
        assertTrue(upload, upload.matches(".*file=<" + key.group(1) + ", [1-9]\\d* bytes>.*"));
        java.io.File saved = new java.io.File(com.branero.tv.cache.Constants.bannerUrl, key.group(1));
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        // The 1920 dp wide screen at mdpi density (scale 1) gives a 1920 px wide picture.
        assertEquals(1920, picture.getWidth());
        // The report names the URL of the file on the file server.
        assertTrue(report, report.contains("snapshot_url=" + com.branero.tv.cache.Constants.resourceUrl + key.group(1)));
        assertTrue(report, report.contains("terminal_id=T0001"));
    }
}
