/*
 * Handles the terminal id response. A parsed id is cached with its token and message 3 is sent,
 * the same message LoginResultCallback uses to retry; an empty id retries message 2 after 2 s, and
 * an unparseable body shows the error tips and retries message 2 after 1 s.
 */
package com.branero.tv;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.branero.net.ResultCallback;
import com.branero.tv.model.CheckResultInfo;

class TerminalIdCallback implements ResultCallback {
	final MainActivity mainActivity;

	TerminalIdCallback(MainActivity activity) {
		super();
		this.mainActivity = activity;
	}

	@Override
	public void onResult(String t) {
		// An empty or null body is ignored, with no retry scheduled.
		if (!TextUtils.isEmpty(t)) {
			Log.d("tvdebug",
					"get terminalId info===========>"
							+ t);
			CheckResultInfo terminalinfo;
			try {
				terminalinfo = mainActivity.gson.fromJson(t,
						CheckResultInfo.class);
				// A null parse result returns without showing errors or scheduling a retry.
				if (terminalinfo == null) {
					return;
				}
			} catch (Exception e) {
				try {
					mainActivity.uiHandler.post(new ShowErrorTipsTask(this));
					mainActivity.uiHandler.sendEmptyMessageDelayed(2, 1000);
					return;
				} catch (Exception e2) {
					Toast.makeText(mainActivity.getApplicationContext(), "",
							3000).show();
					mainActivity.showToast(mainActivity
							.getString(R.string.bind_dev_failed));
					return;
				}

			}
			try {
				Log.d("tv_debug",
						"==========获取到的terminalID======>"
								+ terminalinfo.getTerminal_id());
				// Error tips are cleared as soon as the body parses, even when the id turns out
				// empty.
				mainActivity.uiHandler.post(new HideErrorTipsTask(this));
				if (!TextUtils.isEmpty(terminalinfo.getTerminal_id())) {
					mainActivity.cache.putString("terminal_id_lgin",
							terminalinfo.getTerminal_id());
					mainActivity.cache.putString("token",
							terminalinfo.getToken());
					Log.d("tvdebug",
							"==========获取到token======>"
									+ !TextUtils.isEmpty(terminalinfo.getToken()));
					// Dropping pending message 2 stops a queued re-fetch from running after the id
					// is known.
					mainActivity.uiHandler.removeMessages(2);
					mainActivity.uiHandler.sendEmptyMessage(3);
					return;
				} else {
					mainActivity.uiHandler.sendEmptyMessageDelayed(2, 2000);
					return;
				}
			} catch (Exception e) {
				Toast.makeText(mainActivity.getApplicationContext(), "", 3000)
						.show();
				mainActivity.showToast(mainActivity
						.getString(R.string.bind_dev_failed));
			}
		}
	}
}
