package com.branero.filedownloader.config;

/**
 * Switches the downloader's log on.
 */
public class DownloadSettings {
    public static boolean enabled;
}
