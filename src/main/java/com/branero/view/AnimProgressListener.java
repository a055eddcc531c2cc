/*
 * Callback for an integer progress value and a single completion signal.
 */
package com.branero.view;

/*
    动画进度
*/

public interface AnimProgressListener {

    void onProgress(int progress);

    void onFinished();
}
