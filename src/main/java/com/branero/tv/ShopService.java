/*
 * Keeps a terminal's ad orders and radio modules in step with a server and downloads their media
 * files. The service registers for system and app broadcasts and sends HTTP requests whose
 * callbacks call back into it. It checks each server list against the ready-to-download rows in
 * PlayDataStore. Rows the server no longer lists are deleted, and if one of them is the file being
 * downloaded, that download is stopped and its temp file removed. New entries become
 * DloadReadyInfo rows, with their URLs added to urlSet. Then MSG_REFRESH_LIST is queued on
 * serviceHandler. serviceHandler is created in onCreate, so every method here that posts to it
 * needs onCreate to have run first.
 */
package com.branero.tv;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.branero.filedownloader.DownloadManager;
import com.branero.filedownloader.DownloadTask2;
import com.branero.filedownloader.util.PathUtils;
import com.branero.net.AsyncHttpRequester;
import com.branero.net.ResultCallback;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.AdvInfo;
import com.branero.tv.model.AdvVideoInfo;
import com.branero.tv.model.DloadReadyInfo;
import com.branero.tv.model.ModuleKeyInfo;
import com.branero.tv.model.ModuleList;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;
import com.branero.tv.model.PositionInfo;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ShopService extends Service {

	/**
	 * What codes for messages sent to serviceHandler; all the values are distinct. Several senders
	 * call removeMessages for a code before sending it again, so a burst of requests collapses
	 * into one pending delayed message.
	 */
	static int MSG_CHECK_TERMINAL = 0x64;
	static int MSG_CHECK_ACTIVE = 0x65;
	static int MSG_SYNC_ADV = 0x66;
	static int MSG_SYNC_RADIO = 0x67;
	static int MSG_SYNC_MODULE = 0x68;
	static int MSG_SYNC_SUB = 0x69;
	static int MSG_SYNC_BGM = 0x6a;
	static int MSG_REFRESH_LIST = 0x6b;
	public static int MSG_DISK_CHECK = 0x6c;
	public static int MSG_TIMER = 0x6d;
	private static int MSG_UPLOAD_DETAIL = 0x6e;
	static int MSG_REPORT_INFO = 0x6f;
	static int MSG_TOAST_BEAT = 0x70;
	static int MSG_HEARTBEAT = 0x71;
	static int MSG_CLOSE_DIALOG = 0x7f;
	static int MSG_DELAY_A = 0x80;
	static int MSG_DELAY_B = 0x81;
	static int MSG_DELAY_C = 0x82;
	static int MSG_DELAY_D = 0x83;
	static int MSG_DELAY_E = 0x84;
	static int MSG_DELAY_F = 0x85;
	static int MSG_DELAY_G = 0x86;
	static int MSG_DELAY_H = 0x87;
	static int MSG_DELAY_I = 0x88;
	static int MSG_DELAY_J = 0x89;
	static int MSG_DELAY_K = 0x8a;
	static int MSG_DELAY_L = 0x8b;
	static int MSG_ORDER_UPDATE = 0x8c;
	
	/**
	 * Created in onCreate and used by almost every method to post work or queue message codes; it
	 * is null before onCreate runs.
	 */
	ShopServiceHandler serviceHandler;
	Gson gson = new Gson();
	DataStore prefStore = DataStore.getInstance();
	PlayDataStore playStore = PlayDataStore.getInstance();
	/**
	 * Task from the latest startDownload call. The filter methods read its URL to tell whether a
	 * ready row they are about to drop is the file now downloading.
	 */
	DownloadTask2 downloadTask;
	boolean networkConnected;
	/**
	 * Static, so it is shared by every instance. It is set in startDownload and cleared when a
	 * download is cancelled or the service is destroyed. While it is true, reportTermInfo skips
	 * its report and the save methods do not re-queue MSG_REFRESH_LIST.
	 */
	static boolean downloading;
	boolean flagB = false;
	 // 下载地址列表
	HashSet<String> urlSet = new HashSet<String>();
	boolean flagC = false;
	/**
	 * removeDeletedDownloads matches typePlayEnd ready rows against this list by local path, and
	 * each matched entry is removed from it.
	 */
	ArrayList<DloadReadyInfo> readyList = new ArrayList<DloadReadyInfo>();
	private SharedPreferences prefs;
	/**
	 * Id of the most recently created task. handleAction and onDestroy take a non-zero value to
	 * mean a download was started; nothing in this class resets it.
	 */
	private int downloadId;

	String currentUrl;
	String pendingUrl;
	String lastUrl;
	String tempUrl;
	String tempPath;
	boolean flagA;
	boolean downloadCompleted;
	boolean connecting;
	boolean oldOrderFlag;

	/**
	 * Registered on the "shoplink" preferences in onCreate and unregistered in onDestroy.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PrefsChangeListener(this);

	/**
	 * Built in onCreate with the application context, passed to every download task through
	 * setConfig, and hidden in onDestroy.
	 */
	StatusOverlay downloadConfig;

	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean serviceRunning = false;
	/**
	 * Delay in milliseconds, 5000, before MSG_CHECK_TERMINAL fires after each time tick.
	 */
	static int TIMER_INTERVAL = 5 * 1000;
	/**
	 * Registered in onCreate for the actions added to the filter there, and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver actionReceiver = new ShopReceiver(this);

	/**
	 * Counts time ticks; handleAction reads it to space out upgrade checks.
	 */
	int timerCount = 0;
	int tickCount = 0;

	/**
	 * Posted once in onCreate and again on every time tick.
	 */
	Runnable checkRunnable = new WeatherRefresher(this);

	/**
	 * The callbacks are kept as fields, so each request of the same kind reuses one instance that
	 * holds a reference to this service.
	 */
	ResultCallback linkInfoCallback = new LinkStatusCallback(this);

	ResultCallback beatCallback = new KeepAliveCallback(this);

	ResultCallback termConfigCallback = new TermConfigCallback(this);


	ResultCallback bgAudioCallback = new BgmListCallback(this);

	ResultCallback moduleListCallback = new ModuleListCallback(this);

	ResultCallback advListCallback = new AdvCallback(this);

	ResultCallback radioCallback = new TagwallListListener(this);

	boolean flagD = false;

	ArrayList<String> bgmNames = new ArrayList<String>();

	/**
	 * Hands the task type and serviceHandler to PlaybackUtils, so the playback code can report
	 * back by messages.
	 */
	void dispatchTask(final int taskType) {
		PlaybackUtils.startPlayback(taskType, getApplication(), serviceHandler);

	}

	/**
	 * Runs ServiceStartTask on the handler's looper, not on the caller's thread.
	 */
	final void refreshStatus() {
		serviceHandler.post(new ServiceStartTask(this));
	}


	/**
	 * Posts instead of acting directly, so callers on any thread hand the message to the handler's
	 * looper.
	 */
	final void showMessage(final String message) {
		serviceHandler.post(new ShopMessageRunnable(this, message));
	}

	public void fetchLinkInfo() {
		AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/getterminallinkinfo",
				linkInfoCallback, PlaybackUtils.buildHeartbeatParams());
	}

	/**
	 * Sets downloading before the task is built, so checks that run in the meantime already see a
	 * download in progress. The task writes to the row's local path and uses the shared
	 * downloadConfig, and its id is kept in downloadId.
	 */
	public void startDownload(final DloadReadyInfo readyInfo) {
		Log.d("dev_save", "start download===============>" + readyInfo.getWork_name() + "==========" + readyInfo.getLoadUrl());

		downloading = true;
		downloadTask= DownloadManager.getInstance().createTask(readyInfo.getLoadUrl()).setFile(readyInfo.getLocalPath(), false).setTimeout(300)
				.setProgressInterval(400).setConfig(downloadConfig).setCallback(new DownloadCallback(this));
		downloadId= downloadTask.getId();
		Log.d("dev_dl", "下载ID===========>" + downloadId);
	}


	/**
	 * Acts on the broadcast action string, and each matching branch returns at once. Any other
	 * action, including several registered in onCreate, does nothing here.
	 */
	public void handleAction(String action) {
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			networkConnected = PlaybackUtils.checkNetworkStatus(getApplicationContext());

			serviceHandler.post(new WifiStateChangeTask(this));
			return;
		}

		// ACTION_TIME_TICK arrives once a minute. Each tick counts, refreshes, may queue a disk
		// report, and reschedules the terminal check.
		if (action.equals(Intent.ACTION_TIME_TICK)) {
			if (!MyApplication.initialized) {
				serviceHandler.sendEmptyMessage(MSG_TOAST_BEAT);
			}

			tickCount++;

			// The test reads timerCount before it is incremented. On the first tick it is 0, and 0
			// % 20 == 0; on the second tick it is 1. So upgrade checks run on ticks 1, 2, 21, 41
			// and so on.
			if (timerCount == 1 || timerCount % 20 == 0) {
				Beta.checkUpgrade();
			}
			timerCount++;

			serviceHandler.post(checkRunnable);

			// Queues a disk report when no download is running and free space has moved more than
			// 50 units from the stored "disk_available". For example, stored 1000 and a reading of
			// 1076224 gives 1076224 / 1024 = 1051, a difference of 51, so a report is queued. A
			// reading of 1075200 gives 1050, a difference of 50, so none is queued.
			if ((downloadTask == null || !downloadTask.isRunning()) && Math.abs(prefStore.getInt("disk_available") - (PlaybackUtils.getStorageSpace()[1] / 1024)) > 50) {
				Log.d("dev_jx", "up disk 2");
				serviceHandler.removeMessages(MSG_DELAY_B);
				serviceHandler.sendEmptyMessageDelayed(MSG_DELAY_B, 5000);
			}

			// Removing the old message first means only one terminal check is pending at a time,
			// and it always fires TIMER_INTERVAL after the latest tick.
			serviceHandler.removeMessages(MSG_CHECK_TERMINAL);
			serviceHandler.sendEmptyMessageDelayed(MSG_CHECK_TERMINAL, TIMER_INTERVAL);
			return;
		}
		// stopSelf leads to onDestroy, which unregisters the receiver and clears the handler.
		if (action.equals("com.branero.start.INVSIBLE.INFO.ACTION")) {
			stopSelf();
			return;
		}

		// Downloads are stopped only when a task was ever created. stopAll is called a second time
		// 100 ms later, and this sleep blocks the receiving thread. MSG_CLOSE_DIALOG is queued in
		// every case.
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			if (downloadId!=0 ) {
				DownloadManager.getInstance().stopAll();
					try {
						Thread.sleep(100);

						DownloadManager.getInstance().stopAll();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				downloading = false;
			}
			serviceHandler.sendEmptyMessageDelayed(MSG_CLOSE_DIALOG, 300);
			return;
		}

	}


	/**
	 * When sign is true, name is sent as the id. Otherwise name is looked up as an order play-info
	 * key, and its range id is sent, or an empty string if none is found. Loop and custom orders
	 * that are not valid return without any report.
	 */
	public void reportDownloadStatus(String name,boolean sign) {
		String orderId = name;
		if (!sign) {
			PlayInfo playInfo = playStore.queryPlayInfoByKey(Constants.typeOrderPlayer, name);
			if (playInfo != null) {
				orderId = playInfo.getRangeId();
				int type = playInfo.getAdvType();
				if (type == Constants.modeLoop || type == Constants.modeCustom) {
					if (!playInfo.isValid()) {
						return;
					}
				}
			} else {
				orderId = "";
			}
		}

		AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/reportdownloadstatus",
				new UploadStateCallback(this),
				PlaybackUtils.buildTypedParams(Constants.typeClose, orderId));
	}

	/**
	 * Hands the list to ListProcessTask rather than processing it on the calling thread.
	 */
	public void saveAdvInfos(ArrayList<AdvInfo> infos) {
		new ListProcessTask(this,infos).execute();
	}
	
	

	public void sendBeat() {
		AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/beat",
				beatCallback, PlaybackUtils.buildKeepAliveParams());
	}

	public void fetchBgAudioDetail(String locationId) {
		AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/getbgaudiotypedetail",
				bgAudioCallback, PlaybackUtils.buildTypedParams(Constants.typePlayEnd, locationId));
	}


	/**
	 * Hands the module list to FileProcessTask rather than processing it on the calling thread.
	 */
	public void saveRadioData(ArrayList<ModuleList> moduleLists) {
		Log.d("dev_dl", "===========executeRadioDataSave");
		new FileProcessTask(this,moduleLists).execute();
	}


	/**
	 * Returns the same server list it was given, changed in place. Ready rows of the order type
	 * whose range id the server no longer lists are deleted, and server entries whose range id is
	 * already in the ready table are removed from the list. When the removed row is the file
	 * downloading now, the download is stopped and its temp file deleted.
	 */
	public ArrayList<AdvInfo> filterAdvOrders(final ArrayList<AdvInfo> serverAdvInfos) {
		boolean isDel = false;
		String currentUrl =null;
		if (downloadTask!=null) {
			currentUrl=downloadTask.getUrl();
		}

		HashSet<String> orderSet = new HashSet<String>();
		ArrayList<DloadReadyInfo> localAdvInfos = playStore.queryAllReadyInfos();
		// With an empty server list, every order-type ready row is deleted and orderSet stays
		// empty, so an empty list is returned.
		if (serverAdvInfos.size() == 0) {
			Log.d("dev_save", "=================>完全删除");

			if (localAdvInfos != null) {
				for (int i = 0; i < localAdvInfos.size(); i++) {
					if (localAdvInfos.get(i).getType() == Constants.typeOrderPlayer) {
						if (urlSet.contains(localAdvInfos.get(i).getLoadUrl())) {
							urlSet.remove(localAdvInfos.get(i).getLoadUrl());
						}
						if (!TextUtils.isEmpty(localAdvInfos.get(i).getRangeId())) {
							playStore.deleteReadyByRangeId(localAdvInfos.get(i).getRangeId());
						}

						// 判断下载地址是否等于正在下载的地址，是则停止下载。
						if (!TextUtils.isEmpty(currentUrl) && localAdvInfos.get(i).getLoadUrl().equals(currentUrl)) {
							Log.d("dev_dl", "=================>停止正在进行的广告下载");
							deleteTempFile(localAdvInfos.get(i).getLocalPath());
							downloading = false;
							// Posts the stop task and then blocks the calling thread for 300 ms
							// before the loop goes on.
							serviceHandler.post(new ShopTimerTaskB(this));
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
						}
						PlaybackUtils.startStringTask(localAdvInfos.get(i).getLocalPath());
						localAdvInfos.remove(i);
						// Setting i to -1 makes the loop's i++ restart it at index 0 after the
						// removal. The rescan ends once no order-type rows remain.
						i = -1;
					}
				}

			}
		} else {
			// With nothing in the ready table there is nothing to delete or strip, so the server
			// list comes back unchanged.
			if (localAdvInfos == null || localAdvInfos.size() == 0) {
				Log.d("dev_save", "=================>正在下载的信息是空的");
				return serverAdvInfos;
			}
			Log.d("dltet", "=================>" + currentUrl);
			for (int i = 0; i < localAdvInfos.size(); i++) {
				if (localAdvInfos.get(i).getType() == Constants.typeOrderPlayer) {
					// The range id is recorded before the staleness check. A row deleted below
					// therefore still leaves its id here, but the server list has no entry with
					// that id to strip.
					orderSet.add(localAdvInfos.get(i).getRangeId());

					// Stays true only when no server entry carries this row's range id; every
					// server entry is scanned.
					boolean isChanged = true;
					for (int j = 0; j < serverAdvInfos.size(); j++) {
						if (localAdvInfos.get(i).getRangeId().equals(serverAdvInfos.get(j).getRange_id())) {
							isChanged = false;
						}
					}

					if (isChanged) {

						if (!TextUtils.isEmpty(currentUrl) && localAdvInfos.get(i).getLoadUrl().equals(currentUrl)) {
							Log.d("dev_save", "=================>停止正在进行的广告下载");
							if (urlSet.contains(currentUrl)) {
								urlSet.remove(currentUrl);
							}
							deleteTempFile(localAdvInfos.get(i).getLocalPath());
							downloading = false;
							serviceHandler.post(new ShopTimerTaskC(this));
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
						}
						isDel = true;
						PlaybackUtils.startStringTask(localAdvInfos.get(i).getLocalPath());
						Log.d("dltet", "=================> 开始删除");
						// remove(i) returns the dropped row, and its range id is used to delete
						// that row from the store.
						playStore.deleteReadyByRangeId(localAdvInfos.remove(i).getRangeId());
						i = -1;
					}
				}
			}

			// The user message and the list refresh happen once after the loop, however many rows
			// were deleted.
			if (isDel == true) {
				Log.d("dltet", "=================>isDel true");
				showMessage("已为您撤销订单");
				serviceHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 300);
			}


		}

		// Each recorded range id strips only the first server entry that matches it, because of
		// the break. For example, orderSet {r1} and server list [r1, r2, r1] leave [r2, r1].
		if (orderSet.size() != 0) {
			Log.d("dev_dl", "orderSet.size() readyinfo ord=================>" + orderSet.size() + "====>" + serverAdvInfos.size());
			for (String filePath : orderSet) {
				Log.d("dev_dl", "orderSet.size() readyinfo ord=================>" + filePath);
				for (int i = 0; i < serverAdvInfos.size(); i++) {
					if (serverAdvInfos.get(i).getRange_id().equals(filePath)) {
						serverAdvInfos.remove(i);
						break;
					}
				}
			}
			Log.d("dev_dl", "orderSet.size() readyinfo ord=================>====>" + serverAdvInfos.size() + "=========>");
		}

		return serverAdvInfos;
	}

	public void uploadDetail() {
		AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/dtlupload",
				new UploadPlayInfoCallback(this), PlaybackUtils.buildDiskParams());
	}

	public void fetchTermConfig(String termId) {
		AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/gettermconfig",
				termConfigCallback, PlaybackUtils.buildTermConfigParams(termId));
	}

	/**
	 * startLoopTask runs every time; the terminal report itself is skipped while a download is in
	 * progress.
	 */
	public void reportTermInfo() {
		PlaybackUtils.startLoopTask(true);
		if (!downloading) {
			AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/reportterminfo",
					new UploadDiskCallback(this), PlaybackUtils.buildTermStatusParams());
		}
	}



	public void fetchModuleList(String module) {
		AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/getmodulelist",
				moduleListCallback, PlaybackUtils.buildModuleParams(module));
	}

	/**
	 * Compares the server's ad orders, matched by order id, with the stored order play infos. Null
	 * input is ignored, and an empty list cancels everything. Otherwise local files of removed
	 * orders are deleted and ready rows are written only for orders that are new. The final
	 * refresh message carries arg1 = 2.
	 */
	void saveAdvOrders(ArrayList<AdvInfo> advInfos) {
		if (advInfos == null) {
			return;
		} else {
			Logger.debug("inser", "adv==========》》》》》》》》开始设置写内容  " + advInfos.size());
		}
		if (advInfos.size() == 0) {// 出现为零，从订单列表删除所有订单
			// Clears the order-type ready rows first, through filterAdvOrders with the empty list.
			filterAdvOrders(advInfos);
			playStore.removePlayOrder(Constants.typeOrderPlayer);
			ArrayList<PlayInfo> storePlayInfos = playStore.getPlayInfos(Constants.typeOrderPlayer);
			// If no stored play infos come back, the method falls through to the general path with
			// an empty list; there filterAdvOrders returns nothing and the size check returns. If
			// they exist, the method always returns at the end of this block.
			if (storePlayInfos != null) {
				File dir = new File(Constants.deviceName);
				// listFiles returns null when the directory is missing or unreadable. In that case
				// no files or play infos are deleted before the return.
				File files[] = dir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						try {
							files[i].delete();
						} catch (Exception e) {
							continue;
						}
					}
					// A login is scheduled at most once, if any stored order carries a link id.
					for (int i = 0; i < storePlayInfos.size(); i++) {
						if (!TextUtils.isEmpty(storePlayInfos.get(i).getLink_id())) {
							LinkManager.getInstance().scheduleLogin();
							break;
						}
					}
					playStore.deletePlayInfos(Constants.typeOrderPlayer, null, true);
					PlayDataStore.getInstance().removePlayOrder(Constants.typeOrderPlayer);
					serviceHandler.removeMessages(MSG_DELAY_B);
					serviceHandler.sendEmptyMessageDelayed(MSG_DELAY_B, 2 * 1000);
					serviceHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 500);

					showMessage("已为您撤销所有订单");
				}
				return;
			}

		}

		ArrayList<PlayInfo> existOrderList = playStore.getPlayInfos(Constants.typeOrderPlayer);

		if (existOrderList != null && existOrderList.size() > 0) {
			ArrayList<PlayInfo> delOrderList = new ArrayList<PlayInfo>();
			// Collects stored orders whose order id appears nowhere in the server list.
			for (int i = 0; i < existOrderList.size(); i++) {
				String orderId = existOrderList.get(i).getOrderId();
				boolean isDel = true;
				for (int j = 0; j < advInfos.size(); j++) {

					if (orderId.equals(advInfos.get(j).getOrder_id())) {
						isDel = false;
						break;
					}
				}

				if (isDel) {
					delOrderList.add(existOrderList.get(i));
				}
			}
			Log.d("dev_save", "删除前长度=============>" + existOrderList.size());
			if (delOrderList.size() > 0) {
				Log.d("dev_save", "有删除订单长度为=============>" + delOrderList.size());
				// Keeps the first stored order for each range id, so deleteLocalFiles runs once
				// per range. For example, orders A(r1), B(r1) and C(r2) give A and C.
				HashSet<String> delRangeIdSet = new HashSet<String>();
				for (int i = 0; i < delOrderList.size(); i++) {
					delRangeIdSet.add(delOrderList.get(i).getRangeId());
				}

				ArrayList<PlayInfo> allDelOrderList = new ArrayList<PlayInfo>();
				String[] delArr = new String[delRangeIdSet.size()];
				delRangeIdSet.toArray(delArr);
				for (int i = 0; i < delArr.length; i++) {
					for (int j = 0; j < delOrderList.size(); j++) {
						if (delArr[i].equals(delOrderList.get(j).getRangeId())) {
							allDelOrderList.add(delOrderList.get(j));
							break;
						}
					}
				}

				for (int i = 0; i < allDelOrderList.size(); i++) {
					PlaybackUtils.deleteLocalFiles(allDelOrderList.get(i));
				}
				allDelOrderList.clear();
				delOrderList.clear();
				// filterAdvOrders changes advInfos in place. The new-order scan below therefore
				// works on the filtered list.
				filterAdvOrders(advInfos);
				showMessage("已为您撤销订单");
			} else {
				filterAdvOrders(advInfos);
			}

			// Server orders whose order id matches no stored order; in this loop isDel means
			// "new".
			ArrayList<AdvInfo> insertOrderList = new ArrayList<AdvInfo>();
			for (int i = 0; i < advInfos.size(); i++) {

				String orderId = advInfos.get(i).getOrder_id();
				boolean isDel = true;
				for (int j = 0; j < existOrderList.size(); j++) {

					if (orderId.equals(existOrderList.get(j).getOrderId())) {
						isDel = false;
						break;
					}
				}

				if (isDel) {
					insertOrderList.add(advInfos.get(i));
				}
			}

			if (insertOrderList.size() > 0) {
				Log.d("dev_save", "有增加订单 增加个数为=============>" + insertOrderList.size());

				// The caller's list is emptied, and from here on advInfos refers to
				// insertOrderList.
				advInfos.clear();
				advInfos = insertOrderList;
				

			} else {
				// No new orders: a disk report is scheduled after 5 s. If ready rows are still
				// waiting and nothing is downloading, a refresh is queued after 1.5 s, replacing
				// any pending one.
				Log.d("dev_save", "删除前后度=============>" + existOrderList.size());
				Log.d("dev_jx", "up disk 4");
				serviceHandler.removeMessages(MSG_DELAY_B);
				serviceHandler.sendEmptyMessageDelayed(MSG_DELAY_B, 5000);
				if ((existOrderList == null || existOrderList.size() == 0) && insertOrderList.size() == 0) {
					PlayDataStore.getInstance().removePlayOrder(Constants.typeOrderPlayer);
				}
				ArrayList<DloadReadyInfo> readys = playStore.queryAllReadyInfos();
				if (readys != null && readys.size() > 0 && !downloading) {
					Log.d("dev_radio", "再次发起下载信息");
					serviceHandler.removeMessages(MSG_REFRESH_LIST);
					serviceHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 1500);
				}

				return;
			}

			showMessage("已为您添加新的订单");

		} else {

			// With no stored orders, only what filterAdvOrders leaves is written; an empty result
			// ends the method.
			ArrayList<AdvInfo> copyAdvInfos = filterAdvOrders(advInfos);
			if (copyAdvInfos == null || copyAdvInfos.size() < 1) {
				return;
			}
			advInfos = copyAdvInfos;
		}

		// Records the order module's play-size entry under the localized module name and the order
		// type's id.
		PlaySizeInfo sizeInfo = new PlaySizeInfo();
		sizeInfo.setModuleName(getResources().getString(R.string.adv_module_name));
		sizeInfo.setType(Constants.typeOrderPlayer);
		sizeInfo.setModuleId(Constants.typeOrderPlayer + "");
		playStore.savePlaySize(sizeInfo);

		ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();

		playStore.addPlayOrder(String.valueOf(Constants.typeOrderPlayer));

		// One readyInfo is built per order and reused for each of its materials. Order fields are
		// set once. Each kept material then sets its own type, size, local path, download id and
		// load URL before readyInfoToValues is called, so there is one ContentValues entry per
		// material.
		for (int i = 0; i < advInfos.size(); i++) {
			List<AdvVideoInfo> materialList = advInfos.get(i).getWork_material_list();
			int advType = advInfos.get(i).getWork_type();
			// In loop mode the materials are sorted first, so their rows are produced in
			// comparator order.
			if (advType == Constants.modeLoop) {
				Collections.sort(materialList, new MaterialOrderComparator());
			}

			String startDate = advInfos.get(i).getStart_date();
			String endDate = advInfos.get(i).getEnd_date();
			String workId = advInfos.get(i).getWork_id();
			String infoId = advInfos.get(i).getInfo_id();
			System.out.println("=============list =================>" + workId);
			DloadReadyInfo readyInfo = new DloadReadyInfo();
			readyInfo.setAdvType(advType);
			readyInfo.setStartDate(startDate);
			readyInfo.setEndDate(endDate);
			readyInfo.setType(Constants.typeOrderPlayer);
			readyInfo.setWorkId(workId);
			readyInfo.setInfo_id(infoId);
			readyInfo.setOrderId(advInfos.get(i).getOrder_id());
			readyInfo.setRangeId(advInfos.get(i).getRange_id());

			// Random mode gets 1 seat, or 2 if any material has filetype 3; every other mode gets
			// one seat per material. For example, random with filetypes [1, 3] gives 2, and loop
			// with three materials gives 3.
			if (advType == Constants.modeRandom) {
				readyInfo.setModule_seats(1);
				for (int j = 0; j < materialList.size(); j++) {
					if (materialList.get(j).getFiletype() == 3) {
						readyInfo.setModule_seats(2);
						break;
					}
				}
			} else {
				readyInfo.setModule_seats(materialList.size());
			}
			readyInfo.setWork_name(advInfos.get(i).getWork_name());
			readyInfo.setOrder_source(advInfos.get(i).getOrder_source());
			readyInfo.setPackage_id(advInfos.get(i).getPackage_id());
			readyInfo.setLink_id(advInfos.get(i).getLink_id());
			readyInfo.setIs_leader(advInfos.get(i).getIs_leader());
			readyInfo.setWork_cnt(advInfos.get(i).getWork_cnt());
			readyInfo.setStartTime(advInfos.get(i).getStart_time());
			readyInfo.setEndTime(advInfos.get(i).getEnd_time());
			readyInfo.setIsLimit(advInfos.get(i).getIs_time_limit());
			readyInfo.setIgnoreOther(advInfos.get(i).getIs_ignore_other_work());
			readyInfo.setRepeatWeek(advInfos.get(i).getRepeat_weekday());
			readyInfo.setPlayTime(advInfos.get(i).getPlaytime());
			readyInfo.setOrderNum(advInfos.get(i).getOrder_num());
			Logger.debug("ogroup", "===> + save init order num :　" + advInfos.get(i).getOrder_num());
			// Package-sourced orders also register their package id in the play store.
			if (!TextUtils.isEmpty(advInfos.get(i).getOrder_source()) && advInfos.get(i).getOrder_source().equals("package")) {
				playStore.addPid(advInfos.get(i).getPackage_id());
			}
			for (int j = 0; j < materialList.size(); j++) {
				String materialUrl = materialList.get(j).getMaterial_store_url();
				if (materialUrl.contains("/")) {
					// Keeps only the last path segment as the file name; for example, "a/b/c.mp4"
					// becomes "c.mp4".
					materialUrl = materialUrl.split("/")[materialUrl.split("/").length - 1];
				}
				// In random mode, jpg and png materials whose filetype is not 3 get no row. Other
				// modes keep images, and an empty file name is always skipped.
				if (!(advType == Constants.modeRandom && materialList.get(j).getFiletype() != 3 && (materialUrl.endsWith("jpg") || materialUrl.endsWith("png")))) {
					if (!TextUtils.isEmpty(materialUrl)) {
						// An exception while reading the type or size is swallowed, and the row is
						// still produced.
						try {
							readyInfo.setFiletype(materialList.get(j).getFiletype());
							readyInfo.setFileSize(materialList.get(j).getFilesize());
						} catch (Exception e) {
						}
						// The local path is the deviceName prefix plus the file name. Materials
						// with the same file name therefore share a path and a position entry.
						readyInfo.setLocalPath(Constants.deviceName + materialUrl);
						readyInfo.setDownLoadId(PlaybackUtils.generateUuid());
						// Random and custom layouts save each material's size and origin under its
						// local path for later placement.
						if (advType == Constants.modeRandom || advType == Constants.modeCustom) {
							PositionInfo positionInfo = new PositionInfo();
							positionInfo.setVideoHeight(materialList.get(j).getMaterial_height());
							positionInfo.setVideoWidth(materialList.get(j).getMaterial_width());
							positionInfo.setVideoX(materialList.get(j).getMaterial_start_x());
							positionInfo.setVideoY(materialList.get(j).getMaterial_start_y());
							prefStore.putObject(readyInfo.getLocalPath(), positionInfo);
						}
						try {
							// The load URL uses the whole URL-decoded store path, not only the
							// file name, after the resource prefix.
							readyInfo.setLoadUrl(Constants.resourceUrl + URLDecoder.decode(materialList.get(j).getMaterial_store_url(), "utf-8"));
							urlSet.add(readyInfo.getLoadUrl());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						contentValues.add(playStore.readyInfoToValues(readyInfo));
					}
				}
			}
		}
		Log.d("check", "size :" + contentValues.size());
		// All rows go to the store in one bulkInsertReady call. Then any pending refresh is
		// replaced by one carrying arg1 = 2, delayed 500 ms.
		ContentValues[] vals = new ContentValues[contentValues.size()];
		playStore.bulkInsertReady(contentValues.toArray(vals));
		serviceHandler.removeMessages(MSG_REFRESH_LIST);//删除所有更新消息，发起一次新的
		Message message = new Message();
		message.what= MSG_REFRESH_LIST;
		message.arg1= 2;
		serviceHandler.sendMessageDelayed(message, 500);
	}


	/**
	 * Does for radio modules what filterAdvOrders does for orders, using statusIdle ready rows
	 * keyed by module id. It also removes play-size entries of dropped modules and returns the
	 * server list it was given, changed in place. Neither branch sleeps after posting the stop
	 * task.
	 */
	public ArrayList<ModuleList> filterCancelledRadio(final ArrayList<ModuleList> serverModuleInfos) {
		Log.d("dev_radio", "检查下载列表有没有要删除的信息");

		String currentUrl=null;
		if (downloadTask!=null) {
			currentUrl=downloadTask.getUrl();
		}

		HashSet<String> moduleIds = new HashSet<String>();
		ArrayList<DloadReadyInfo> localModuleInfos = playStore.queryAllReadyInfos();
		if (serverModuleInfos.size() == 0) {// 删除所有模块信息
			Log.d("dev_radio", "=================>完全删除");

			if (localModuleInfos != null) {
				for (int i = 0; i < localModuleInfos.size(); i++) {
					// This branch removes nothing from the list while looping, so the index moves
					// forward normally; the list is cleared afterwards. A refresh is sent only
					// when the ready table returned a list.
					if (localModuleInfos.get(i).getType() == Constants.statusIdle) {
						if (urlSet.contains(localModuleInfos.get(i).getLoadUrl())) {
							urlSet.remove(localModuleInfos.get(i).getLoadUrl());
						}
						if (!TextUtils.isEmpty(currentUrl) && localModuleInfos.get(i).getLoadUrl().equals(currentUrl)) {
							Log.d("dev_radio", "=================>停止正在进行的广告下载");
							deleteTempFile(localModuleInfos.get(i).getLocalPath());
							downloading = false;
							serviceHandler.post(new ShopTimerTaskD(this));
							// startStringTask runs here only for the entry being downloaded; other
							// rows are just deleted by module id.
							PlaybackUtils.startStringTask(localModuleInfos.get(i).getLocalPath());
						}
						if (!TextUtils.isEmpty(localModuleInfos.get(i).getModuleId())) {
							playStore.deleteReadyByKey(Constants.statusIdle, localModuleInfos.get(i).getModuleId());
						}
					}
				}
				localModuleInfos.clear();
				serviceHandler.sendEmptyMessage(MSG_REFRESH_LIST);
			}
		} else {
			if (localModuleInfos == null || localModuleInfos.size() == 0) {
				return serverModuleInfos;
			}
			// Play sizes are loaded once, and the whole list is saved again after each removal.
			ArrayList<PlaySizeInfo> playSizes = playStore.getPlaySizes();
			boolean isChange = false;
			for (int i = 0; i < localModuleInfos.size(); i++) {
				if (localModuleInfos.get(i).getType() == Constants.statusIdle) {
					String moduleId = localModuleInfos.get(i).getModuleId();
					// Collects every idle module id seen, including ids of rows deleted below, for
					// the stripping step at the end.
					moduleIds.add(moduleId);

					boolean isOld = true;
					for (int j = 0; j < serverModuleInfos.size(); j++) {
						if (moduleId.equals(serverModuleInfos.get(j).getModule_id())) {
							isOld = false;
						}
					}

					if (isOld) {

						if (!TextUtils.isEmpty(currentUrl) && localModuleInfos.get(i).getLoadUrl().equals(currentUrl)) {
							Log.d("dev_radio", "=================>停止正在进行的广告下载");
							deleteTempFile(localModuleInfos.get(i).getLocalPath());
							serviceHandler.post(new ShopTimerTaskE(this));
							if (urlSet.contains(currentUrl)) {
								urlSet.remove(currentUrl);
							}
						}
						Log.d("dev_radio", "=================>开始删除标示 根据下载列表");
						isChange = true;
						// 清除playSize中的信息
						if (playSizes != null) {
							for (int j = 0; j < playSizes.size(); j++) {
								if (moduleId.equals(playSizes.get(j).getModuleId())) {
									Log.d("dev_radio", "删除订单个数显示标示==" + playSizes.get(j).getModuleName());
									playSizes.remove(j);
									break;
								}
							}
							playStore.savePlaySizes(playSizes);
						}
						DloadReadyInfo readyInfo = localModuleInfos.remove(i);
						if (urlSet.contains(readyInfo.getLoadUrl())) {
							urlSet.remove(readyInfo.getLoadUrl());
						}

						int count = playStore.deleteReadyByKey(Constants.statusIdle, moduleId);
						Log.d("dev_radio", "有需要删的下载列表电台数据 删除后长度====>" + localModuleInfos.size() + " 删除电台个数 :" + count);
						// After the removal the scan restarts from index 0, as in filterAdvOrders.
						i = -1;
					}
				}
			}

			if (isChange) {
				showMessage(getString(R.string.close_radio_module_str));
				serviceHandler.sendEmptyMessage(MSG_REFRESH_LIST);
			}


		}



		// Each ready module id strips only the first matching server entry.
		if (moduleIds.size() != 0) {
			for (String moduleId : moduleIds) {
				for (int i = 0; i < serverModuleInfos.size(); i++) {
					if (serverModuleInfos.get(i).getModule_id().equals(moduleId)) {
						Log.d("dev_radio", "删除服务器列表的电台-->" + moduleId);
						serverModuleInfos.remove(i);
						break;
					}
				}
			}
		}
		return serverModuleInfos;
	}




	/**
	 * A new ready-table scan starts only when no task exists or the current one has stopped
	 * running.
	 */
	public void runDownloadCheck() {
		if (downloadTask != null && downloadTask.isRunning()) {
			Log.d("dev_save", "正在下载");
			return;
		} else {
			new DownloadReadyTask(this).execute();
		}
	}


	public void fetchAdvList(String termId) {
		AsyncHttpRequester.getInstance().post(Constants.serverUrl + "pigeon/term/activity/getadvlist",
				advListCallback, PlaybackUtils.buildAdvParams(termId));
	}

	/**
	 * 删除被删除的下载文件
	 */
	public void removeDeletedDownloads() {
		String currentUrl=null;
		if (downloadTask !=null ) {
			currentUrl=downloadTask.getUrl();
		}

		// Deletes typePlayEnd ready rows whose local path is found in readyList. Each match
		// removes that readyList entry and the URL in urlSet, and cancels the download if it is
		// the current one. The scan restarts from index 0 after each removal.
		ArrayList<DloadReadyInfo> flags = playStore.queryAllReadyInfos();
		if (flags == null || flags.size() == 0) {
			return;
		}
		boolean fileDeleted = false;
		for (int i = 0; i < flags.size(); i++) {
			if (flags.get(i).getType() == Constants.typePlayEnd) {
				boolean isDel = false;
				for (int j = 0; j < readyList.size(); j++) {
					if (flags.get(i).getLocalPath().equals(readyList.get(j).getLocalPath())) {
						readyList.remove(j);
						isDel = true;
						break;
					}
				}

				if (isDel) {
					Log.d("bgm", "=================>开始 检测 删除文件个数 " + urlSet.size());
					if (urlSet.contains(flags.get(i).getLoadUrl())) {
						Log.d("bgm", "=================>delete");
						urlSet.remove(flags.get(i).getLoadUrl());
					}
					Log.d("bgm", "=================>删除文件个数 " + urlSet.size());
					fileDeleted = true;
					if (!TextUtils.isEmpty(currentUrl) && flags.get(i).getLoadUrl().equals(currentUrl)) {
						deleteTempFile(flags.get(i).getLocalPath());
						downloading = false;
						serviceHandler.post(new ShopTimerTaskA(this));
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					PlaybackUtils.startStringTask(flags.get(i).getLocalPath());
					playStore.removeReadyInfo(flags.get(i));
					flags.remove(i);
					i = -1;
				}
			}
		}

		if (fileDeleted) {
			serviceHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 300);
		}

	}

	/**
	 * Stops and releases every download, not only the one for localPath, then deletes the temp
	 * file that PathUtils derives from the path. It also drops pending MSG_REFRESH_LIST messages,
	 * which is why callers queue their refresh after calling it.
	 */
	public void deleteTempFile(String localPath) {
		DownloadManager.getInstance().stopAll();
		DownloadManager.getInstance().release();
		File file = new File(PathUtils.getTempPath(localPath));
		if (file.exists()) {
			Log.d("dev_radio", "=================>删除临时文件");
			file.delete();
		}

		serviceHandler.removeMessages(MSG_REFRESH_LIST);
		downloading = false;
	}


	/**
	 * Compares server radio modules with the statusIdle play infos grouped by module id. An empty
	 * list closes every module. Otherwise modules no longer listed are moved to the rmp cache and
	 * removed, and ready rows are written for new modules. The final refresh message carries arg1
	 * = 1.
	 */
	void saveRadioModules(ArrayList<ModuleList> radioInfos) {
		if (radioInfos == null) {
			return;
		}
		Log.d("giaour", "startsaveRadio");
		ArrayList<PlayInfo> playList = playStore.getPlayInfos(Constants.statusIdle);

		if (radioInfos != null && radioInfos.size() == 0) {// 关闭所有模块信息
			// The close message is shown only if something was playing. Every module is then moved
			// to the rmp cache and deleted, and only the default play sizes are kept.
			if (playList != null && playList.size() > 0) {
				showMessage(getString(R.string.close_radio_module_str));
			}
			filterCancelledRadio(radioInfos);

			if (playList != null) {
				for (int i = 0; i < playList.size(); i++) {
					playStore.addRmpCache(playList.get(i));
				}
				playList.clear();
			}
			playStore.deletePlayInfos(Constants.statusIdle, null, true);
			playStore.removePlayOrder(Constants.statusIdle);
			playStore.keepDefaultPlaySizes();
		} else {
			if (playList != null && playList.size() > 0) {
				// Groups stored play infos by module id; for example, plays in modules [m1, m2,
				// m1] give m1 with two plays and m2 with one.
				HashSet<String> existIds = new HashSet<String>();
				for (int i = 0; i < playList.size(); i++) {
					existIds.add(playList.get(i).getModuleId());
				}

				ArrayList<ModuleKeyInfo> keyInfos = new ArrayList<ModuleKeyInfo>();
				for (String id : existIds) {
					ArrayList<PlayInfo> plays = new ArrayList<PlayInfo>();
					for (int i = 0; i < playList.size(); i++) {
						if (playList.get(i).getModuleId().equals(id)) {
							plays.add(playList.get(i));
						}
					}

					ModuleKeyInfo info = new ModuleKeyInfo();
					info.setPlayInfos(plays);
					info.setModuleId(id);
					keyInfos.add(info);
				}

				Log.d("dev_radio", "电台开始分组");

				if (keyInfos != null && keyInfos.size() > 0) {
					// serverList is the filtered server list, and stored modules not found in it
					// go to deleteList.
					ArrayList<ModuleList> serverList = filterCancelledRadio(radioInfos);
					ArrayList<ModuleKeyInfo> deleteList = new ArrayList<ModuleKeyInfo>();
					for (int i = 0; i < keyInfos.size(); i++) {
						String keyId = keyInfos.get(i).getModuleId();
						boolean isDel = true;
						for (int j = 0; j < serverList.size(); j++) {
							if (keyId.equals(serverList.get(j).getModule_id())) {
								isDel = false;
								break;
							}
						}

						if (isDel) {
							deleteList.add(keyInfos.get(i));
						}
					}

					Log.d("dev_radio", "获得删除订单长度为=>" + deleteList.size());

					if (deleteList.size() > 0) {
						for (int i = 0; i < deleteList.size(); i++) {
							ArrayList<PlayInfo> plays = deleteList.get(i).getPlayInfos();
							for (int j = 0; j < plays.size(); j++) {
								// Each play of a deleted module goes to the rmp cache and has its
								// pref cleared. Then all plays of that module are removed from the
								// store.
								playStore.addRmpCache(plays.get(j));
								playStore.clearPref(plays.get(j).getModuleId());
							}
							playStore.deletePlayInfos(Constants.statusIdle, deleteList.get(i).getModuleId(), false);
						}
						Log.d("dev_radio", "删除播放列表的订单");

						Log.d("dev_radio", "删除订单个数显示标示");
						ArrayList<PlaySizeInfo> playSizes = playStore.getPlaySizes();

						if (playSizes != null) {
							for (int i = 0; i < deleteList.size(); i++) {
								for (int j = 0; j < playSizes.size(); j++) {
									if (deleteList.get(i).getModuleId().equals(playSizes.get(j).getModuleId())) {
										Log.d("dev_radio", "删除订单个数显示标示==" + playSizes.get(j).getModuleName());
										playSizes.remove(j);
										break;
									}
								}
							}
						}

						playStore.savePlaySizes(playSizes);
						showMessage(getString(R.string.close_radio_module_str));
						Log.d("dev_radio", "保存播放列表" + playList.size());
					}

					Log.d("dev_radio", "获取增加订单");
					// Rebuilds radioInfos from serverList entries whose module id has no group; in
					// this loop isNew means "already present".
					radioInfos = new ArrayList<ModuleList>();
					for (int i = 0; i < serverList.size(); i++) {
						String keyId = serverList.get(i).getModule_id();
						boolean isNew = false;
						for (int j = 0; j < keyInfos.size(); j++) {
							if (keyInfos.get(j).getModuleId().equals(keyId)) {
								isNew = true;
								break;
							}
						}

						if (!isNew) {
							radioInfos.add(serverList.get(i));
						}
					}

					// If nothing was added or deleted, module_version_num is set to "0" and the
					// method stops. If there were only deletions, a disk report is scheduled after
					// 2 s, and a refresh is re-queued when ready rows wait and nothing is
					// downloading.
					if (radioInfos.size() == 0 && deleteList.size() == 0) {
						playStore.saveOther("module_version_num", "0", true);
						return;
					} else if (radioInfos.size() <= 0) {
						Log.d("dev_jx", "up disk 5");
						serviceHandler.removeMessages(MSG_DELAY_B);
						serviceHandler.sendEmptyMessageDelayed(MSG_DELAY_B, 2 * 1000);
						if ((playList == null || playList.size() == 0) && radioInfos.size() == 0) {
							PlayDataStore.getInstance().removePlayOrder(Constants.statusIdle);
						}
						Log.d("dev_radio", "没有====有新增订单");
						ArrayList<DloadReadyInfo> readys = playStore.queryAllReadyInfos();
						if (readys != null && readys.size() > 0 && !downloading) {
							Log.d("dev_radio", "再次发起下载信息");
							serviceHandler.removeMessages(MSG_REFRESH_LIST);
							serviceHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 1500);
						}

						return;
					}

					Log.d("dev_radio", "有新增订单" + radioInfos.size());
					// New modules that are not in the play sizes yet get an entry there before the
					// sizes are saved.
					ArrayList<PlaySizeInfo> playSizes = playStore.getPlaySizes();

					for (int i = 0; i < radioInfos.size(); i++) {
						boolean listed = false;
						for (int j = 0; j < playSizes.size(); j++) {
							if (radioInfos.get(i).getModule_id().equals(playSizes.get(j).getModuleId())) {
								listed = true;
								break;
							}
						}
						if (!listed) {
							PlaySizeInfo sizeInfo = new PlaySizeInfo();
							sizeInfo.setModuleName(radioInfos.get(i).getModule_name());
							sizeInfo.setModuleId(radioInfos.get(i).getModule_id());
							sizeInfo.setType(Constants.statusIdle);
							playSizes.add(sizeInfo);
						}
					}
					Log.d("dev_radio", "增加订单下载标示");
					playStore.savePlaySizes(playSizes);
					// filterCancelledRadio returns its argument, so serverList is the caller's
					// original list and clearing it empties that list. radioInfos already refers
					// to the new list.
					serverList.clear();
				}
			} else {
				// With no stored plays, the filtered server list is written as it is.
				radioInfos = filterCancelledRadio(radioInfos);
			}

			if (radioInfos == null || radioInfos.size() < 1) {
				return;
			}

			showMessage(getString(R.string.open_radio_module_str));
			ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();

			playStore.addPlayOrder(String.valueOf(Constants.statusIdle));

			// For each new module, a play size is saved and the module's rmp cache is cleared
			// before its material rows are built.
			for (int i = 0; i < radioInfos.size(); i++) {
				PlaySizeInfo sizeInfo = new PlaySizeInfo();
				sizeInfo.setModuleName(radioInfos.get(i).getModule_name());
				sizeInfo.setType(Constants.statusIdle);
				sizeInfo.setModuleId(radioInfos.get(i).getModule_id());
				playStore.removeRmpCacheByModule(radioInfos.get(i).getModule_id());
				playStore.savePlaySize(sizeInfo);

				for (int j = 0; j < radioInfos.get(i).getMaterial_list().size(); j++) {
					String materialUrl = radioInfos.get(i).getMaterial_list().get(j).getMaterial_url();
					if (materialUrl.contains("/")) {
						materialUrl = materialUrl.split("/")[materialUrl.split("/").length - 1];
					}
					// jpg and png materials never get a row for radio modules. Other files are
					// stored under the terminalId prefix plus the file name.
					if (!(materialUrl.endsWith("jpg") || materialUrl.endsWith("png"))) {
						DloadReadyInfo readyInfo = new DloadReadyInfo();
						readyInfo.setModule_seats(radioInfos.get(i).getModule_seats());
						readyInfo.setAdvType(radioInfos.get(i).getModule_type());
						readyInfo.setType(Constants.statusIdle);
						readyInfo.setDownLoadId(PlaybackUtils.generateUuid());
						readyInfo.setPlayTime(radioInfos.get(i).getMaterial_list().get(j).getPlaytime());
						readyInfo.setFileName(radioInfos.get(i).getMaterial_list().get(j).getFilename() + "");
						readyInfo.setFileSize(radioInfos.get(i).getMaterial_list().get(j).getFilesize());
						readyInfo.setModuleName(radioInfos.get(i).getModule_name());
						readyInfo.setLocalPath(Constants.terminalId + materialUrl);
						readyInfo.setModuleId(radioInfos.get(i).getModule_id());
						try {
							readyInfo.setLoadUrl(
									Constants.resourceUrl + URLDecoder.decode(radioInfos.get(i).getMaterial_list().get(j).getMaterial_url(), "utf-8"));
							urlSet.add(readyInfo.getLoadUrl());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						contentValues.add(playStore.readyInfoToValues(readyInfo));
					}
				}
			}

			// Inserts all rows at once, then replaces any pending refresh with one carrying arg1 =
			// 1, delayed 1000 ms.
			ContentValues[] vals = new ContentValues[contentValues.size()];
			playStore.bulkInsertReady(contentValues.toArray(vals));
			Log.d("dev_radio", "==========>发送下载信息");
			serviceHandler.removeMessages(MSG_REFRESH_LIST);
			Message message = new Message();
			message.what= MSG_REFRESH_LIST;
			message.arg1= 1;
			serviceHandler.sendMessageDelayed(message, 1000);

		}
	}

	/**
	 * Returning null means clients cannot bind; the service only runs when started.
	 */
	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	/**
	 * serviceHandler must be created first, because the receiver, checkRunnable and the delayed
	 * disk report all go through it. The power-on time and shopSerState = 1 are stored for other
	 * components to read.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("protect", "service start");
		serviceHandler = new ShopServiceHandler(this, this);
		serviceRunning = true;
		prefStore.putString("tunon_time", String.valueOf(System.currentTimeMillis()));
		downloadConfig = new StatusOverlay(getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branero.start.INVSIBLE.INFO.ACTION");
	
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	
		filter.addAction("com.branero.start.UPDATE.TIME");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.branero.test");
		filter.addAction("com.branero.link.status.change.ACTION");

		registerReceiver(actionReceiver, filter);

		serviceHandler.post(checkRunnable);
		serviceHandler.removeMessages(MSG_DELAY_B);
		serviceHandler.sendEmptyMessageDelayed(MSG_DELAY_B, 5 * 1000);
		prefStore.putInt("shopSerState", 1);
		prefs = getSharedPreferences("shoplink", Activity.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	/**
	 * Releases what onCreate set up. It also starts ProtectService again when "Force_xpl" is
	 * "true", and stops SubltitleService. removeCallbacksAndMessages(null) clears every pending
	 * message and runnable on the handler.
	 */
	@Override
	public void onDestroy() {
		Log.d("protect", "service onDestroy");
		prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		prefStore.putInt("shopSerState", 0);
		if (!TextUtils.isEmpty(prefStore.getString("Force_xpl")) && prefStore.getString("Force_xpl").equals("true")) {
			startService(new Intent(ProtectService.ACTION).setPackage(getPackageName()));
		}
		MyApplication.initialized = false;
		serviceRunning = false;
		if (downloadId !=0 ) {
			DownloadManager.getInstance().stopAll();
			if (downloadTask!=null&& downloadTask.isRunning()) {
				Log.d("dev_save", "===========>下载正在运行");
			}else{
				Log.d("dev_save", "===========>下载停止运行");
			}
		}
		serviceHandler.removeMessages(MSG_CHECK_TERMINAL);
		stopService(new Intent(this, SubltitleService.class));
		downloadConfig.hide();
		serviceHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(actionReceiver);
		serviceHandler.removeMessages(MSG_DISK_CHECK);
		downloading = false;
		super.onDestroy();
	}

	/**
	 * Each start queues an immediate list refresh. A terminal check runs at once if a login
	 * terminal id is stored, and a message with the subtitle text is sent when "subtitle_flag" is
	 * "true". The superclass's default start mode is returned.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serviceHandler.sendEmptyMessage(MSG_REFRESH_LIST);
		if (!TextUtils.isEmpty(prefStore.getString("terminal_id_lgin")) ) {
			serviceHandler.removeMessages(MSG_CHECK_TERMINAL);
			serviceHandler.sendEmptyMessage(MSG_CHECK_TERMINAL);
		}
		if (prefStore.getString("subtitle_flag")!=null&& prefStore.getString("subtitle_flag").equals("true")) {
			serviceHandler.sendMessage(Message.obtain(null, 115, prefStore.getString("subtitle_txt")));
		}
		Log.d("start","========start check"+(intent==null));
		return super.onStartCommand(intent, flags, startId);
	}
}
