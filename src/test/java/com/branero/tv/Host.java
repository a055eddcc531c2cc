package com.branero.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.branero.standin.StandInServer;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host's part of a start under Robolectric, as Android would and no more: the stand-in
 * server, the application (created by Robolectric from the manifest), MainActivity, the services
 * and activities the app starts, the clock, media info for MediaPlayer, and a screenshot of each
 * screen it reaches.
 */
public class Host implements ShadowMediaPlayer.MediaEvent {

    public final StandInServer server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    /** Every activity intent the app started, in order. */
    public final List<Intent> started = new ArrayList<Intent>();
    private final File shots;
    /** How long each media file plays (the media info registered for MediaPlayer). */
    public int mediaMillis = 5000;
    private final java.util.Set<android.view.TextureView> textures =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<android.view.TextureView, Boolean>());
    private int shotCount;
    private Bitmap lastShot;
    private long elapsed;

    public Host(File dataDir, File shots) throws Exception {
        this.shots = shots;
        server = new StandInServer(dataDir);
        server.start();
        Constants.serverUrl = server.serverUrl();
        Constants.weatherUrl = server.baseUrl();
        Constants.uploadHost = server.baseUrl() + "qiniu";
        // The link's UDP search and its sockets stay on this machine.
        PlaybackUtils.searchAddress = "127.0.0.1";
        PlaybackUtils.bindAddress = java.net.InetAddress.getLoopbackAddress();
        // Native graphics must first be used on the main thread: its JNI set-up fails (and aborts the
        // VM) when a background thread of the app is the first to decode a picture.
        android.graphics.BitmapFactory.decodeFile(new File(dataDir, "media/pic1.png").getPath());
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(mediaMillis, 10);
                String path = ReflectionHelpers.getField(dataSource, "dataSource");
                if (path != null && path.endsWith(".mp4")) {
                    info.scheduleEventAtOffset(1, Host.this);
                }
                return info;
            }
        });
    }

    /** The size a video reports: 16:9, the design size, unless a test plays a tall one. */
    public int videoWidth = 1920;
    public int videoHeight = 1080;

    /** A video (.mp4) reports its size as it starts (at 1 ms), as Android's MediaPlayer does. */
    @Override
    public void run(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
        android.media.MediaPlayer.OnVideoSizeChangedListener listener =
                ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        if (listener != null) {
            listener.onVideoSizeChanged(player, videoWidth, videoHeight);
        }
    }

    /** A copy of the sample data in folder, for a test that changes some answers. */
    public static File sampleData(File folder) throws java.io.IOException {
        return sampleData(new File("stubs/data"), folder);
    }

    public static File sampleData(File data, File folder) throws java.io.IOException {
        final java.nio.file.Path from = data.toPath();
        final java.nio.file.Path to = folder.toPath();
        java.nio.file.Files.walk(from).forEach(new java.util.function.Consumer<java.nio.file.Path>() {
            @Override
            public void accept(java.nio.file.Path path) {
                try {
                    java.nio.file.Files.copy(path, to.resolve(from.relativize(path).toString()),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (java.nio.file.DirectoryNotEmptyException e) {
                    // a folder made already
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return folder;
    }

    /** Replaces one answer of the stand-in server, e.g. answer(data, "pigeon/term/add/checkresult", "{...}"). */
    public static void answer(File data, String endpoint, String json) throws java.io.IOException {
        java.nio.file.Files.write(new File(data, endpoint + ".json").toPath(), json.getBytes("UTF-8"));
    }

    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    public Activity launchMain() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @SuppressWarnings("unchecked")
    public Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!activities.isEmpty()) {
                ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
                // A single-top (or single-task) activity already on top gets the intent again.
                if (top.get().getClass() == cls && (cls == MainActivity.class || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                        || top.get().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                        != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE)) {
                    top.newIntent(intent);
                    return top.get();
                }
                // A translucent window leaves the screen below it visible: Android only pauses it.
                if (translucent(intent)) {
                    top.pause();
                    pausedOnly.add(top);
                } else {
                    top.pause().stop();
                    for (ActivityController<? extends Activity> below : pausedOnly) {
                        below.stop();
                    }
                    pausedOnly.clear();
                }
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activities.add(controller);
            System.out.println("[host] activity started: " + cls.getSimpleName());
            return controller.get();
        } catch (ClassNotFoundException e) {
            System.out.println("[host] no such activity: " + intent.getComponent());
            return null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Delivers a broadcast as Android does: to each receiver of the manifest whose filter matches it,
     * data included (Robolectric matches manifest receivers by their actions alone, so e.g.
     * MEDIA_MOUNTED with its file: data would reach none of them), and to the receivers the app
     * registered whose filter matches.
     */
    public static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        java.util.Set<String> reached = new java.util.HashSet<String>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.match(app.getContentResolver(), intent, false, "host") >= 0) {
                reached.add(wrapper.broadcastReceiver.getClass().getName());
                wrapper.broadcastReceiver.onReceive(wrapper.context, intent);
            }
        }
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (!reached.contains(info.activityInfo.name)) {
                app.sendBroadcast(new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screens that a translucent screen covers: paused, not stopped. */
    private final java.util.Set<ActivityController<? extends Activity>> pausedOnly = new java.util.HashSet<ActivityController<? extends Activity>>();

    /** Whether the activity's theme (manifest) gives it a translucent or floating window. */
    private static boolean translucent(Intent intent) {
        try {
            Application app = RuntimeEnvironment.getApplication();
            android.content.res.Resources.Theme theme = app.getResources().newTheme();
            theme.applyStyle(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).getThemeResource(), true);
            android.content.res.TypedArray window = theme.obtainStyledAttributes(
                    new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
            boolean translucent = window.getBoolean(0, false) || window.getBoolean(1, false);
            window.recycle();
            return translucent;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Advances the clock in steps of 100 ms, letting background threads work, for the given time. */
    public void run(Duration time) {
        long steps = time.toMillis() / 100;
        for (long i = 0; i < steps; i++) {
            idle(Duration.ofMillis(100));
            elapsed += 100;
            if (elapsed % 60000 == 0) {
                // Android's TIME_TICK, each minute
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            }
            hostWork();
            if (i % 5 == 4) {
                screenshot(top());
            }
        }
    }

    private void idle(Duration step) {
        try {
            Thread.sleep(2);
            // The app's answers come back in real time: the clock waits until the stand-in has been
            // quiet for a moment, so that a slow machine sees the same order of events.
            long end = System.currentTimeMillis() + 2000;
            while (!server.quiet(25) && System.currentTimeMillis() < end) {
                Thread.sleep(2);
            }
            // A download gets up to a second of real time too (the stand-in sends at a network's pace).
            end = System.currentTimeMillis() + 1000;
            while (server.downloading() && System.currentTimeMillis() < end) {
                Thread.sleep(2);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(step);
    }

    @SuppressWarnings("unchecked")
    private void hostWork() {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
                System.out.println("[host] service stopped: " + intent.getComponent().getShortClassName());
            }
        }
        for (String name : new ArrayList<String>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
                System.out.println("[host] service stopped itself: " + name);
            }
        }
        while ((intent = app.getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                // An intent naming the package and an action: the service whose manifest entry matches it.
                android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    continue;
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            ServiceController<? extends Service> controller = services.get(component.getClassName());
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
                    services.put(component.getClassName(), controller);
                    System.out.println("[host] service started: " + component.getShortClassName());
                }
                controller.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no such service: " + component);
            }
        }
        while ((intent = app.getNextStartedActivity()) != null) {
            started.add(intent);
            if (intent.getComponent() != null) {
                launch(intent);
            }
        }
        if (top() != null) {
            provideTextures(top().getWindow().getDecorView());
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
                activities.remove(i);
                System.out.println("[host] activity finished: " + controller.get().getClass().getSimpleName());
                pausedOnly.remove(controller);
                if (i == activities.size() && i > 0) {
                    if (pausedOnly.remove(activities.get(i - 1))) {
                        activities.get(i - 1).resume();
                    } else {
                        activities.get(i - 1).restart().resume();
                    }
                }
            }
        }
        surfacesReady(top() == null ? null : top().getWindow().getDecorView());
    }

    private final java.util.Set<View> surfaces = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<View, Boolean>());

    /** As Android does once a TextureView is shown and laid out: its surface becomes available. */
    private void surfacesReady(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesReady(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextureView && view.isShown() && view.getWidth() > 0 && surfaces.add(view)
                && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), view.getWidth(), view.getHeight());
        }
    }

    /** A shown TextureView gets its SurfaceTexture once, as a hardware-drawn window gives it. */
    private void provideTextures(View view) {
        if (view instanceof android.view.TextureView) {
            android.view.TextureView texture = (android.view.TextureView) view;
            if (view.isShown() && view.getWidth() > 0 && texture.getSurfaceTextureListener() != null && textures.add(texture)) {
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(
                        new android.graphics.SurfaceTexture(false), view.getWidth(), view.getHeight());
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                provideTextures(group.getChildAt(i));
            }
        }
    }

    /**
     * Presses and releases a key on the top window, as the input system does: the window gets the
     * input focus, and its view root dispatches the key (a D-pad key no view takes moves the focus).
     */
    public void key(int keyCode) {
        ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
        top.windowFocusChanged(true);
        android.view.ViewRootImpl root = top.get().getWindow().getDecorView().getViewRootImpl();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchInputEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, keyCode, 0));
        root.dispatchInputEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, keyCode, 0));
        run(Duration.ofMillis(100));
    }

    /** Touches the top window at (x, y) and lifts the finger, as the touch screen does (no time passes). */
    public void touch(float x, float y) {
        android.view.ViewRootImpl root = top().getWindow().getDecorView().getViewRootImpl();
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchInputEvent(event);
        }
    }

    /** Touches the middle of view where it shows (turned or moved as it is). */
    public void touch(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        touch(shown.exactCenterX(), shown.exactCenterY());
    }

    /** Saves the screen when it differs from the one saved last. */
    public File screenshot(Activity activity) {
        if (shots == null || activity == null || activity.getWindow().getDecorView().getWidth() == 0) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // A new screenshot when the activity's screen changes; it shows the overlay windows too.
        if (lastShot != null && lastShot.sameAs(bitmap)) {
            return null;
        }
        lastShot = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        for (View window : overlays()) {
            window.draw(canvas);
        }
        shots.mkdirs();
        File file = new File(shots, String.format("%02d-%s.png", ++shotCount, activity.getClass().getSimpleName()));
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("[host] screenshot " + file);
        return file;
    }

    /** The visible windows the app added above the activities (system window types), as the window manager lists them. */
    public static List<View> overlays() {
        List<View> list = new ArrayList<View>();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams && window.isAttachedToWindow()
                    && window.getVisibility() == View.VISIBLE
                    && ((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                list.add(window);
            }
        }
        return list;
    }

    /** Closes the app as Android does when it stops it (screens, then services), then the stand-in. */
    public void stop() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (!controller.get().isDestroyed()) {
                (i == activities.size() - 1 ? controller.pause().stop() : pausedOnly.contains(controller) ? controller.stop() : controller).destroy();
            }
        }
        activities.clear();
        pausedOnly.clear();
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // Requests and background tasks still running end now (their results are dropped with the
        // main looper's queue), not in the next program started in this JVM.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
