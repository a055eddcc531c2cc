/*
 * Bitmap slot that WatermarkLoadTask fills and reads when laying out.
 */
package com.branero.view;

import android.graphics.Bitmap;

class WatermarkBitmapHolder {
    Bitmap bitmap;
}
