package com.dalvarex.blurdemo.jni;

/**
 * Callback fired when a blur finishes; it carries no result.
 */
public interface OnBlurCompleteListener {

    public void onBlurComplete();

}
