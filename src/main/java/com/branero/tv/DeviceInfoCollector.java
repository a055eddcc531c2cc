/*
 * Gathers device identity on a Runnable: the local IP, the Wi-Fi MAC and the CPU model text, each
 * written into the shared DataStore under "ip", "mac" and "cpu", in that order.
 */
package com.branero.tv;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class DeviceInfoCollector implements Runnable {
	final MainActivity mainActivity;

	DeviceInfoCollector(MainActivity activity) {
		super();
		this.mainActivity = activity;
	}

	/**
	 * Reads the first two lines of /proc/cpuinfo; any failure, including a missing line, leaves
	 * the matching slot as the empty string instead of throwing.
	 */
	private String[] readCpuInfo() {
		String[] cpuInfo = { "", "" };
		int i = 2;

		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			try {
				String[] arrayOfString = localBufferedReader.readLine().split(
						"\\s+");
				// Skips the label and colon tokens and joins the rest with trailing spaces:
				// "Processor : ARMv7 rev 5" yields "ARMv7 rev 5 ".
				for (i = 2; i < arrayOfString.length; i++) {
					cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
				}
			} catch (Exception e) {
			}
			try {
				String[] arrayOfString2 = localBufferedReader.readLine().split(
						"\\s+");
				// The third token of the second line goes only into the returned array; the store
				// receives slot 0 alone.
				cpuInfo[1] += arrayOfString2[2];
				localBufferedReader.close();
			} catch (Exception e) {
			}
		} catch (IOException e) {

		}
		Log.i("m_info", "cpuinfo:" + cpuInfo[0]);
		DataStore.getInstance().putString("cpu", cpuInfo[0]);
		return cpuInfo;
	}

	/**
	 * 获取MAC地址
	 */
	private String readMacAddress() {
		String macStr = "";
		WifiManager wifiMgr = (WifiManager) mainActivity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		macStr = wifiInfo.getMacAddress();
		// TextUtils.isEmpty also covers null, so a missing address falls back to the placeholder
		// and the stored value is never empty.
		if (TextUtils.isEmpty(macStr)) {
			macStr = "00:00:00:00:00:00";
		}
		DataStore.getInstance().putString("mac", macStr + "");
		Log.d("m_info", macStr + "");
		return macStr + "";

	}

	@Override
	public void run() {
		DataStore.getInstance().putString("ip",
				PlaybackUtils.getLocalIpAddress());// 获取ip
		readMacAddress(); // 获取mac
		readCpuInfo(); // 获取cpu
	}
}
