/*
 * Handles the login response: code "1" caches server settings, display strings and login data;
 * "900" wipes the binding and restarts the status check; null data or code "0" retries through
 * message 3 after 500 ms. Other codes fall through with no action. Any parse failure, including a
 * missing JSON key, reaches the outer catch and also retries through message 3.
 */
package com.branero.tv;

import android.text.TextUtils;
import android.util.Log;

import com.branero.net.ResultCallback;
import com.branero.tv.anim.CacheCleanTask;
import com.branero.tv.cache.Constants;
import com.branero.tv.model.LoginResultInfo;

import org.json.JSONObject;

class LoginResultCallback implements ResultCallback {
	final MainActivity mainActivity;

	LoginResultCallback(MainActivity activity) {
		super();
		this.mainActivity = activity;
	}

	@Override
	public void onResult(String t) {
		try {
			LoginResultInfo logindata = null;
			Log.d("tvdebug",
					"logininfo===========>"
							+ t);
			logindata = mainActivity.gson
					.fromJson(t, LoginResultInfo.class);

			Log.d("login", "start login result=======111111"
					+ t);
			// A null code throws inside the try, so nothing is cached and the catch below
			// re-sends message 3.
			if (logindata != null && logindata.getCode().equals("1")) {
				Log.d("login", "start login success=======22222"
						+ t);
				// Drops any pending message 3 so a successful login is not followed by a queued
				// retry.
				mainActivity.uiHandler.removeMessages(3);
				JSONObject _tmpJson = new JSONObject(t);
				// JSONObject.getString throws when a key is missing, so each of these keys must be
				// present or the whole success path is abandoned for a retry.
				String prefix = _tmpJson.getString("system.qr.code.prefix.url");
				String cycleseats = _tmpJson.getString("system.cycle.seats");
				String secondseats = _tmpJson.getString("system.seats.second");
				String weekcount = _tmpJson
						.getString("system.week.play.cycle.cnt.min");
				String moduleseats = _tmpJson
						.getString("system.private.module.m.seats");
				logindata.setQrCodeUrl(prefix);
				logindata.setCycleSeats(cycleseats);
				logindata.setSeatsSecond(secondseats);
				logindata.setWeekPlay(weekcount);
				logindata.setModuleseats(moduleseats);
				String areaName = _tmpJson.getString("area_name");
				mainActivity.uiHandler.sendEmptyMessage(9);
				if (!TextUtils.isEmpty(areaName)
						&& areaName.split("\\|") != null) {
					// With fewer than two segments, reading address[1] throws and the inner catch
					// skips caching areaName; with two, each part keeps the text before the
					// province or city string.
					String[] address = areaName.split("\\|");
					try {
						if (address[0] != null && address[1] != null) {
							areaName = address[0]
									.split(mainActivity
											.getString(R.string.province))[0]
									+ address[1].split(mainActivity
											.getString(R.string.city))[0];
						} else if (address[0] != null) {
							areaName = address[0]
									.split(mainActivity
											.getString(R.string.province))[0];
						} else if (address[1] != null) {
							areaName = address[1]
									.split(mainActivity
											.getString(R.string.city))[0];
						}
						mainActivity.cache.putString("areaName", areaName);

					} catch (Exception e) {
					}
				}
				Constants.resourceUrl = _tmpJson
						.getString("qiniu_domain_prefix");
				Log.d("tv_debug",
						"qiniu server===========>"
								+ Constants.resourceUrl);
				String shopName = _tmpJson.getString("shop_name");
				String terminalNO = _tmpJson.getString("terminal_no");
				// Names over 7 characters keep the first 7 plus an ellipsis: a 10-character name
				// becomes 7 characters followed by "...".
				if (shopName.length() > 7) {
					shopName = shopName.substring(0, 7) + "...";
				}
				mainActivity.cache.putString("shopName",
						shopName + terminalNO
								+ mainActivity.getResources().getString(R.string.client_no_txt));

				mainActivity.cache.putString("term_orientation",
						logindata.getTerm_orientation());
				mainActivity.scheduleQrRefresh();
				// The QR payload is the server prefix with the terminal id as a query parameter;
				// the QR path tasks later copy it into "qrPath".
				mainActivity.cache.putString("qrinfo",
						logindata.getQrCodeUrl() + "?terminal_id="
								+ logindata.getTerminal_id());
				mainActivity.cache.putObject("login_INFO", logindata);
				mainActivity.cache.putString("login_publickey_lg",
						logindata.getRsapublickey());
				mainActivity.cache.putInt("isBind", 1);

			} else if (logindata != null && !logindata.getCode().equals("0")) {
				// Code 900 clears cached data and the stored terminal id, shows a failure toast,
				// sends message 6, and after 1200 ms restarts the status check.
				if (logindata != null && logindata.getCode().equals("900")) {

					new CacheCleanTask().execute();
					mainActivity.scheduleQrRefresh();
					mainActivity.cache.putString("terminal_id_lgin", "");
					mainActivity.showToast(mainActivity
							.getString(R.string.copy_client_faile));
					mainActivity.uiHandler.removeMessages(3);
					mainActivity.uiHandler.sendEmptyMessage(6);
					mainActivity.uiHandler.postDelayed(
							new LoginRetryTask(this), 1200);
				}
			} else {
				mainActivity.uiHandler.sendEmptyMessageDelayed(3, 500);
				return;
			}
		} catch (Exception e) {
			Log.e("login", "login result handling failed", e);
			mainActivity.uiHandler.sendEmptyMessageDelayed(3, 500);
		}

	}
}
