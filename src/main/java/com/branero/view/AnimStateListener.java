/*
 * Callback that receives integer step values and a final end signal.
 */
package com.branero.view;

public interface AnimStateListener {

    void onStep(int step);

    void onEnd();
}
