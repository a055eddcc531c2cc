/*
 * Hides the QR code view and shows the network status icon with the server error artwork;
 * HideErrorTipsTask undoes this once a terminal id response parses.
 */
package com.branero.tv;

import android.view.View;

class ShowErrorTipsTask implements Runnable {
	final TerminalIdCallback terminalIdCallback;

	ShowErrorTipsTask(TerminalIdCallback terminalIdCallback) {
		super();
		this.terminalIdCallback = terminalIdCallback;
	}

	@Override
	public void run() {
		terminalIdCallback.mainActivity.qrCodeView.setVisibility(View.INVISIBLE);
		terminalIdCallback.mainActivity.netStatusIcon
				.setBackgroundResource(R.drawable.ser_error_tips);
		terminalIdCallback.mainActivity.netStatusIcon.setVisibility(View.VISIBLE);

	}

}
