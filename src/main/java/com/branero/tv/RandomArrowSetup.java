/*
 * Gives each of the six arrow and button pairs a random direction. The arrow image shows it, and
 * the button's tag stores its code 0–3 for ArrowKeyController.onKey to compare. Each button gets
 * the controller as key listener and its touchListener, and focus then goes to butt_1, so input
 * starts at the first button.
 */
package com.branero.tv;

import java.util.Random;

class RandomArrowSetup implements Runnable {

    final ArrowKeyController controller;

    RandomArrowSetup(ArrowKeyController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Random random = new Random();
        // arrowIds[i] and buttonIds[i] form a pair, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < controller.arrowIds.length; i++) {
            // nextInt(4) yields 0–3, so exactly one branch runs; the codes match passDrawable: 0
            // up, 1 down, 2 left, 3 right.
            int type = random.nextInt(4);
            if (type == 0) {
                // ud
                controller.resetLayout.findViewById(controller.arrowIds[i]).setBackgroundResource(R.drawable.arrow_up);
                // The tag is boxed as an Integer; onKey reads it back through toString and
                // Integer.valueOf.
                controller.resetLayout.findViewById(controller.buttonIds[i]).setTag(type);
                controller.resetLayout.findViewById(controller.buttonIds[i]).setOnKeyListener(controller);
            } else if (type == 1) {
                // ud
                controller.resetLayout.findViewById(controller.arrowIds[i]).setBackgroundResource(R.drawable.arrow_dow);
                controller.resetLayout.findViewById(controller.buttonIds[i]).setTag(type);
                controller.resetLayout.findViewById(controller.buttonIds[i]).setOnKeyListener(controller);
            } else if (type == 2) {
                // lr
                controller.resetLayout.findViewById(controller.arrowIds[i]).setBackgroundResource(R.drawable.arrow_left);
                controller.resetLayout.findViewById(controller.buttonIds[i]).setTag(type);
                controller.resetLayout.findViewById(controller.buttonIds[i]).setOnKeyListener(controller);
            } else if (type == 3) {
                // lr
                controller.resetLayout.findViewById(controller.arrowIds[i]).setBackgroundResource(R.drawable.arrow_right);
                controller.resetLayout.findViewById(controller.buttonIds[i]).setTag(type);
                controller.resetLayout.findViewById(controller.buttonIds[i]).setOnKeyListener(controller);
            }
            // The touch listener goes on every button whatever its direction.
            controller.resetLayout.findViewById(controller.buttonIds[i]).setOnTouchListener(controller.touchListener);
        }
        // 设置焦点
        controller.resetLayout.findViewById(R.id.butt_1).requestFocus();
    }
}
