package com.branero.filedownloader.util;

/**
 * A task writes to the temp file first and renames it to the local path when complete; a temp
 * file left by a stopped task is resumed from its length.
 */
public class PathUtils {
    public static String getTempPath(String localPath) {
        return localPath + ".temp";
    }
}
