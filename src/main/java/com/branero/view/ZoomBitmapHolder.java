/*
 * Bitmap slot that UniformZoomLoadTask fills, swaps and reads.
 */
package com.branero.view;

import android.graphics.Bitmap;

class ZoomBitmapHolder {
    Bitmap bitmap;
}
