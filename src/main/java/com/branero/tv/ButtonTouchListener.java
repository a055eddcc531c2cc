/*
 * Treats any touch event on a button as a pass: the view becomes currentView, is disabled, and a
 * what 2 message carrying its tag direction goes to the handler. Returning true consumes the
 * event.
 */
package com.branero.tv;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {
    final ArrowKeyController controller;

    ButtonTouchListener(ArrowKeyController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        controller.currentView = view;
        controller.currentView.setEnabled(false);
        controller.handler.sendMessage(Message.obtain(null, 2, Integer.valueOf(view.getTag().toString()), 0));
        return true;
    }


}
