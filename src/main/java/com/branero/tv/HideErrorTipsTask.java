/*
 * Reverses ShowErrorTipsTask: shows the QR code view again and makes the network status icon
 * invisible while keeping its layout space.
 */
package com.branero.tv;

import android.view.View;

class HideErrorTipsTask implements Runnable {
	final TerminalIdCallback terminalIdCallback;

	HideErrorTipsTask(TerminalIdCallback terminalIdCallback) {
		super();
		this.terminalIdCallback = terminalIdCallback;
	}

	@Override
	public void run() {
		terminalIdCallback.mainActivity.qrCodeView.setVisibility(View.VISIBLE);
		terminalIdCallback.mainActivity.netStatusIcon.setVisibility(View.INVISIBLE);
	}

}
