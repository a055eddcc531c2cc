package com.branero.tv.log;

/**
 * Names the USB and control pages log with; all go to Logger.debug.
 */
public class AppLog {

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void logFor(Object owner, String msg) {
        Logger.debug(owner, msg);
    }

    public static void report(Object owner, String msg) {
        Logger.debug(owner, msg);
    }
}
