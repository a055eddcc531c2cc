/*
 * Passes messages to android.util.Log.d only while enabled is true, and skips null tags or
 * messages. A tag that is not a String is logged under its class's simple name.
 */
package com.branero.tv.log;

import android.util.Log;

public class Logger {

    public static boolean enabled = true;

    public static void debug(Object tag, String msg) {

        if (enabled && tag != null &&  msg != null) {

            if (tag instanceof String) {

            	Log.d(tag.toString(), msg);

            } else {

            	Log.d(tag.getClass().getSimpleName(), msg);
            }
        }
    }

}
