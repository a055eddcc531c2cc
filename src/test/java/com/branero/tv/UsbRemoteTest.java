package com.branero.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.view.UsbHorizontaPlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The USB screen, started as Android starts it: the app runs (its terminal not bound yet), a USB
 * stick is mounted (a storage volume and the MEDIA_MOUNTED broadcast), UsbSenseReceiver and its
 * handler start UsbPlayerActivity. And the phone remote control (PlayControllService) beside the
 * running app, asked on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class UsbRemoteTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;

    @After
    public void tearDown() {
        if (host != null) {
            // The USB screen stays open: its onDestroy ends the whole process (System.exit).
            for (int i = host.activities.size() - 1; i >= 0; i--) {
                if (host.activities.get(i).get() instanceof UsbPlayerActivity) {
                    host.activities.remove(i);
                }
            }
            host.stop();
        }
    }

    private void startApp() throws Exception {
        // A new process: the USB screen of an earlier test is never stopped (its onDestroy ends the
        // process).
        UsbPlayerActivity.activityVisible = false;
        File data = Host.sampleData(folder.newFolder("data"));
        Host.answer(data, "pigeon/term/add/checkresult", "{\"code\":\"1\"}");
        host = new Host(data, null);
        host.launchMain();
        host.run(Duration.ofSeconds(2));
    }

    /** A stick holding pic1.png and clip1.mp4 of the sample data, the video padded to 600 KB. */
    private File stick() throws Exception {
        File stick = folder.newFolder("usb");
        Files.copy(new File("stubs/data/media/pic1.png").toPath(), new File(stick, "pic1.png").toPath());
        byte[] video = Files.readAllBytes(new File("stubs/data/media/clip1.mp4").toPath());
        Files.write(new File(stick, "clip1.mp4").toPath(), Arrays.copyOf(video, 600 * 1024));
        return stick;
    }

    private void mount(File stick, boolean mounted) {
        Context context = RuntimeEnvironment.getApplication();
        StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).resetStorageVolumeList();
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("usb", stick, "USB", UserHandle.getUserHandleForUid(0),
                mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_UNMOUNTED).setIsRemovable(true).build());
        if (mounted) {
            Host.broadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(stick)));
        }
    }

    @Test
    public void aMountedStickStartsTheUsbScreenOnlyWhenTheSwitchIsOnAndItPlaysPicturesAndVideosInTurn() throws Exception {
        startApp();
        File stick = stick();
        mount(stick, true);
        host.run(Duration.ofSeconds(4));
        assertTrue(host.top() instanceof MainActivity);

        DataStore.getInstance().putInt("usb_swtich", 1);
        mount(stick, true);
        host.run(Duration.ofSeconds(5));
        UsbPlayerActivity usb = (UsbPlayerActivity) host.top();
        // Mixed mode: the list is the stick's two files; the first step shows the picture.
        assertEquals(new File(stick, "pic1.png").getPath(), usb.currentImage);
        assertEquals(View.VISIBLE, usb.posterView.getVisibility());
        assertNotNull(usb.posterView.getDrawable());
        assertFalse(usb.playerView.isPlaying());

        host.run(Duration.ofSeconds(10));
        assertEquals(new File(stick, "clip1.mp4").getPath(), usb.currentImage);
        assertTrue(usb.playerView.isPlaying());
        assertEquals(View.GONE, usb.posterView.getVisibility());
    }

    @Test
    public void inSplitModeTheVideoPlaysLeftOfThePicturesAndWithoutTheStickTheLocalFolderPlays() throws Exception {
        startApp();
        File stick = stick();
        File local = new File(Constants.localMediaPath);
        Files.copy(new File(stick, "clip1.mp4").toPath(), new File(local, "local.mp4").toPath());
        DataStore.getInstance().putInt("usb_swtich", 1);
        DataStore.getInstance().putInt("usb_mode", 1);
        // A tall video on the stick.
        host.videoWidth = 1080;
        host.videoHeight = 1920;
        mount(stick, true);
        host.run(Duration.ofSeconds(5));
        UsbPlayerActivity usb = (UsbPlayerActivity) host.top();
        UsbHorizontaPlayerView player = (UsbHorizontaPlayerView) usb.playerView;
        assertEquals(new File(stick, "clip1.mp4").getPath(), usb.currentVideo);
        assertTrue(player.isPlaying());
        assertEquals(607, player.getLayoutParams().width);
        assertEquals(new File(stick, "pic1.png").getPath(), usb.currentPhoto);
        // The picture sits in the 1313x1080 box at the right.
        int left = ((RelativeLayout.LayoutParams) usb.posterView.getLayoutParams()).leftMargin;
        assertTrue(left >= 607 && left + usb.posterView.getLayoutParams().width <= 1920);

        // The stick is pulled: when the video ends, the local folder plays.
        mount(stick, false);
        host.run(Duration.ofSeconds(7));
        assertEquals(new File(local, "local.mp4").getPath(), usb.currentVideo);
        assertTrue(player.isPlaying());

        // It comes back while the screen is shown: the screen turns to it again (its video now plays 10 s).
        host.mediaMillis = 10000;
        mount(stick, true);
        host.run(Duration.ofSeconds(5));
        assertEquals(new File(stick, "clip1.mp4").getPath(), usb.currentVideo);
        assertTrue(player.isPlaying());

        // Seen again while its video plays: the video starts again.
        mount(stick, true);
        host.run(Duration.ofSeconds(5));
        assertTrue(player.isPlaying());

        // A video on the stick that no longer plays stays on the stick.
        ShadowMediaPlayer.addException(DataSource.toDataSource(usb.currentVideo), new IOException("unreadable"));
        host.run(Duration.ofSeconds(12));
        assertTrue(new File(stick, "clip1.mp4").exists());
    }

    @Test
    public void theCopyDialogCopiesTheStickToTheLocalFolderOrGoesAwayUnanswered() throws Exception {
        startApp();
        File stick = stick();
        DataStore.getInstance().putInt("usb_swtich", 1);
        mount(stick, true);
        host.run(Duration.ofSeconds(6));
        UsbPlayerActivity usb = (UsbPlayerActivity) host.top();
        assertEquals(View.VISIBLE, UsbPlayerActivity.tipsDialog.getVisibility());

        usb.confirmButton.performClick();
        assertEquals(View.VISIBLE, usb.progressBar.getVisibility());
        for (int i = 0; i < 100 && UsbPlayerActivity.tipsDialog.getVisibility() == View.VISIBLE; i++) {
            host.run(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, UsbPlayerActivity.tipsDialog.getVisibility());
        assertEquals(100, usb.progressBar.getProgress());
        assertEquals(600 * 1024, new File(Constants.localMediaPath, "clip1.mp4").length());
        assertTrue(new File(Constants.localMediaPath, "pic1.png").exists());

        // Offered again when the stick is seen again; unanswered, it goes when its countdown ends.
        mount(stick, true);
        host.run(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, UsbPlayerActivity.tipsDialog.getVisibility());
        host.run(Duration.ofSeconds(10));
        assertEquals(View.GONE, UsbPlayerActivity.tipsDialog.getVisibility());
    }

    /** The phone's request to the remote control, on this machine. */
    private static String get(int port, String query) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?" + query).openConnection();
        Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return body.hasNext() ? body.next() : "";
    }

    @Test
    public void thePhoneConnectsListsTheOrdersPlaysOneAndTurnsTheVolumeUp() throws Exception {
        host = new Host(Host.sampleData(folder.newFolder("data")), null);
        host.launchMain();
        // Until the four orders of the sample data are in and playing.
        for (int i = 0; i < 40 && !(host.top() instanceof OrderPlayerActivity && PlayDataStore.getInstance().getValidPlayInfos().size() == 4); i++) {
            host.run(Duration.ofSeconds(1));
        }
        OrderPlayerActivity player = (OrderPlayerActivity) host.top();
        ServerSocket free = new ServerSocket(0);
        ServerStarter.address = "127.0.0.1";
        ServerStarter.port = free.getLocalPort();
        free.close();
        ServiceController<PlayControllService> controller = Robolectric.buildService(PlayControllService.class).create();
        int port = ServerStarter.port;
        for (int i = 0; i < 50; i++) {
            try {
                assertEquals("CONNECT_OK", get(port, "type=connect"));
                break;
            } catch (ConnectException e) {
                Thread.sleep(100);
            }
        }

        String list = get(port, "type=getData&callbackparam=cb");
        assertTrue(list, list.startsWith("cb({'msg':'[") && list.endsWith("]'})"));
        JsonArray orders = JsonParser.parseString(list.substring(11, list.length() - 3)).getAsJsonArray();
        assertEquals(4, orders.size());
        JsonObject chosen = orders.get(0).getAsJsonObject();
        if (chosen.get("work_name").getAsString().equals(player.playInfo.getWork_name())) {
            chosen = orders.get(1).getAsJsonObject();
        }
        assertEquals("cb({'msg':'success'})", get(port, "type=ctrPlay&callbackparam=cb&pInfo=" + URLEncoder.encode(chosen.toString(), "UTF-8")));
        host.run(Duration.ofMillis(200));
        assertEquals(chosen.get("work_name").getAsString(), player.playInfo.getWork_name());
        // A play request without its order, or a key the TV has not, is answered as failed.
        assertEquals("cb({'msg':'failed'})", get(port, "type=ctrPlay&callbackparam=cb"));
        assertEquals("cb({'msg':'failed'})", get(port, "type=key&callbackparam=cb&code=9"));

        // The TV's music volume is at 5.
        AudioManager audio = controller.get().audioManager;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals("cb({'msg':'6'})", get(port, "type=key&callbackparam=cb&code=1"));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.destroy();
    }
}
