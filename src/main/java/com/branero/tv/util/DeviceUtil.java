package com.branero.tv.util;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.branero.tv.MyApplication;
import com.branero.tv.cache.DataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The USB stick for the USB screen: where it is mounted and the media files on it, plus the few
 * screen tests of that screen that no class of this version holds (its rotation and scale tests
 * are PlaybackUtils').
 */
public class DeviceUtil {

    /** Picture and video file types the USB screen plays. */
    static final List<String> mediaTypes = Arrays.asList("jpg", "png", "jpeg", "bmp", "gif",
            "avi", "rmvb", "rm", "asf", "mpg", "mpeg", "mp4", "wmv", "mkv", "vob");

    /**
     * Folder of the first removable volume that is mounted (a USB stick, or a card), or null when
     * there is none.
     */
    public static String getUsbPath() {
        StorageManager storageManager = (StorageManager) MyApplication.instance.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            // A volume has a folder only while it is mounted.
            if (volume.isRemovable() && volume.getDirectory() != null) {
                return volume.getDirectory().getPath();
            }
        }
        return null;
    }

    /**
     * The pictures and videos at the top of the stick (as copyDirectory copies them), hidden files
     * left out, sorted by path; empty without a stick.
     */
    public static ArrayList<String> getUsbMediaFiles() {
        ArrayList<String> paths = new ArrayList<String>();
        String usbPath = getUsbPath();
        File[] files = usbPath == null ? null : new File(usbPath).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && !name.startsWith(".") && mediaTypes.contains(name.substring(name.lastIndexOf('.') + 1))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        return paths;
    }

    /**
     * A screen taller than wide by itself (not turned by the rotation setting, which is
     * PlaybackUtils.applyOrientation()).
     */
    public static boolean isVertical() {
        return DataStore.getInstance().getInt("screenHeight") > DataStore.getInstance().getInt("screenWidth");
    }

    /**
     * Whether the USB players scale by the full screen (PlaybackUtils' factors) rather than by the
     * size without the bars. This version keeps no such choice: its players always scale by the
     * size without the bars (HorizontaVideoPlayerView), so no.
     */
    public static boolean useScaleRatio() {
        return false;
    }

    /**
     * The centre key on the USB screen when no button has the focus: it is taken, and nothing more
     * is done (the other version's handling of it is not in this tree).
     */
    public static void handleCenterKey() {
    }
}
