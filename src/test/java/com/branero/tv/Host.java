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
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.branero.standin.StandInServer;
import com.branero.tv.cache.Constants;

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
public class Host {

    public final StandInServer server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
    private final File shots;
    private int shotCount;
    private Bitmap lastShot;
    private long elapsed;

    public Host(File dataDir, File shots) throws Exception {
        this.shots = shots;
        server = new StandInServer(dataDir);
        server.start();
        Constants.serverUrl = server.serverUrl();
        Constants.weatherUrl = server.baseUrl();
        // Native graphics must first be used on the main thread: its JNI set-up fails (and aborts the
        // VM) when a background thread of the app is the first to decode a picture.
        android.graphics.BitmapFactory.decodeFile(new File(dataDir, "media/pic1.png").getPath());
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(5000, 10);
            }
        });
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
    private Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!activities.isEmpty()) {
                ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
                if (top.get().getClass() == cls && cls == MainActivity.class) {
                    top.newIntent(intent);
                    return top.get();
                }
                top.pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activities.add(controller);
            System.out.println("[host] activity started: " + cls.getSimpleName());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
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
                continue;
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
            if (intent.getComponent() != null) {
                launch(intent);
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
                activities.remove(i);
                System.out.println("[host] activity finished: " + controller.get().getClass().getSimpleName());
                if (i == activities.size() && i > 0) {
                    activities.get(i - 1).restart().resume();
                }
            }
        }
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

    /** Ends what runs (services, then activities, top first) and the stand-in server. */
    public void stop() {
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (i == activities.size() - 1) {
                activities.get(i).pause().stop();
            }
            activities.get(i).destroy();
        }
        activities.clear();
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
