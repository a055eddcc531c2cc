package com.branero.tv;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The host's storage on a box whose SD card slot reports "mounted" but gives no directory: the one
 * state in which PlaybackUtils.getStoragePath finds no storage path.
 */
@Implements(Environment.class)
public class NoSdCardEnvironment extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }

    @Implementation
    protected static File getExternalStorageDirectory() {
        return null;
    }
}
