/*
 * Runs the whole program under Robolectric. Each test starts MainActivity through Host and steps
 * the clock in 100 ms slices until ShopService is up. It then edits the server's answers in a
 * temporary copy of the sample data and waits for the service to react. After every step, the run
 * helper records what the service's overlay shows: toasts, whether download progress appeared, and
 * the highest remaining-file count. The runUntil helpers poll one condition under a time limit and
 * then assert it, so a stuck test fails with the state it saw. After each test the upgrade info
 * set on Beta is cleared and the Host is stopped.
 */
package com.branero.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.filedownloader.DownloadTask2;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlaySizeInfo;
import com.branero.view.ScrollTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.xboot.stdcall.PowerTimer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * The background service as the program starts it: MainActivity logs in against the
 * stand-in server and starts ShopService, which keeps the terminal in step with the server.
 * Answers of the stand-in are changed in a copy of the sample data to drive each branch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ServiceTest {

    /**
     * Path prefix shared by the service's activity endpoints; requests() matches it with or
     * without the Pigeon4Server prefix.
     */
    private static final String ACT = "pigeon/term/activity/";
    /**
     * File names the first advert sync leaves in Constants.deviceName, kept in sorted order
     * because files() sorts before comparing.
     */
    private static final List<String> ADV = Arrays.asList("clip1.mp4", "clip2.mp4", "mark.png", "pic1.png", "pic2.png",
            "pic3.jpg", "poster.jpg", "tone1.wav");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Folder whose answers the Host serves; tests pass it to Host.answer to change what the next
     * request gets.
     */
    private File data;
    private Host host;
    /**
     * Toast texts in the order they appeared; run() skips a text equal to the last one recorded,
     * so a toast held on screen for many steps is counted once.
     */
    private final List<String> toasts = new ArrayList<String>();
    /**
     * Highest remaining-file count the progress bar held at any step, so a test can check the
     * queue length after the bar has emptied.
     */
    private int remainingShown;
    /**
     * Sticky flag: once the download progress layout was visible in any step it stays true.
     */
    private boolean progressShown;

    @After
    public void stopHost() {
        // Beta holds the upgrade info statically, so it is cleared here; otherwise a tip set in
        // one test would still be present in the next.
        Beta.setUpgradeInfo(null);
        // A test that failed before start() leaves host null.
        if (host != null) {
            host.stop();
        }
    }

    /** Starts the program on data (the sample data when null) and runs it until the service runs. */
    private ShopService start(File dataDir) throws Exception {
        // A null argument means a fresh copy of the sample data in a new temporary folder; tests
        // that edit answers before launch pass their own copy.
        data = dataDir != null ? dataDir : Host.sampleData(folder.newFolder());
        host = new Host(data, null);
        host.launchMain();
        // At most 30 s of simulated time (300 steps of 100 ms); the assertion below then reports a
        // service that never started.
        for (int t = 0; t < 30000 && service() == null; t += 100) {
            run(100);
        }
        assertNotNull(service());
        return service();
    }

    /** Starts the program and runs it until the first sync has brought all the sample files. */
    private ShopService startSynced() throws Exception {
        // The three waits cover the advert files, the radio files and the background music, each
        // in its own directory, so that every test starts from a complete first sync.
        start(null);
        runUntilFiles(Constants.deviceName, ADV);
        runUntilFiles(Constants.terminalId, Arrays.asList("radio1.mp4", "radio2.mp4"));
        runUntilFiles(Constants.userName, Arrays.asList("bgm1.mp3", "bgm2.mp3"));
        return service();
    }

    private ShopService service() {
        // Controllers are keyed by class name; the lookup yields null before the service starts
        // and after it is stopped, and the code-999 test relies on that.
        ServiceController<?> controller = host.services.get(ShopService.class.getName());
        return controller == null ? null : (ShopService) controller.get();
    }

    /** Runs the clock in steps of 100 ms, noting what the overlay shows: toasts and download progress. */
    private void run(long millis) {
        // The overlay is read only while the service runs, because view() goes through the
        // service's root view.
        for (long t = 0; t < millis; t += 100) {
            host.run(Duration.ofMillis(100));
            if (service() != null) {
                TextView toast = (TextView) view(R.id.toast_text);
                String text = toast.getText().toString();
                // Only a visible, non-empty text that differs from the last recorded one is added;
                // for example, texts A, A, B, A give the list [A, B, A].
                if (toast.getVisibility() == View.VISIBLE && text.length() > 0
                        && (toasts.isEmpty() || !toasts.get(toasts.size() - 1).equals(text))) {
                    toasts.add(text);
                }
                progressShown |= view(R.id.download_progress_layout).getVisibility() == View.VISIBLE;
                remainingShown = Math.max(remainingShown, remaining());
            }
        }
    }

    /** The remaining-file count the progress bar draws. */
    private int remaining() {
        // The progress bar has no getter for this count, so it is read through drawn().
        return (Integer) drawn(view(R.id.prograssbar), "fileSize");
    }

    /** A value a view draws and has no getter for. */
    private static Object drawn(View view, String field) {
        // getDeclaredField looks only at the view's own class, so the field must be declared there
        // and not in a superclass; a missing field becomes a RuntimeException that fails the test.
        try {
            java.lang.reflect.Field value = view.getClass().getDeclaredField(field);
            value.setAccessible(true);
            return value.get(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs until the stand-in has had count requests of path (5 min at most); returns the time it took. */
    private long runUntil(String path, int count) {
        long t = 0;
        // The limit is 300 000 ms, i.e. 3000 steps; the returned t is the simulated time that
        // passed, in multiples of 100.
        for (; t < 300000 && requests(path).size() < count; t += 100) {
            run(100);
        }
        // The message carries the count actually seen, to show how far the wait got.
        assertTrue(path + " x" + count + ": " + requests(path).size(), requests(path).size() >= count);
        return t;
    }

    /** Runs until the stand-in has had a request of path with all the parts (5 min at most); returns it. */
    private String runUntilRequest(String path, String... parts) {
        // The condition is checked before each step and once more after the last one, because the
        // bound is <= rather than <.
        for (int t = 0; t <= 300000; t += 100) {
            for (String line : requests(path)) {
                boolean all = true;
                for (String part : parts) {
                    // Every part must occur somewhere in the same request line, in any order.
                    all &= line.contains(part);
                }
                if (all) {
                    return line;
                }
            }
            run(100);
        }
        // Fails with the path, the wanted parts and every matching request seen, so a near miss is
        // visible.
        throw new AssertionError(path + " " + Arrays.toString(parts) + " in " + requests(path));
    }

    private void runUntilStored(String key, String value) {
        // Compares with value.equals(...), so a key that is missing or null keeps the loop waiting
        // instead of throwing.
        for (int t = 0; t < 300000 && !value.equals(DataStore.getInstance().getString(key)); t += 100) {
            run(100);
        }
        assertEquals(value, DataStore.getInstance().getString(key));
    }

    private void runUntilFiles(String dir, List<String> names) {
        // Exact equality: both a missing file and an extra file keep the loop waiting, so this
        // also waits for deletions.
        for (int t = 0; t < 300000 && !files(dir).equals(names); t += 100) {
            run(100);
        }
        assertEquals(names, files(dir));
    }

    private void runUntilToast(String text) {
        // Searches the whole toast history, so a toast that appeared before the call satisfies the
        // wait at once.
        for (int t = 0; t < 300000 && !toasts.contains(text); t += 100) {
            run(100);
        }
        assertTrue(text + " in " + toasts, toasts.contains(text));
    }

    /** Runs until the overlay view id has the visibility (the overlay re-lays its title area after changes). */
    private void runUntilVisibility(int id, int visibility) {
        // A shorter limit (10 s) than the server-driven waits, since these changes follow local
        // events.
        for (int t = 0; t < 10000 && view(id).getVisibility() != visibility; t += 100) {
            run(100);
        }
        assertEquals(visibility, view(id).getVisibility());
    }

    private void runUntilOverlayShown(boolean shown) {
        // Compares the presence of the root view among the Host's overlay windows with the wanted
        // state, for both hiding and re-showing.
        for (int t = 0; t < 10000 && Host.overlays().contains(service().downloadConfig.rootView) != shown; t += 100) {
            run(100);
        }
        assertEquals(shown, Host.overlays().contains(service().downloadConfig.rootView));
    }

    private View view(int id) {
        // Every overlay lookup goes through the running service's root view, so it needs service()
        // to be non-null.
        return service().downloadConfig.rootView.findViewById(id);
    }

    private void broadcast(String action) {
        // The broadcast goes through the application, and one 100 ms step follows so that
        // receivers run before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        run(100);
    }

    private List<String> requests(String path) {
        List<String> list = new ArrayList<String>();
        for (String line : host.server.requests()) {
            // The path must be enclosed by spaces, so "media/pic1.png" does not match
            // "media/later/pic1.png" and a path does not match a longer one that starts with it.
            if (line.contains(" /" + path + " ") || line.contains(" /Pigeon4Server/" + path + " ")) {
                list.add(line);
            }
        }
        return list;
    }

    private String last(String path) {
        List<String> list = requests(path);
        // Throws if no request matched; callers only use it after a wait that proved one exists.
        return list.get(list.size() - 1);
    }

    private List<String> files(String dir) {
        List<String> list = new ArrayList<String>();
        // File.list gives null when the directory does not exist yet, and that is treated as an
        // empty list.
        String[] names = new File(dir).list();
        if (names != null) {
            for (String name : names) {
                // Names ending in .temp are left out, so only finished names are compared.
                if (!name.endsWith(".temp")) {
                    list.add(name);
                }
            }
        }
        // Sorted so the list can be compared with the fixed expected lists regardless of directory
        // order.
        Collections.sort(list);
        return list;
    }

    /** An answer of the sample data (stubs/data). */
    private static String sample(String endpoint) throws Exception {
        // The answers are read from the repository's stubs/data, not from the temporary copy, so
        // earlier edits to the copy do not affect them.
        return new String(Files.readAllBytes(new File("stubs/data", endpoint + ".json").toPath()), "UTF-8");
    }

    /** The sample answer of endpoint with its list under key cut to the entries at keep. */
    private static String sampleWith(String endpoint, String key, int... keep) throws Exception {
        // With no keep indices the list comes back empty, which the tests use for "everything
        // withdrawn"; keep 0, 1 keeps the first two entries in that order.
        JsonObject json = new JsonParser().parse(sample(endpoint)).getAsJsonObject();
        JsonArray list = json.getAsJsonArray(key);
        JsonArray kept = new JsonArray();
        for (int i : keep) {
            kept.add(list.get(i));
        }
        json.add(key, kept);
        return json.toString();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private int background(int id) {
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private static String decode(Bitmap qr) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Copies the bitmap row by row (stride = width) into packed colour ints, which
        // RGBLuminanceSource turns into grey levels for the QR reader.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    /**
     * After the first lists the beat lists no more tasks, so only the service's own download queue
     * fetches files (the stand-in lists all tasks in each answer, and each list sync restarts the queue).
     */
    private void noMoreTasks() throws Exception {
        // Each list must have been fetched once before the beat is cut down; otherwise the first
        // sync would never start.
        for (String list : Arrays.asList("getadvlist", "getmodulelist", "getbgaudiotypedetail")) {
            runUntil(ACT + list, 1);
        }
        // An empty task field means later beats start no list syncs.
        Host.answer(data, ACT + "beat", "{\"code\":1,\"term_orientation\":\"0\",\"task\":\"\"}");
    }

    // Job 1: the heartbeat and its task list.

    @Test
    public void theHeartbeatRunsEveryFiveSecondsAndStartsTheListedSyncs() throws Exception {
        startSynced();
        // The beat carries the terminal id stored at login.
        assertTrue(last(ACT + "beat"), last(ACT + "beat").contains("terminal_id=T0001"));
        int beats = requests(ACT + "beat").size();
        run(30000);
        int more = requests(ACT + "beat").size() - beats;
        // Six beats would fit a five-second pace over 30 s; the bounds 2 to 8 leave room for
        // timing slack.
        assertTrue("beats in 30 s: " + more, more >= 2 && more <= 8);
        // The stand-in lists all four tasks in each answer: each beat fetches all four lists.
        for (String list : Arrays.asList("getmodulelist", "getadvlist", "gettermconfig", "getterminallinkinfo")) {
            runUntil(ACT + list, beats + more);
        }

        // With only the link task listed, the loop below checks that link info keeps being fetched
        // while the advert list is no longer requested.
        Host.answer(data, ACT + "beat", "{\"code\":1,\"term_orientation\":\"0\",\"task\":\"update_terminal_link\",\"t_l_v\":\"2\"}");
        // Two more link fetches first, so that any advert fetch already started by the old answer
        // has finished before advs is counted.
        runUntil(ACT + "getterminallinkinfo", requests(ACT + "getterminallinkinfo").size() + 2);
        int advs = requests(ACT + "getadvlist").size();
        runUntil(ACT + "getterminallinkinfo", requests(ACT + "getterminallinkinfo").size() + 2);
        assertEquals(advs, requests(ACT + "getadvlist").size());
        // The t_l_v value from the beat is stored as the link version number.
        assertEquals("2", PlayDataStore.getInstance().queryVersionNum("link_num"));
    }

    @Test
    public void code999WipesTheDataAndReturnsToRegistration() throws Exception {
        startSynced();
        // The checkresult answer is set as well, so the registration flow the program returns to
        // can get past that check.
        Host.answer(data, ACT + "beat", "{\"code\":999}");
        Host.answer(data, "pigeon/term/add/checkresult", "{\"code\":\"1\"}");
        int tokens = requests("pigeon/term/add/getaccesstoken").size();
        // A new access token request shows that registration has begun again; the wiped state is
        // then checked.
        runUntil("pigeon/term/add/getaccesstoken", tokens + 1);
        assertEquals("", DataStore.getInstance().getString("terminal_id_lgin"));
        assertEquals(new ArrayList<String>(), files(Constants.deviceName));
        assertEquals(new ArrayList<String>(), files(Constants.terminalId));
        assertTrue(PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer).isEmpty());
        assertNull(service());
        // The service is gone and MainActivity is back on top.
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void aChangedOrientationIsStoredAndTheScreensRestart() throws Exception {
        ShopService first = startSynced();
        // The replacement needs the exact spacing of the sample file; if the text did not match,
        // the beat would stay unchanged and the wait below would time out.
        Host.answer(data, ACT + "beat", sample(ACT + "beat").replace("\"term_orientation\": \"0\"", "\"term_orientation\": \"1\""));
        // Waits for the first service to be replaced: it either becomes null or becomes a new
        // instance.
        for (int t = 0; t < 30000 && service() == first; t += 100) {
            run(100);
        }
        assertEquals("1", DataStore.getInstance().getString("term_orientation"));
        for (int t = 0; t < 30000 && service() == null; t += 100) {
            run(100);
        }
        assertNotNull(service());
        // A restarted service is a different object from the one that was synced.
        assertTrue(service() != first);
    }

    // Job 2: advert orders; the order diff (unchanged, withdrawn, added, all withdrawn).

    @Test
    public void advertOrdersAreDownloadedAndPlayedAndWithdrawnOrdersLoseTheirFiles() throws Exception {
        startSynced();
        // The sample list has four orders; their play infos may be stored after the files arrive,
        // hence the extra wait.
        for (int t = 0; t < 30000 && PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer).size() < 4; t += 100) {
            run(100);
        }
        assertEquals(4, PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer).size());
        assertTrue(PlayDataStore.getInstance().queryPlayOrders().contains("4"));
        assertTrue(host.top() instanceof OrderPlayerActivity);
        // The last advert answer is kept word for word in adv.txt under Constants.appVersion.
        assertEquals(sample(ACT + "getadvlist"),
                new String(Files.readAllBytes(new File(Constants.appVersion + "adv.txt").toPath()), "UTF-8"));
        // The same list again changes nothing.
        int pictures = requests("media/pic1.png").size();
        runUntil(ACT + "getadvlist", requests(ACT + "getadvlist").size() + 2);
        // A repeated identical list must not download pic1.png again.
        assertEquals(pictures, requests("media/pic1.png").size());
        assertFalse(toasts.contains("已为您撤销订单"));

        // Keeping entries 0 and 1 removes the orders whose files are the clips, the mark and the
        // poster; those files are deleted.
        Host.answer(data, ACT + "getadvlist", sampleWith(ACT + "getadvlist", "adv_list", 0, 1));
        runUntilFiles(Constants.deviceName, Arrays.asList("pic1.png", "pic2.png", "pic3.jpg", "tone1.wav"));
        runUntilToast("已为您撤销订单");
        assertEquals(2, PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer).size());

        // Adding entry 2 back brings back clip1.mp4 and mark.png, and the added-order toast
        // appears.
        Host.answer(data, ACT + "getadvlist", sampleWith(ACT + "getadvlist", "adv_list", 0, 1, 2));
        runUntilFiles(Constants.deviceName, Arrays.asList("clip1.mp4", "mark.png", "pic1.png", "pic2.png", "pic3.jpg", "tone1.wav"));
        runUntilToast("已为您添加新的订单");

        // A new order in a range already played whose first file is on the disk still gets its other file.
        JsonObject adv = new JsonParser().parse(sampleWith(ACT + "getadvlist", "adv_list", 0, 1, 2)).getAsJsonObject();
        // deepCopy makes the copy independent of entry 1; the copy is appended to the array before
        // it is edited, and the edits still reach adv because the array holds that same object.
        JsonObject added = adv.getAsJsonArray("adv_list").get(1).getAsJsonObject().deepCopy();
        adv.getAsJsonArray("adv_list").add(added);
        added.addProperty("order_id", "O1005");
        added.addProperty("range_id", "R1001");
        // Only the second material gets a new URL, so the first material is already on disk and
        // only clip2.mp4 must be fetched.
        added.getAsJsonArray("work_material_list").get(1).getAsJsonObject().addProperty("material_store_url", "media/clip2.mp4");
        Host.answer(data, ACT + "getadvlist", adv.toString());
        runUntilFiles(Constants.deviceName, Arrays.asList("clip1.mp4", "clip2.mp4", "mark.png", "pic1.png", "pic2.png", "pic3.jpg", "tone1.wav"));

        // An empty adv_list withdraws every order: all advert files go and the withdraw-all toast
        // appears.
        Host.answer(data, ACT + "getadvlist", sampleWith(ACT + "getadvlist", "adv_list"));
        runUntilFiles(Constants.deviceName, new ArrayList<String>());
        runUntilToast("已为您撤销所有订单");
        assertTrue(PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer).isEmpty());
        assertFalse(PlayDataStore.getInstance().queryPlayOrders().contains("4"));
    }

    @Test
    public void packageOrdersAreRecordedForTheirGroup() throws Exception {
        File dir = Host.sampleData(folder.newFolder());
        String adv = new String(Files.readAllBytes(new File(dir, ACT + "getadvlist.json").toPath()), "UTF-8");
        // The regex turns only the first order with an empty package_id into a package order with
        // id P7; \\s* accepts any whitespace between the two fields.
        Host.answer(dir, ACT + "getadvlist", adv.replaceFirst("\"order_source\": \"order\",\\s*\"package_id\": \"\"",
                "\"order_source\": \"package\", \"package_id\": \"P7\""));
        start(dir);
        runUntilFiles(Constants.deviceName, ADV);
        assertTrue(DataStore.getInstance().getString("pids"), DataStore.getInstance().getString("pids").contains("P7"));
    }

    // Job 3: radio modules.

    @Test
    public void radioModulesAreDownloadedAndRemovedModulesDropped() throws Exception {
        startSynced();
        // The toast shown when radio modules are switched on.
        runUntilToast(string(R.string.open_radio_module_str));
        for (int t = 0; t < 30000 && PlayDataStore.getInstance().getPlayInfos(Constants.statusIdle).isEmpty(); t += 100) {
            run(100);
        }
        // The first module of the sample module list is M01.
        assertEquals("M01", PlayDataStore.getInstance().getPlayInfos(Constants.statusIdle).get(0).getModuleId());

        // An empty module_list makes the service close the radio module and drop its play infos.
        Host.answer(data, ACT + "getmodulelist", sampleWith(ACT + "getmodulelist", "module_list"));
        runUntilToast(string(R.string.close_radio_module_str));
        assertTrue(PlayDataStore.getInstance().getPlayInfos(Constants.statusIdle).isEmpty());
    }

    // Job 4: terminal config, each flag on and then off; job 10: the subtitle window.

    @Test
    public void theTermConfigSetsTheOverlaySubtitlesMusicAndPowerSchedule() throws Exception {
        startSynced();
        // The power-schedule toast comes late in applying the config, so the checks below can run
        // once it has appeared.
        runUntilToast("已设置定时开关机");
        assertEquals(View.VISIBLE, view(R.id.qr_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.titleinfo_layout).getVisibility());
        assertTrue(toasts.toString(), toasts.containsAll(Arrays.asList(string(R.string.subtile_open), "背景音乐功能打开")));
        // PowerTimer records the last schedule call as text: its name and arguments.
        assertEquals("setPowerOnOff [08:00, 22:00, 3]", PowerTimer.getSchedule());
        assertNotNull(host.services.get(SubltitleService.class.getName()));
        String subtitle = null;
        for (View window : Host.overlays()) {
            View text = window.findViewById(R.id.scrollTxt);
            if (text instanceof ScrollTextView && text.isShown()) {
                // The subtitle text is read from the ScrollTextView field it draws; only a window
                // where the view is shown counts.
                subtitle = (String) drawn(text, "text");
            }
        }
        assertEquals("Welcome to the stand-in shop", subtitle);

        // Every "true" becomes "false" first, and only then is force_xpl set to true; in the
        // opposite order the first replace would turn force_xpl back to false.
        Host.answer(data, ACT + "gettermconfig", sample(ACT + "gettermconfig").replace("\"true\"", "\"false\"")
                .replace("\"force_xpl\": \"false\"", "\"force_xpl\": \"true\""));
        runUntilToast("已为您打开强制运行");
        runUntilToast(string(R.string.subtile_close));
        runUntilToast("背景音乐功能关闭");
        runUntilVisibility(R.id.qr_layout, View.INVISIBLE);
        runUntilVisibility(R.id.titleinfo_layout, View.INVISIBLE);
        // Switching the subtitle off stops SubltitleService and removes its window.
        assertNull(host.services.get(SubltitleService.class.getName()));
        for (View window : Host.overlays()) {
            assertNull(window.findViewById(R.id.scrollTxt));
        }

        Host.answer(data, ACT + "gettermconfig", sample(ACT + "gettermconfig"));
        // Going back to the sample config shows the forced-run-off toast.
        runUntilToast("已为您关闭强制运行");

        // Mondays only: the timer is set for the next Monday, counting round the end of the week.
        Host.answer(data, ACT + "gettermconfig", sample(ACT + "gettermconfig").replace("1111111", "1000000"));
        for (int t = 0; t < 300000 && !PowerTimer.getSchedule().startsWith("setPowerOnOffAfter"); t += 100) {
            run(100);
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 counts days since
        // Monday: Monday gives 0, Wednesday gives 2, Sunday gives 6.
        int today = (Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Expected hours until the next Monday: on Wednesday (7 - 2) * 24 = 120 with a last
        // argument of 0; on Monday 7 * 24 = 168 with a last argument of 1.
        assertEquals("setPowerOnOffAfter [08:00, 22:00, 3] " + (7 - today) * 24 + " " + (today == 0 ? 1 : 0),
                PowerTimer.getSchedule());
    }

    // Job 5: link info.

    @Test
    public void theLinkInfoIsStoredAndTheLinkRestarted() throws Exception {
        start(null);
        // The sample link answer stores status "0", and until a link answer gives a port, port_num
        // reads -1.
        runUntilStored("link_status", "0");
        assertEquals(-1, DataStore.getInstance().getInt("port_num"));
        runUntilVisibility(R.id.link_state, View.GONE);

        Host.answer(data, ACT + "getterminallinkinfo",
                "{\"code\":1,\"data\":{\"terminal_status\":\"1\",\"membercnt\":3,\"server_port\":7,\"terminal_id\":\"T0001\"}}");
        runUntilStored("link_status", "1");
        runUntilVisibility(R.id.link_state, View.VISIBLE);
        assertEquals(3, DataStore.getInstance().getInt("link_count"));
        assertEquals(7, DataStore.getInstance().getInt("port_num"));
        // With status 1 the link icon uses the link_disc_icon drawable.
        assertEquals(R.drawable.link_disc_icon, background(R.id.link_state));
    }

    // Job 6: reports.

    @Test
    public void theReportsCarryTheValuesOfTheirBuilders() throws Exception {
        startSynced();
        for (String range : Arrays.asList("R1001", "R1002", "R1003", "R1004")) {
            // The trailing comma keeps "range_id=R1001" from also matching a longer id such as
            // R10010.
            runUntilRequest(ACT + "reportdownloadstatus", "range_id=" + range + ",", "download_status=1");
        }
        runUntil(ACT + "reportterminfo", 2);
        String info = last(ACT + "reportterminfo");
        // The terminal report carries the playing module and the cycle counts.
        assertTrue(info, info.contains("module_ids=M01") && info.contains("current_cycle_cnt=1")
                && info.contains("term_seqno=") && info.contains("today_cycle_cnt="));
        // The dtlupload report includes the disk totals.
        runUntilRequest(ACT + "dtlupload", "disk_total=", "disk_available=");
    }

    // Job 7: the download queue: progress, a failed file retried, HOME stops and the queue resumes.

    @Test
    public void downloadsShowTheirProgressAndAFailedFileIsRetried() throws Exception {
        // The first file of the queue is not on the file server yet.
        File dir = Host.sampleData(folder.newFolder());
        String adv = new String(Files.readAllBytes(new File(dir, ACT + "getadvlist.json").toPath()), "UTF-8");
        // Only the advert list points at the missing path, so the other files still download from
        // media/.
        Host.answer(dir, ACT + "getadvlist", adv.replace("media/pic1.png", "media/later/pic1.png"));
        start(dir);
        noMoreTasks();
        // Three requests for the missing file show that it was retried rather than skipped.
        runUntil("media/later/pic1.png", 3);
        assertFalse(new File(Constants.deviceName, "pic1.png").exists());

        new File(dir, "media/later").mkdir();
        // Once the file exists on the server, the next retry succeeds and the queue finishes.
        Files.copy(new File(dir, "media/pic1.png").toPath(), new File(dir, "media/later/pic1.png").toPath());
        runUntilFiles(Constants.deviceName, ADV);
        assertTrue(progressShown);
        // The queue held at least the eight advert files while the bar was shown.
        assertTrue("remaining " + remainingShown, remainingShown >= 8);
        runUntilFiles(Constants.terminalId, Arrays.asList("radio1.mp4", "radio2.mp4"));
        // After the queue finishes, the title area comes back and the progress layout is hidden.
        runUntilVisibility(R.id.titile_layout, View.VISIBLE);
        runUntilVisibility(R.id.download_progress_layout, View.INVISIBLE);
    }

    @Test
    public void homeStopsTheRunningDownloadAndTheQueueResumes() throws Exception {
        File dir = Host.sampleData(folder.newFolder());
        RandomAccessFile big = new RandomAccessFile(new File(dir, "media/clip1.mp4"), "rw");
        // 32 << 20 = 33 554 432 bytes, large enough that the download is still running when HOME
        // is sent.
        big.setLength(32 << 20);
        big.close();
        ShopService service = start(dir);
        noMoreTasks();
        // Uses host.run directly, without the overlay checks of run(), until the queue's current
        // task is fetching clip1.mp4.
        for (int t = 0; t < 60000 && !(service.downloadTask != null && service.downloadTask.isRunning()
                && service.downloadTask.getUrl().endsWith("clip1.mp4")); t += 100) {
            host.run(Duration.ofMillis(100));
        }
        DownloadTask2 stopped = service.downloadTask;
        // ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast Android sends when HOME is pressed.
        broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        assertFalse(stopped.isRunning());
        // The stopped download leaves no finished clip1.mp4; a partial .temp file would not appear
        // under this name.
        assertFalse(new File(Constants.deviceName, "clip1.mp4").exists());
        runUntilFiles(Constants.deviceName, ADV);
        // When the queue resumes, the file arrives at its full length.
        assertEquals(32 << 20, new File(Constants.deviceName, "clip1.mp4").length());
    }

    // Job 8: the overlay.

    @Test
    public void theOverlayShowsShopClockQrCodeModuleAndUpgradeTip() throws Exception {
        startSynced();
        // Three seconds are given for the overlay to be added and filled in.
        run(3000);
        assertTrue(Host.overlays().contains(service().downloadConfig.rootView));
        assertEquals(DataStore.getInstance().getString("shopName"), ((TextView) view(R.id.shop_name)).getText().toString());
        assertTrue(((TextView) view(R.id.shop_name)).getText().toString().contains("0001"));
        String clock = ((TextView) view(R.id.time_week)).getText().toString();
        // The clock reads as a fixed prefix, one character, a space and two two-digit fields.
        assertTrue(clock, clock.matches("星期. \\d\\d:\\d\\d"));
        assertEquals(R.drawable.wifi_connect_icon, background(R.id.wifi_icon));
        Bitmap qr = ((BitmapDrawable) ((ImageView) view(R.id.qr_code)).getDrawable()).getBitmap();
        // The QR image, decoded back, must equal the stored qrPath.
        assertEquals(DataStore.getInstance().getString("qrPath"), decode(qr));
        // The players store the index of the module now playing in the first play size.
        String module = "";
        for (int t = 0; t < 5000; t += 100) {
            List<PlaySizeInfo> sizes = PlayDataStore.getInstance().getPlaySizes();
            // The first play size's work index points to the entry whose module name should be on
            // screen.
            module = sizes.get(sizes.get(0).getWorkIndex()).getModuleName();
            if (module.equals(((TextView) view(R.id.curr_module_txt)).getText().toString())) {
                break;
            }
            run(100);
        }
        assertEquals(module, ((TextView) view(R.id.curr_module_txt)).getText().toString());

        UpgradeInfo upgrade = new UpgradeInfo();
        upgrade.versionCode = 99;
        upgrade.upgradeType = 1;
        // Upgrade type 1 with a high version code; the tip stays hidden until the next time tick
        // reads the info.
        Beta.setUpgradeInfo(upgrade);
        assertEquals(View.GONE, view(R.id.upgrade_tips).getVisibility());
        broadcast(Intent.ACTION_TIME_TICK);
        assertEquals(View.VISIBLE, view(R.id.upgrade_tips).getVisibility());
    }

    @Test
    public void theWifiIconFollowsConnectivity() throws Exception {
        start(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both Wi-Fi and mobile are marked disconnected, so no connected network is left.
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(R.drawable.wifi_disconnect_icon, background(R.id.wifi_icon));
        // Only Wi-Fi is reconnected; that is enough for the connect icon.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(R.drawable.wifi_connect_icon, background(R.id.wifi_icon));
    }

    // Job 9: weather.

    @Test
    public void theWeatherOfTheStoredAreaIsShownAndFetchedEvery120Ticks() throws Exception {
        start(null);
        runUntil("v3/weather/now.json", 1);
        // The text is filled in after the answer has been handled, so the test waits for it before
        // reading.
        for (int t = 0; t < 10000 && ((TextView) view(R.id.weater_txt)).getText().length() == 0; t += 100) {
            run(100);
        }
        // The weather query uses the stored areaName as its location.
        assertTrue(last("v3/weather/now.json"), last("v3/weather/now.json").contains("location=" + DataStore.getInstance().getString("areaName")));
        assertEquals("晴", ((TextView) view(R.id.weater_txt)).getText().toString());
        assertEquals(R.drawable.sunny, background(R.id.weater_icon));
        longerWeather(false);
    }

    @Test
    public void turnedTheWeatherBoxStaysWholeAfterALongerText() throws Exception {
        File dir = Host.sampleData(folder.newFolder());
        // Both the login and beat answers set orientation 1, so the beat does not turn the screen
        // back.
        for (String answer : new String[] {"pigeon/term/add/login", ACT + "beat"}) {
            Host.answer(dir, answer, sample(answer).replace("\"term_orientation\": \"0\"", "\"term_orientation\": \"1\""));
        }
        start(dir);
        runUntil("v3/weather/now.json", 1);
        longerWeather(true);
    }

    /**
     * The weather is fetched again only at the 120th tick, and that fetch brings a longer text,
     * which moves the weather/clock box: from then on it stays whole at the top right of the
     * screen as the viewer sees it (a turned screen has its top at the left).
     */
    private void longerWeather(boolean turned) throws Exception {
        // Ticks until the service's counter reaches 119, to show that no second weather request
        // comes before the 120th tick.
        while (service().timerCount < 119) {
            broadcast(Intent.ACTION_TIME_TICK);
        }
        assertEquals(1, requests("v3/weather/now.json").size());
        // The next answer has a longer text, which changes the box's size.
        Host.answer(data, "v3/weather/now", sample("v3/weather/now").replace("\"晴\"", "\"多云转晴\""));
        broadcast(Intent.ACTION_TIME_TICK);
        runUntil("v3/weather/now.json", 2);
        View box = view(R.id.titleinfo_layout);
        int shownFor = 0;
        for (int t = 0; t < 10000 && shownFor < 3000; t += 100) {
            run(100);
            // The box's own rectangle is mapped through its transform (e.g. rotation on a turned
            // screen) and moved to its position in the parent, giving where it actually shows.
            RectF rect = new RectF(0, 0, box.getWidth(), box.getHeight());
            box.getMatrix().mapRect(rect);
            rect.offset(box.getLeft(), box.getTop());
            // The config sets 1920 × 1080 dp at mdpi, i.e. 1920 × 1080 pixels, so the box must
            // stay inside that.
            assertTrue(rect.toString(), rect.left >= 0 && rect.top >= 0 && rect.right <= 1920 && rect.bottom <= 1080);
            // Upright, the box sits in the top-right quarter; turned, in the top-left quarter of
            // the raw screen.
            assertTrue(rect.toString(), (turned ? rect.centerX() < 960 : rect.centerX() > 960) && rect.centerY() < 540);
            // Each step showing the new text adds 100 ms, so 3000 means 30 steps where the box
            // stayed in place with that text.
            shownFor += "多云转晴".equals(((TextView) view(R.id.weater_txt)).getText().toString()) ? 100 : 0;
        }
        assertEquals(3000, shownFor);
    }

    // Job 11: the broadcasts and the preference watcher.

    @Test
    public void thePreferenceWatcherHidesTheOverlayAndReportsAPlayLoop() throws Exception {
        startSynced();
        // No more tasks: only the watcher hides the overlay, and only the end of a play loop (the
        // week key) sends the terminal report.
        noMoreTasks();
        // One more beat confirms that the empty task answer is in effect; six seconds then pass
        // before the watcher is tested.
        runUntil(ACT + "beat", requests(ACT + "beat").size() + 1);
        run(6000);
        // Writing "invisible" to the store is enough for the watcher to remove the overlay, and 0
        // brings it back.
        DataStore.getInstance().putInt("invisible", 1);
        runUntilOverlayShown(false);
        DataStore.getInstance().putInt("invisible", 0);
        runUntilOverlayShown(true);

        int reports = requests(ACT + "reportterminfo").size();
        // Writing the week key with a play loop count sends the terminal report, which carries
        // that count.
        DataStore.getInstance().putString(PlaybackUtils.getWeekKey(), "{\"playLoopCount\":5}");
        runUntil(ACT + "reportterminfo", reports + 1);
        assertTrue(last(ACT + "reportterminfo"), last(ACT + "reportterminfo").contains("today_cycle_cnt=5"));
        // A minute later a loop end only counts the terminal's sequence number up.
        broadcast(Intent.ACTION_TIME_TICK);
        int seqno = DataStore.getInstance().getInt("term_seqno");
        DataStore.getInstance().putString(PlaybackUtils.getWeekKey(), "{\"playLoopCount\":6}");
        run(3000);
        assertEquals(reports + 1, requests(ACT + "reportterminfo").size());
        assertEquals(seqno + 1, DataStore.getInstance().getInt("term_seqno"));
    }

    @Test
    public void theServiceStopsOnTheInvisibleBroadcastAndRefreshesTheLinkIcon() throws Exception {
        start(null);
        runUntilStored("link_status", "0");
        // Status "2" is written directly, and the link-change broadcast makes the overlay show the
        // link icon again.
        DataStore.getInstance().putString("link_status", "2");
        broadcast("com.branero.link.status.change.ACTION");
        runUntilVisibility(R.id.link_state, View.VISIBLE);
        // The invisible broadcast stops the service; after one more step it is gone and its
        // running flag is false.
        broadcast("com.branero.start.INVSIBLE.INFO.ACTION");
        run(100);
        assertNull(service());
        assertFalse(ShopService.serviceRunning);
    }
}
