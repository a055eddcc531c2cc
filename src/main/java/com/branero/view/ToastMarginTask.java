/*
 * Positions the toast view at its right and bottom margins multiplied by scaleX and scaleY,
 * logging the unscaled margins first.
 */
package com.branero.view;

import android.util.Log;

class ToastMarginTask implements Runnable {
    final MyToastView toastView;

    ToastMarginTask(MyToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void run() {
        Log.d("cao_jx", "normalMarginLeft====================>" + toastView.marginRight);
        Log.d("cao_jx", "normalMarginTop====================>" + toastView.marginBottom);
        // e.g. marginRight 50 with scaleX 2 gives x 100.
        toastView.setPosition(toastView.marginRight *toastView.scaleX,
                toastView.marginBottom*toastView.scaleY);
    }
}
