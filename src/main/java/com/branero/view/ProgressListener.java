/*
 * Single-method callback that receives an integer progress value.
 */
package com.branero.view;

public interface ProgressListener {

    void onProgress(int progress);
}
