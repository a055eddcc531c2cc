package com.branero.view;

import android.view.View;

/**
 * At 90 degrees the turned tip is mirrored across its parent's width, as the overlay's toast is
 * (MyToastView.setPosition): a tip at left 100, 300 wide, on a 1920-wide screen moves to 1520.
 */
class RotateTask implements Runnable {
	final BlodTextView view;

	RotateTask(BlodTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		View parent = (View) view.getParent();
		if (parent != null) {
			view.setTranslationX(parent.getWidth() - view.getLeft() * 2 - view.getWidth());
		}
	}
}
