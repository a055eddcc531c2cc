/*
 * Converts between byte arrays and Base64 text through android.util.Base64 with DEFAULT flags,
 * using the platform default charset for the String side.
 */
package com.branero.tv.cache;

public class Base64Util {
    /**
     * 编码
     */
    public static String encode(byte[] input) {
        // DEFAULT output is wrapped into lines and ends with a newline.
        return new String(android.util.Base64.encode(input,
                android.util.Base64.DEFAULT));
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str.getBytes(),
                android.util.Base64.DEFAULT);
    }
}
