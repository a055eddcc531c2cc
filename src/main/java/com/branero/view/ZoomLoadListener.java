/*
 * Callback for a missing image file and for the elapsed load time in milliseconds.
 */
package com.branero.view;

/*
    缩放加载图片
* */

public interface ZoomLoadListener {
    void onFileLost();

    void onProgress(int elapsedMillis);
}
