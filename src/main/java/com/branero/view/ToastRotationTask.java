/*
 * Positions the toast view at its left and top margins multiplied by scaleX and scaleY, logging
 * the scaled x first.
 */
package com.branero.view;

import android.util.Log;

class ToastRotationTask implements Runnable {
    final MyToastView toastView;

    ToastRotationTask(MyToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void run() {
        Log.d("cao_jx", "ratationMaginLeft====================>" + toastView.marginLeft *toastView.scaleX);
        toastView.setPosition(toastView.marginLeft *toastView.scaleX,
                toastView.marginTop *toastView.scaleY);
    }
}
