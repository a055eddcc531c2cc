// Small working replacement for the blur helper com.image.blur.util.BlurUtil (no published artifact):
// a box blur run twice over the pixels, each pass horizontal then vertical.
package com.image.blur.util;

import android.graphics.Bitmap;

public final class BlurUtil {

    private static final int PASSES = 2;

    private BlurUtil() {
    }

    /**
     * Blurs with the given radius in pixels. With canReuseInBitmap and a mutable input the pixels
     * are blurred in place and the input is returned; otherwise a blurred copy is returned and the
     * input is left as it was. The input is never recycled.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, rows, y * width, 1, width, radius);
            }
            for (int x = 0; x < width; x++) {
                blurLine(rows, pixels, x, width, height, radius);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Each output pixel is the mean of the 2 * radius + 1 input pixels around it on the line,
     * with the edge pixels repeated past the ends, kept as a running sum per channel.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int length, int radius) {
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -radius; i <= radius; i++) {
            int c = in[start + clamp(i, length) * step];
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        for (int i = 0; i < length; i++) {
            out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
            int added = in[start + clamp(i + radius + 1, length) * step];
            int removed = in[start + clamp(i - radius, length) * step];
            a += (added >>> 24) - (removed >>> 24);
            r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
            g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
            b += (added & 0xff) - (removed & 0xff);
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(i, length - 1));
    }
}
