/*
 * Launch and binding screen. onCreate runs initSystem, which takes a multicast lock, saves screen
 * sizes, creates an RSA key pair once, initialises order groups and checks the link. It then
 * starts DeviceInfoCollector on a thread, inflates the layout and queues startup messages to
 * MainActivityHandler. Several ResultCallback fields and delayed runnables drive the QR code
 * display, and showQrCode renders the token and schedules a refresh. onResume and onNewIntent
 * schedule a server start when a terminal id is stored, with isNewIntent keeping it from being
 * scheduled twice. onStop sets MyApplication.initialized to true, and onResume and onDestroy set
 * it back to false.
 */
package com.branero.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branero.net.ResultCallback;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.anim.OrderGroupManager;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.cache.QrCodeEncoder;
import com.branero.tv.cache.RsaUtil;
import com.branero.tv.log.Logger;
import com.branero.tv.model.QRcodeInfo;
import com.branero.view.MyToastView;
import com.branero.view.RotaionImageView;
import com.tencent.bugly.beta.Beta;

import java.util.Map;

public class MainActivity extends BaseActivity {
	public void ock(View v){
		
	}
	ImageView welcomeBg;
	private RelativeLayout rootLayout;
	RotaionImageView qrCodeView;
	TextView devCodeText;
	MyToastView toastView;
	ImageView netStatusIcon , guideView;
	/**
	 * onNewIntent sets this to true and onResume reads and clears it. Because onNewIntent runs
	 * before the following onResume, one relaunch schedules the server start only once.
	 */
	private boolean isNewIntent;//是否是在main再次打开
	
	/**
	 * These are the message codes for uiHandler. msgQrRefresh, msgStartup, msgInit and
	 * msgServerStart are sent here, and msgRetry is only removed.
	 */
	final private int msgIdle = 1;
	final private int msgQrRefresh = 2;
	final private int msgRetry = 3;
	final private int msgStartup = 4;
	final private int msgInit = 6;
	final private int msgServerStart = 7;
	private final int msgReset = 8;
	private final int msgStop = 9;
	 
	String terminalId;
	String accessToken;
	
	Gson gson = new Gson();
	
	private boolean isFirstLaunch = true;
	
	int pageState = 0;
	
	boolean hasNetwork;

	/**
	 * Acquired in initSystem and released in onDestroy, but only while held.
	 */
	private WifiManager.MulticastLock multicastLock;

	ResultCallback connectListener = new QiniuTokenCallback(this);

	Handler uiHandler = new MainActivityHandler(this);
	
