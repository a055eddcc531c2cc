/*
 * Sets up process-wide state when the application starts. It stores itself in the static instance
 * and initializes the data stores. It then resolves the storage root, creates a set of directories
 * under "shoplink/" and records each path in a Constants field. Last, it starts the download
 * manager and configures the image loader. If no storage path is found, onCreate shows a toast and
 * returns early, so the directories, the downloader and the image loader are never set up in that
 * run.
 */
package com.branero.tv;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branero.filedownloader.DownloadManager;
import com.branero.filedownloader.config.DownloadSettings;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.utils.LoopDataManager;

import java.io.File;

public class MyApplication extends Application {

    private String sdCardPath;
    public static MyApplication instance;
    public DisplayImageOptions displayOptions;
    public static boolean debugMode = false;
    public static boolean initialized;
    public static boolean usbPlaying;

    /**
     * Sets the enabled flag before init so the manager is configured with it, using an
     * HttpClientProvider bound to this application; onCreate calls start() right after this.
     */
    public void initDownloader() {
        DownloadSettings.enabled = true;
        DownloadManager.init(getApplicationContext(), new HttpClientProvider(this));
    }

    /**
     * The memory cache is limited to 2 * 1024 * 1024 = 2,097,152 bytes and evicts by use
     * frequency, while the disk cache under the package's data directory has no size limit. Files
     * are named by MD5, tasks run first-in-first-out, and threads run at NORM_PRIORITY - 2 = 3.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .discCache(new UnlimitedDiskCache(new File("data/data/" + context.getPackageName() + "/image_cache")))
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).writeDebugLogs()
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        // Builds displayOptions here so the shared options exist as soon as the loader is ready.
        buildDisplayOptions();
    }

    /**
     * Images are not kept in memory and are stretched to the exact target size as RGB_565 (2 bytes
     * per pixel), after a 100 ms delay and with the view reset first. The displayer set last, a
     * 300 ms fade-in, is the one the builder keeps.
     */
    public DisplayImageOptions buildDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .delayBeforeLoading(100)

                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        return displayOptions;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so the lifecycle callbacks of every activity started later reach this
        // listener.
        registerActivityLifecycleCallbacks(com.branero.tv.anim.ScreenshotUploader.getInstance());
        Constants.serverUrl = "https://www.media-server.example/Pigeon4Server/";

        // The instance is published before the stores are initialized, so it is available while
        // they start up.
        instance = this;
        DataStore.getInstance().init(getApplicationContext());
        PlayDataStore.getInstance().setContext(getApplicationContext());
        LoopDataManager.getInstance().init(getApplicationContext());

        // An empty result ends setup here: nothing below runs, including the downloader and the
        // image loader.
        sdCardPath = PlaybackUtils.getStoragePath(this);
        if (TextUtils.isEmpty(sdCardPath)) {
            Toast.makeText(this.getApplicationContext(), "您的SD卡不存在", 3000).show();
            return;
        }

        // Each directory is the root plus "shoplink/<name>/" with a trailing slash, so file names
        // can be appended directly; mkdirs also creates missing parents. For example, a root of
        // "/sdcard/" gives "/sdcard/shoplink/radio/".
        Constants.terminalId = sdCardPath + "shoplink/radio/";
        File saveDir = new File(Constants.terminalId);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        Constants.appVersion = sdCardPath + "shoplink/log/";
        File saveDir2 = new File(Constants.appVersion);
        if (!saveDir2.exists()) {
            saveDir2.mkdirs();
        }

        Constants.deviceName = sdCardPath + "shoplink/adv/";
        File saveDir3 = new File(Constants.deviceName);
        if (!saveDir3.exists()) {
            saveDir3.mkdirs();
        }

        Constants.userName = sdCardPath + "shoplink/bgm/";
        File saveDir4 = new File(Constants.userName);
        if (!saveDir4.exists()) {
            saveDir4.mkdirs();
        }

        Constants.secureFileDir = sdCardPath + "shoplink/config/";
        File f = new File(Constants.secureFileDir);
        if (!f.exists()) {
            f.mkdirs();
        }

        Constants.bannerUrl = sdCardPath + "shoplink/screenshot/";
        File captureDir = new File(Constants.bannerUrl);
        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }

        Constants.channelCode = sdCardPath + "shoplink/tagwall/";
        File tagwallDir = new File(Constants.channelCode);
        if (!tagwallDir.exists()) {
            tagwallDir.mkdirs();
        }

        Constants.localMediaPath = sdCardPath + "shoplink/usb/";
        File usbDir = new File(Constants.localMediaPath);
        if (!usbDir.exists()) {
            usbDir.mkdirs();
        }
        // The downloader starts only after all save directories exist.
        initDownloader();
        DownloadManager.getInstance().start();

        initImageLoader(getApplicationContext());
    }
}
