/*
 * Single-method callback with no arguments that signals completion.
 */
package com.branero.view;

public interface ScrollTextCallback {

    void onFinished();
}