	void initSystem() {

		// 创建锁
		WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// While this lock is held, the Wi-Fi stack passes multicast packets to the app; it stays
		// held until onDestroy.
		multicastLock = manager.createMulticastLock("test wifi");
		multicastLock.acquire();
		
		// rst[0] is stored as the width without the bar and rst[1] as the height without the bar.
		int rst[] = com.shop.autolayout.utils.ScreenSizeHelper.getScreenSize(this, true);

		DataStore.getInstance().putInt("invisible", 0);
		DataStore.getInstance().putInt("screenHeightNotbar", rst[1]);
		DataStore.getInstance().putInt("screenWidthNotbar", rst[0]);
	
		// ExitActivity and MenuActivity later read these "screenHeight" and "screenWidth" values
		// back to size their root views.
		int screenHeight = com.shop.autolayout.config.AutoLayoutConfig.getInstance().getScreenHeight();
		DataStore.getInstance().putInt("screenHeight", screenHeight);
		
		int screenWidth = com.shop.autolayout.config.AutoLayoutConfig.getInstance().getScreenWidth();
		DataStore.getInstance().putInt("screenWidth", screenWidth);
		
		
		// A key pair is generated only when no public key is stored yet, so it is kept across
		// launches. Each half is stored only if it is present in the map. If generation throws,
		// the stack trace is printed and nothing is stored, so the next initSystem tries again.
		if(TextUtils.isEmpty(DataStore.getInstance().getString("RSAPublicKey_rsa"))){
			try {
				Map<String,Object>  keyMap = RsaUtil.generateKeyPair();
				if( keyMap.get("RSAPublicKey") != null ){
					DataStore.getInstance().putString("RSAPublicKey_rsa", RsaUtil.encodePublicKey(keyMap));
				}
				if( keyMap.get("RSAPrivateKey")!= null ){
					DataStore.getInstance().putString("RSAPrivateKey_rsa", RsaUtil.encodePrivateKey(keyMap));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		// 初始化序列
		OrderGroupManager.getInstance().initOrderGroup();
		
		// The link manager used here is released in onDestroy.
		LinkManager.getInstance().checkLinkStatus(1);

	}

	ResultCallback updateListener = new LoginResultCallback(this);
	ResultCallback statusListener = new TerminalIdCallback(this);
	ResultCallback deviceListener = new QrCodeResultCallback(this);

	/**
	 * Posts GuideBackgroundTask to the UI handler 300 ms later. Each call queues another run.
	 */
	final void scheduleQrRefresh() {
		uiHandler.postDelayed(new GuideBackgroundTask(this), 300);
	}

	/**
	 * Posts FadeOutGuideTask 1200 ms later, in the same way as scheduleQrRefresh.
	 */
	final void scheduleStatusCheck() {
		uiHandler.postDelayed(new FadeOutGuideTask(this), 1200);
	}

	void showQrCode(QRcodeInfo info) {

		// The bitmap is sized to the view's current width and height, so qrCodeView must already
		// be laid out; before layout both are 0.
		Bitmap bitmap = QrCodeEncoder.createQrBitmap(info.getAccess_token(),qrCodeView.getWidth(),qrCodeView.getHeight());
		qrCodeView.setImageBitmap(bitmap);
		accessToken = info.getAccess_token();
		// The same token is shown as text under the code.
		devCodeText.setText(accessToken);
		qrCodeView.initRotation();
		// Schedules msgQrRefresh one second after each QR code is shown.
		uiHandler.sendEmptyMessageDelayed(msgQrRefresh, 1000);

	}

	public void showToast(String s) {
		toastView.setToastText(s);
	}
	
	
	public void startServer() {
	
		// Each call starts a new DeviceInfoCollector thread.
		new Thread(new DeviceInfoCollector(this)).start();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// initSystem runs before setContentView, so the screen sizes and keys are stored before
		// any view is inflated.
		initSystem(); // 系统初始化
		
		startServer(); // 服务起动
		Log.d("protect", "MainActivity start");
		
		setContentView(R.layout.main_layout); // 页面配置
		// Any exception from starting the time service is swallowed, so startup continues without
		// it.
		try{ // 时间设定
			startService(new Intent("com.branero.systemtime.set.ACTION"));
		}catch(Exception e){}
		
		
		Logger.debug(this, "onCreate");
		
		
		qrCodeView = (RotaionImageView) findViewById(R.id.imageView1);
		rootLayout = (RelativeLayout) findViewById(R.id.parent);
		welcomeBg = (ImageView) findViewById(R.id.willcom_bg);
		netStatusIcon = (ImageView) findViewById(R.id.net_status_icon);
		guideView = (ImageView) findViewById(R.id.guidview);
		toastView = (MyToastView) findViewById(R.id.toast_text);
		devCodeText = (TextView)findViewById(R.id.devcode_txt);
		
		// msgInit is queued at once and msgStartup 3000 ms later, and MainActivityHandler handles
		// both.
		uiHandler.sendEmptyMessage(msgInit);
		
		PlaybackUtils.getStorageSpace();

		uiHandler.sendEmptyMessageDelayed(msgStartup, 3000);
		
		
	}

    
	/*********************************  onXXX 系统响应函数 ***********************************/
	
	@Override
	protected void onDestroy() {
		
		Log.d("mina", "==============>onDestroy");
		LinkManager.getInstance().release();
		MyApplication.initialized = false;
		MyApplication.initialized = false;
		uiHandler.removeMessages(msgQrRefresh);
		uiHandler.removeMessages(msgRetry);
		// A null token removes every pending message and runnable, including the delayed tasks
		// posted by the schedule methods and onResume. This makes the two removeMessages calls
		// above redundant.
		uiHandler.removeCallbacksAndMessages(null);
		stopService(new Intent(this, ShopService.class));
		// The guard skips release when the lock is not held, for example when initSystem did not
		// get to acquire it.
		if (multicastLock != null && multicastLock.isHeld()) {
			multicastLock.release();
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// DPAD_UP opens UpgradeActivity only when Beta reports upgrade info whose upgradeType is
		// not 2.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
				&& Beta.getUpgradeInfo() != null && Beta.getUpgradeInfo().upgradeType != 2) {
			
			Intent intent = new Intent();
			intent.setClass(this, UpgradeActivity.class);
			
			// NEW_TASK starts the upgrade screen in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}else 
		if( keyCode == KeyEvent.KEYCODE_1){
			// Key 1 sends the "com.branero.test" broadcast with test1=1 and consumes the key.
			Intent exitIntent = new Intent("com.branero.test");
			exitIntent.putExtra("test1", 1);
			sendBroadcast(exitIntent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		
		Logger.debug(this, "onNewIntent");
		
		
		// Set before onResume runs so that onResume does not schedule the same messages again.
		isNewIntent = true;
		terminalId = DataStore.getInstance().getString("terminal_id_lgin");
		if (!TextUtils.isEmpty(terminalId)) {
			Log.d("lu_wen", "start server");
			// The server starts 2500 ms later. Message 112 is removed before it is re-sent with no
			// delay, so only one copy is ever pending; for example, two quick relaunches still
			// leave a single 112.
			uiHandler.sendEmptyMessageDelayed(msgServerStart, 2500);
			uiHandler.removeMessages(112);
			uiHandler.sendEmptyMessageDelayed(112,0);
		}
		
		
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Logger.debug(this, "onResume");
		
		// Cleared on every resume and set to true again in onStop.
		MyApplication.initialized = false;
		
		terminalId = DataStore.getInstance().getString("terminal_id_lgin");
		if (!TextUtils.isEmpty(terminalId)) {
			Log.d("lu_wen", "start server");
			// On a normal resume the same pair is scheduled, but message 112 waits 2000 ms instead
			// of 0.
			if (!isNewIntent) {
				uiHandler.sendEmptyMessageDelayed(msgServerStart, 2500);
				uiHandler.removeMessages(112);
				uiHandler.sendEmptyMessageDelayed(112,
						2000);
			}
		}
		isNewIntent = false;
		
		// Backgrounds are chosen by orientation mode, and in rotated mode by whether
		// angleRotateLeft is 90.
		if(PlaybackUtils.applyOrientation()){
			
			if( Constants.angleRotateLeft == 90 ){
				welcomeBg.setBackgroundResource(R.drawable.wellcom_pic2_90);
				guideView.setBackgroundResource(R.drawable.guide_bg2_90);
				rootLayout.setBackgroundResource(R.drawable.main_bind_bg_rotaion_90);
			}else{
				welcomeBg.setBackgroundResource(R.drawable.wellcom_pic2);
				guideView.setBackgroundResource(R.drawable.guide_bg2);
				rootLayout.setBackgroundResource(R.drawable.main_bind_bg_rotaion);
			}
		}else{
			
			Logger.debug("clear", "======>wbg visible "+ (welcomeBg.getVisibility() == View.VISIBLE));
			
			rootLayout.setBackgroundResource(R.drawable.main_bind_bg);
			welcomeBg.setBackgroundResource(R.drawable.wellcom_pic);
			guideView.setBackgroundResource(R.drawable.guide_bg);
		}
		
		
		// The QR code rotation is reset on every resume.
		qrCodeView.initRotation();
		
		// SaveQrPathTask runs 1200 ms after every resume.
		uiHandler.postDelayed(new SaveQrPathTask(this), 1200);
		
		
		
		MyApplication.initialized = false;
		// The network state is sampled once per resume. Nothing else in this class updates
		// hasNetwork.
		hasNetwork = PlaybackUtils.isNetworkConnected(getApplicationContext());
		

	}

	@Override
	protected void onStart() {
		Logger.debug(this, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		Log.d("baseAct", "==============>mainStop");
		// Set to true when the screen stops; onResume and onDestroy set it back to false.
		MyApplication.initialized = true;
	}

	
	
	
}
