package com.shop.autolayout.utils;

import com.shop.autolayout.config.AutoLayoutConfig;

public class DimensionUtils {
    /**
     * Scales a design-space pixel width to the screen width through AutoLayoutConfig, rounding
     * positive remainders up; designWidth must be nonzero, or the modulo throws
     * ArithmeticException.
     */
    public static int scaleWidth(int pxValue) {
        int screenWidth = AutoLayoutConfig.getInstance().getScreenWidth();
        int designWidth = AutoLayoutConfig.getInstance().getDesignWidth();

        // Exactly 1920 returns the full screen width and exactly 1080 returns the screen height,
        // bypassing the ratio.
        if (pxValue == 1920) {
            return screenWidth;
        } else if (pxValue == 1080) {
            return AutoLayoutConfig.getInstance().getScreenHeight();
        } else {
            // Example: screen 1280, design 1000, px 15 gives 19200, remainder 200, result 19 + 1 =
            // 20; for px -15 the division truncates toward zero and gives -19.
            int value = screenWidth * pxValue;
            if (value % designWidth == 0) {
                return value / designWidth;
            } else {
                return value / designWidth + (value > 0 ? 1 : 0);
            }
        }
    }
    
    /**
     * Mirrors scaleWidth: exactly 1080 returns the screen height, exactly 1920 the screen width,
     * and other values scale by the height ratio, with positive remainders rounded up.
     */
    public static int scaleHeight(int pxValue) {
        int screenHeight = AutoLayoutConfig.getInstance().getScreenHeight();
        int designHeight = AutoLayoutConfig.getInstance().getDesignHeight();
        if (pxValue == 1080) {
            return screenHeight;
        } else if (pxValue == 1920) {
            return AutoLayoutConfig.getInstance().getScreenWidth();
        } else {
            int value = screenHeight * pxValue;
            if (value % designHeight == 0) {
                return value / designHeight;
            } else {
                return value / designHeight + (value > 0 ? 1 : 0);
            }
        }
    }
}
