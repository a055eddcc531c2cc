/*
 * Logs auto-layout diagnostics at error level under the tag AUTO_LAYOUT, but only while the static
 * enabled flag is true.
 */
package com.shop.autolayout.utils;

import android.util.Log;

public class AutoLayoutLog {

    public static boolean enabled = false;

    public static void log(String string) {
        if (enabled) {
            Log.e("AUTO_LAYOUT", string);
        }
    }

}
