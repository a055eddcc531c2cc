/*
 * Robolectric tests that drive the TV client's start flow against the Host's HTTP server. The
 * server's answers are JSON files under a per-test data folder, one per endpoint path. Each test
 * builds that folder with Host.sampleData and changes answers with Host.answer or by writing or
 * deleting the files. It then launches the main screen and advances time with host.run in small
 * steps. Meanwhile it polls the request log, the DataStore, the files under shoplink/config, and
 * the started activities and services. Every test that builds a Host stops it in a finally block,
 * so later tests never share its server or state.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.model.PlayInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.time.Duration;

/** The start flow: process start, registration, login, device info, service and resume, keys, boot, watchdog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartTest {

    /**
     * Endpoint paths as they appear in request lines; the answer file for each is the path plus
     * ".json" in the data folder.
     */
    private static final String TOKEN = "pigeon/term/add/getaccesstoken";
    private static final String CHECK = "pigeon/term/add/checkresult";
    private static final String LOGIN = "pigeon/term/add/login";
    /**
     * An answer with code "1": while check-result returns it, the client keeps polling and never
     * sends a login.
     */
    private static final String UNBOUND = "{\"code\":\"1\"}";

    /**
     * Each test gets its own data folder, removed after the test, so edited answers never leak
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Counts every logged request line for the endpoint, so repeated polls and retries show up as
     * a rising count.
     */
    private static int count(Host host, String endpoint) {
        int n = 0;
        for (String line : host.server.requests()) {
            // The leading slash and trailing space match the whole path, so a longer path that
            // merely starts with the endpoint is not counted.
            if (line.contains("/" + endpoint + " ")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Reads a file the client wrote under its files dir as UTF-8; throws when the file is absent
     * rather than returning an empty string.
     */
    private static String config(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shoplink/config/" + name);
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Shadow of the application, used to take started activity intents off Robolectric's queue one
     * at a time.
     */
    private static ShadowApplication app() {
        return shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void theProcessStartMakesTheStorageFoldersAndSetsUpTheLoaders() {
        // No launch is needed: Robolectric creates the application before the test, so its
        // start-up work has already run.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shoplink");
        for (String dir : new String[] {"radio", "log", "adv", "bgm", "config", "screenshot", "tagwall"}) {
            assertTrue(dir, new File(root, dir).isDirectory());
        }
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(MyApplication.instance.displayOptions);
    }

    @Test
    @Config(shadows = NoSdCardEnvironment.class)
    public void withoutAStoragePathTheProcessStartSaysTheSdCardIsMissing() {
        // NoSdCardEnvironment replaces the storage lookup, so start-up shows this toast and
        // creates no shoplink tree at all.
        assertEquals("您的SD卡不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "shoplink").exists());
    }

    /** Runs the host in steps of 100 ms until the stand-in has had n requests of endpoint, at most max. */
    private static void runUntil(Host host, String endpoint, int n, Duration max) {
        // Steps of 100 ms, so a limit of 8 s allows at most 80 steps; the loop stops early once
        // the count reaches n.
        for (long t = 0; t < max.toMillis() && count(host, endpoint) < n; t += 100) {
            host.run(Duration.ofMillis(100));
        }
        // The endpoint is the failure message, so a timeout names which request never arrived.
        assertTrue(endpoint, count(host, endpoint) >= n);
    }

    @Test
    public void aFirstStartShowsTheQrCodeAndPollsUntilTheServerBindsTheTerminal() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        // Keeps the bound answer so that writing it back later acts as the server binding the
        // terminal.
        byte[] bound = Files.readAllBytes(new File(data, CHECK + ".json").toPath());
        Host.answer(data, CHECK, UNBOUND);
        Host host = new Host(data, null);
        try {
            MainActivity main = (MainActivity) host.launchMain();
            // Three polls prove the client repeats check-result while the answer stays unbound.
            runUntil(host, CHECK, 3, Duration.ofSeconds(8));

            assertEquals("STANDIN-0001", main.devCodeText.getText().toString());
            Bitmap qr = ((BitmapDrawable) main.qrCodeView.getDrawable()).getBitmap();
            int[] pixels = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            // Decodes the shown QR bitmap with ZXing: the ARGB pixels go through a luminance
            // source and a hybrid binarizer, and the result must equal the device code in the text
            // view.
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
            assertEquals("STANDIN-0001", new QRCodeReader().decode(image).getText());
            // The key pair is generated and saved during registration, before any login.
            assertTrue(config("RSAPublicKey_rsa").length() > 100);
            assertTrue(config("RSAPrivateKey_rsa").length() > 100);
            // Not bound yet: it keeps polling and does not log in.
            assertEquals(0, count(host, LOGIN));

            // Restoring the saved answer binds the terminal; the next poll should lead to a single
            // login within 5 s.
            Files.write(new File(data, CHECK + ".json").toPath(), bound);
            runUntil(host, LOGIN, 1, Duration.ofSeconds(5));
            assertEquals("T0001", config("terminal_id_lgin"));
            assertEquals("standin-token-0001", config("token"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aServerErrorShowsTheErrorIconAndRetries() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        // Saved before the file is deleted; with no answer file the token request fails, and the
        // text is put back later to end the failure.
        String token = new String(Files.readAllBytes(new File(data, TOKEN + ".json").toPath()), "UTF-8");
        new File(data, TOKEN + ".json").delete();
        Host host = new Host(data, null);
        try {
            MainActivity main = (MainActivity) host.launchMain();
            // Two token requests show the failed request is retried rather than abandoned.
            runUntil(host, TOKEN, 2, Duration.ofSeconds(5));
            assertEquals(View.VISIBLE, main.netStatusIcon.getVisibility());

            Host.answer(data, TOKEN, token);
            // Now the token succeeds but check-result fails: the code is shown while the QR stays
            // hidden and the error icon stays up.
            new File(data, CHECK + ".json").delete();
            runUntil(host, CHECK, 2, Duration.ofSeconds(8));
            assertEquals("STANDIN-0001", main.devCodeText.getText().toString());
            assertEquals(View.INVISIBLE, main.qrCodeView.getVisibility());
            assertEquals(View.VISIBLE, main.netStatusIcon.getVisibility());

            Host.answer(data, CHECK, UNBOUND);
            // Waits for two polls after the answer changed, because a poll already in flight could
            // still carry the old failure.
            runUntil(host, CHECK, count(host, CHECK) + 2, Duration.ofSeconds(8));
            assertEquals(View.VISIBLE, main.qrCodeView.getVisibility());
            assertEquals(View.INVISIBLE, main.netStatusIcon.getVisibility());
        } finally {
            host.stop();
        }
    }

    @Test
    public void anOfflineStartShowsTheNetworkHint() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        offline();
        Host host = new Host(data, null);
        try {
            // Without a network the server is out of reach too.
            host.server.stop();
            MainActivity main = (MainActivity) host.launchMain();
            // 4.5 s covers the start and at least one network check before the hint is read.
            host.run(Duration.ofMillis(4500));
            assertEquals(View.VISIBLE, main.netStatusIcon.getVisibility());
            assertEquals(View.VISIBLE, main.toastView.getVisibility());
            assertEquals(main.getString(R.string.not_network), main.toastView.getText().toString());
        } finally {
            host.stop();
        }
    }

    @Test
    public void theLoginStoresTheTerminalSettingsSlidesInTheGuideAndStartsTheService() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        Host host = new Host(data, null);
        try {
            MainActivity main = (MainActivity) host.launchMain();
            DataStore store = DataStore.getInstance();
            // At most 60 steps of 100 ms (6 s), ending once ShopService runs and the upload token
            // is stored, since the token is the last value the login flow sets here.
            for (int i = 0; i < 60 && !(host.services.containsKey(ShopService.class.getName()) && store.getString("qiniutoken").length() > 0); i++) {
                host.run(Duration.ofMillis(100));
            }

            // The sample answers bind at once, so exactly one login is expected.
            assertEquals(1, count(host, LOGIN));
            // The login must carry the same public key the client saved in RSAPublicKey_rsa.
            assertTrue(host.server.requests().toString().contains("rsapublickey=" + config("RSAPublicKey_rsa").trim()));
            assertEquals("Stand-i...0001" + main.getString(R.string.client_no_txt), store.getString("shopName"));
            assertEquals("广东深圳", store.getString("areaName"));
            // The resource base URL is taken from the login answer, so it points at the Host's
            // server.
            assertEquals(host.server.baseUrl(), Constants.resourceUrl);
            assertEquals("0", store.getString("term_orientation"));
            assertEquals(host.server.baseUrl() + "qr?terminal_id=T0001", store.getString("qrinfo"));
            assertEquals(1, store.getInt("isBind"));
            assertTrue(store.getString("qiniutoken").startsWith("standin-upload-token:"));
            assertEquals(View.VISIBLE, main.guideView.getVisibility());
            assertTrue(host.services.containsKey(ShopService.class.getName()));
            // Key 1 reaches the running service.
            key(main, KeyEvent.KEYCODE_1);
            // Idling the main looper runs whatever the key press posted before the service's log
            // is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(ShadowLog.getLogsForTag("plays").toString().contains("start chek data"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void theMainScreenStoresIpMacAndCpuForTheReports() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        Host.answer(data, CHECK, UNBOUND);
        Host host = new Host(data, null);
        try {
            host.launchMain();
            DataStore store = DataStore.getInstance();
            // Polls up to 2 s, ending once the cpu entry is written; ip and mac are read after
            // that.
            for (int i = 0; i < 20 && store.getString("cpu").isEmpty(); i++) {
                host.run(Duration.ofMillis(100));
            }

            WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            assertEquals(wifi.getConnectionInfo().getMacAddress(), store.getString("mac"));
            BufferedReader cpuinfo = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String[] words = cpuinfo.readLine().split("\\s+");
            cpuinfo.close();
            // Expected value: the first line of /proc/cpuinfo split on whitespace, dropping the
            // first two words and adding a space after each remaining one; words "a b c d" give "c
            // d ".
            StringBuilder cpu = new StringBuilder();
            for (int i = 2; i < words.length; i++) {
                cpu.append(words[i]).append(' ');
            }
            assertEquals(cpu.toString(), store.getString("cpu"));
            String ip = store.getString("ip");
            // The host may have no usable address, so an empty ip passes; otherwise it must belong
            // to one of this machine's interfaces.
            assertTrue(ip, ip.isEmpty() || NetworkInterface.getByInetAddress(InetAddress.getByName(ip)) != null);
        } finally {
            host.stop();
        }
    }

    @Test
    public void loginCode0OrAnUnreadableAnswerRetriesAndCode900GoesBackToRegistration() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        // An empty object carries no code: the first phase checks that such an answer leads to
        // another login.
        Host.answer(data, LOGIN, "{}");
        Host host = new Host(data, null);
        try {
            MainActivity main = (MainActivity) host.launchMain();
            runUntil(host, LOGIN, 2, Duration.ofSeconds(6));
            Host.answer(data, LOGIN, "{\"code\":\"0\"}");
            runUntil(host, LOGIN, count(host, LOGIN) + 2, Duration.ofSeconds(6));
            // Login retries after "{}" and code 0 never restart registration: only the first token
            // request exists.
            assertEquals(1, count(host, TOKEN));

            // Check-result is set to unbound first, so the registration that code 900 triggers
            // cannot bind again and log in.
            Host.answer(data, CHECK, UNBOUND);
            Host.answer(data, LOGIN, "{\"code\":\"900\"}");
            // A second token request within 3 s shows code 900 sent the client back to
            // registration.
            runUntil(host, TOKEN, 2, Duration.ofSeconds(3));
            assertEquals(main.getString(R.string.copy_client_faile), main.toastView.getText().toString());
            // The stored terminal id is emptied, so a later start cannot log in with it.
            assertEquals("", config("terminal_id_lgin"));
            int logins = count(host, LOGIN);
            // Two further polls with no new login show the client stays in registration.
            runUntil(host, CHECK, count(host, CHECK) + 2, Duration.ofSeconds(8));
            assertEquals(logins, count(host, LOGIN));
            assertEquals(View.VISIBLE, main.qrCodeView.getVisibility());
            assertEquals(View.GONE, main.guideView.getVisibility());
        } finally {
            host.stop();
        }
    }

    @Test
    public void backOnTheMainScreenTheMarkedPlayResumes() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        Host host = new Host(data, null);
        try {
            host.launchMain();
            PlayInfo mark = null;
            // Polls once per second for up to 60 s until the play mark is stored.
            for (int i = 0; i < 60 && mark == null; i++) {
                host.run(Duration.ofSeconds(1));
                mark = DataStore.getInstance().getObject("playMark", PlayInfo.class);
            }
            assertNotNull(mark);
            // Until the downloads are done.
            host.run(Duration.ofSeconds(20));

            // Re-read after the wait because the mark may have moved on to a later play.
            mark = DataStore.getInstance().getObject("playMark", PlayInfo.class);
            // The top screen here is the player; finishing it returns to the main screen, which
            // should start the marked play again.
            Activity player = host.top();
            player.finish();
            Activity resumed = player;
            // Waits up to 4 s for a new player; the finished instance may still be on top at
            // first, so identity is checked as well as the type.
            for (int i = 0; i < 40 && (resumed == player || !(resumed instanceof OrderPlayerActivity)); i++) {
                host.run(Duration.ofMillis(100));
                resumed = host.top();
            }
            assertTrue(resumed instanceof OrderPlayerActivity);
            assertTrue(resumed != player);
            assertTrue(resumed.getIntent().getBooleanExtra("playMark", false));
            PlayInfo played = (PlayInfo) resumed.getIntent().getSerializableExtra("playinfo");
            // The resumed player must get the same order as the stored mark, passed in the intent
            // with the playMark flag.
            assertEquals(mark.getOrderId(), played.getOrderId());
        } finally {
            host.stop();
        }
    }

    @Test
    public void theMainScreenKeysAndTouches() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        Host.answer(data, CHECK, UNBOUND);
        Host host = new Host(data, null);
        try {
            MainActivity main = (MainActivity) host.launchMain();
            host.run(Duration.ofSeconds(1));

            key(main, KeyEvent.KEYCODE_DPAD_UP);
            // With no upgrade info, UP starts nothing.
            assertNull(app().getNextStartedActivity());
            UpgradeInfo upgrade = new UpgradeInfo();
            upgrade.upgradeType = 1;
            // Beta's upgrade info is static, so it is cleared in finally even if the key press
            // throws, leaving later tests without an offer.
            Beta.setUpgradeInfo(upgrade);
            try {
                key(main, KeyEvent.KEYCODE_DPAD_UP);
            } finally {
                Beta.setUpgradeInfo(null);
            }
            assertEquals(UpgradeActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

            key(main, KeyEvent.KEYCODE_MENU);
            assertEquals(MenuActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
            key(main, KeyEvent.KEYCODE_BACK);
            assertEquals(ExitActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

            // Two taps 100 ms apart count as a double tap and open the menu.
            tap(main);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tap(main);
            assertEquals(MenuActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // Nothing else starts 400 ms later, so the double tap did not also count as a single
            // tap.
            assertNull(app().getNextStartedActivity());
            // A lone tap opens the play selection only after the 400 ms wait.
            tap(main);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(SelectPlayActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        } finally {
            host.stop();
        }
    }

    private static void key(Activity activity, int code) {
        // Down then up, because some handlers act only on the release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static void tap(Activity activity) {
        long now = SystemClock.uptimeMillis();
        // Both events at (100, 100), with the release 50 ms after the press, so the pair reads as
        // a short tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void bootAndConnectivityOpenTheMainScreenWhenForceRunIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        // The receivers read this key from the shoplink preferences as the string "true" or
        // "false".
        context.getSharedPreferences("shoplink", Context.MODE_PRIVATE).edit().putString("Force_xpl", "false").commit();
        Host.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(app().getNextStartedActivity());

        // As the server left it: force run switched on.
        context.getSharedPreferences("shoplink", Context.MODE_PRIVATE).edit().putString("Force_xpl", "true").commit();
        Host.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = app().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // A receiver has no activity task, so the main screen must be started with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Host.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(MainActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());

        offline();
        Host.broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With force run on but no network, the connectivity change starts nothing.
        assertNull(app().getNextStartedActivity());
    }

    /** The host's networks all disconnected. */
    private static void offline() {
        // Replaces each network type's info with a disconnected one, so any connectivity check the
        // app makes reports offline.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void theWatchdogBringsTheMainScreenBackAMinuteAfterTheServiceStopped() throws Exception {
        File data = Host.sampleData(folder.newFolder());
        File config = new File(data, "pigeon/term/activity/gettermconfig.json");
        String json = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        // Switches force run on in the server's terminal config, which the client copies into
        // DataStore as Force_xpl.
        Files.write(config.toPath(), json.replace("\"force_xpl\": \"false\"", "\"force_xpl\": \"true\"").getBytes("UTF-8"));
        Host host = new Host(data, null);
        try {
            host.launchMain();
            // Waits up to 30 s for the config download to set the flag.
            for (int i = 0; i < 30 && !"true".equals(DataStore.getInstance().getString("Force_xpl")); i++) {
                host.run(Duration.ofSeconds(1));
            }
            assertEquals("true", DataStore.getInstance().getString("Force_xpl"));
            // Until the downloads are done.
            host.run(Duration.ofSeconds(20));

            // The screens are closed; the main screen's onDestroy stops the service.
            for (ActivityController<? extends Activity> controller : host.activities) {
                // Finishing every recorded screen leaves nothing on top, like a user closing the
                // app.
                controller.get().finish();
            }
            host.run(Duration.ofSeconds(1));
            assertNull(host.top());
            // One second later ShopService is gone and ProtectService runs in its place.
            assertFalse(host.services.containsKey(ShopService.class.getName()));
            assertTrue(host.services.containsKey(ProtectService.class.getName()));
            // Nothing returns within 55 s; the main screen must come back within about 10 s after
            // that, so 56 to 66 s after the close.
            host.run(Duration.ofSeconds(55));
            assertNull(host.top());
            for (int i = 0; i < 100 && host.top() == null; i++) {
                host.run(Duration.ofMillis(100));
            }
            assertTrue(host.top() instanceof MainActivity);
            for (int i = 0; i < 100 && !host.services.containsKey(ShopService.class.getName()); i++) {
                host.run(Duration.ofMillis(100));
            }
            assertTrue(host.services.containsKey(ShopService.class.getName()));
            // Once the main screen is back, ShopService runs again and ProtectService is stopped.
            assertFalse(host.services.containsKey(ProtectService.class.getName()));
        } finally {
            host.stop();
        }
    }
}
