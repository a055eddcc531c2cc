/*
 * Bitmap slot shared with BlurLoadTask, which replaces and rotates its contents.
 */
package com.branero.view;

import android.graphics.Bitmap;

class BlurBitmapHolder {
    Bitmap bitmap;
}
