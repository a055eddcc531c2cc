/*
 * Builds a full-screen system overlay window that takes no focus or touches and shows title,
 * weather, time, QR code, link and download-progress views; its public methods update those views.
 * Most updates return early when the stored invisible mode is 1. Work that depends on timing is
 * posted to the overlay's handler as small tasks, such as link state, module slides, progress
 * swaps and QR refresh. The constructor swaps that handler for an OverlayHandler on the main
 * looper, which also receives setWifiState's delayed message. Stored settings drive QR and weather
 * visibility, and qrCodeSetting caches the last QR setting read.
 */
package com.branero.tv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.tv.anim.LinkManager;
import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.cache.QrCodeEncoder;
import com.branero.view.HorAsynProgressbar;
import com.branero.view.ModuleLayout;
import com.branero.view.MyToastView;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class StatusOverlay {

	/**
	 * Replaced in the constructor by an OverlayHandler on the main looper, so tasks posted
	 * afterwards run on the UI thread and the empty message sent by setWifiState reaches
	 * OverlayHandler.
	 */
	Handler handler = new Handler();
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private ImageView weatherIcon;
	private ModuleLayout moduleLayout;
	TextView currentModuleText;
	private TextView weatherText;
	private TextView weekTimeText;
	private TextView ipText;
	private ImageView qrCodeImage;
	private ImageView wifiIcon;
	RelativeLayout downloadProgressLayout;
	ViewGroup titleLayout;
	ModuleLayout titleModule;
	TextView connectStateLine;
	View linkStateView;
	ViewGroup rootView;
	private TextView shopNameText;
	View connectStateView;
	private Context context;
	private PlayAnimator animator;
	private MyToastView toastText;
	private HorAsynProgressbar progressBar;
	/**
	 * Default height in pixels; the end of the constructor replaces it with 60 multiplied by the
	 * width scale.
	 */
	int moduleHeight = 60;
	int moduleMargin = 12;
	private ModuleLayout qrModule;
	private String qrCodeSetting;
	private MyToastView upgradeTips;
	private int screenHeight;
	int screenWidth;
	/**
	 * Last non-empty content passed to showQrCode; showCurrentModule redraws it.
	 */
	private String qrContent;
	long lastTickTime = 0;
	
	public StatusOverlay(Context context) {
		this.context = context;
		animator = PlayAnimator.getInstance();
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.service_layout, null);
		windowManager = (WindowManager) context.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams();

		titleModule = (ModuleLayout) rootView.findViewById(R.id.titleinfo_layout);
		weekTimeText = (TextView) rootView.findViewById(R.id.time_week);
		ipText = (TextView) rootView.findViewById(R.id.ip);
		currentModuleText = (TextView) rootView.findViewById(R.id.curr_module_txt);
		qrModule = (ModuleLayout) rootView.findViewById(R.id.qr_layout);
		connectStateLine = (TextView) rootView.findViewById(R.id.connect_state_line);
		linkStateView = rootView.findViewById(R.id.link_state);
		connectStateView = rootView.findViewById(R.id.connect_state);
		moduleLayout = (ModuleLayout) rootView.findViewById(R.id.module_layout);
		qrCodeImage = (ImageView) rootView.findViewById(R.id.qr_code);
		weatherIcon = (ImageView) rootView.findViewById(R.id.weater_icon);
		wifiIcon = (ImageView) rootView.findViewById(R.id.wifi_icon);
		shopNameText = (TextView) rootView.findViewById(R.id.shop_name);
		weatherText = (TextView) rootView.findViewById(R.id.weater_txt);
		titleLayout = (ViewGroup) rootView.findViewById(R.id.titile_layout);
		toastText = (MyToastView) rootView.findViewById(R.id.toast_text);
		// If getString returns null, appending an empty string shows the text null instead of
		// throwing.
		shopNameText.setText(DataStore.getInstance().getString("shopName") + "");
		upgradeTips = (MyToastView) rootView.findViewById(R.id.upgrade_tips);
		moduleLayout.setVisibility(View.INVISIBLE);
		titleModule.hideBriefly();

		progressBar = (HorAsynProgressbar) rootView.findViewById(R.id.prograssbar);
		downloadProgressLayout = (RelativeLayout) rootView.findViewById(R.id.download_progress_layout);
		downloadProgressLayout.setVisibility(View.INVISIBLE);
		// The flags below keep the overlay from taking focus or touches, so input goes to the
		// windows beneath it.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.format = 1;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// If adding the window fails, the error is logged and the views are still updated, but
		// nothing is on screen.
		try {
			windowManager.addView(rootView, layoutParams);
		} catch (Exception e) {
			Log.e("StatusOverlay", "failed to add overlay window", e);
		}
		
		// Swapped before any task is posted, so the tasks below and setWifiState's delayed message
		// all go to the main-looper handler.
		handler = new OverlayHandler(this, context.getMainLooper());
		handler.postDelayed(new InitDataTask(this), 1000);
		// A second argument of 0 only sets the wifi icon; no delayed message is sent at startup.
		setWifiState(PlaybackUtils.checkNetworkStatus(context), 0);
		// Upgrade results go to UpgradeCallback, and automatic checks and the SDK notification are
		// switched off before Bugly.init runs.
		Beta.upgradeListener = new UpgradeCallback(this, context);
		Beta.autoCheckUpgrade = false;
		Beta.enableNotification = false;
		Beta.strToastCheckingUpgrade = "";
		Beta.strToastCheckUpgradeError = "";
		Beta.strToastYourAreTheLatestVersion = "";
		Beta.strNetworkTipsCancelBtn = "";
		Beta.strNetworkTipsMessage = "";
		Beta.strNetworkTipsTitle = "";
		Bugly.init(context, "BUGLY_APP_ID", false);

		// Read before refreshLinkState, whose task positions the title module from screenWidth 500
		// ms later.
		screenWidth = DataStore.getInstance().getInt("screenWidth");
		screenHeight = DataStore.getInstance().getInt("screenHeight");
		refreshLinkState();
		ipText.setText(PlaybackUtils.getLocalIpAddress());
		ipText.setVisibility(View.INVISIBLE);
		// Example: a width scale of 1.5 gives 90; the cast drops fractions, so 0.99 gives 59.
		moduleHeight = (int) (PlaybackUtils.getWidthScale() * 60.0F);

	}

	public int weatherIconFor(int code) {
		int weatherIcon = R.drawable.sunny;
		// Codes 0 to 3 keep the sunny default, and codes 4 to 38 each pick a drawable, some of
		// them shared, such as 26, 28 and 29, which all give dust; any other value, negatives
		// included, gives unknown.
		switch (code) {
		// 晴
		case 0:
		case 1:
		case 2:
		case 3:
			break;
		case 4:
			weatherIcon = R.drawable.cloudy;
			break;
		// 多云
		case 5:
			weatherIcon = R.drawable.partlycloudy;
			break;
		case 6:
			weatherIcon = R.drawable.partlycloudy;
			break;
		case 7:
			weatherIcon = R.drawable.mostlycloudy;
			break;
		case 8:
			weatherIcon = R.drawable.mostlycloudy;
			break;
		case 9:
			weatherIcon = R.drawable.overcast;
			break;
		case 10:
			weatherIcon = R.drawable.shower;
			break;
		case 11:
			weatherIcon = R.drawable.thundershower;
			break;
		case 12:
			weatherIcon = R.drawable.thundershowewithhail;
			break;
		case 13:
			weatherIcon = R.drawable.lightrain;
			break;
		case 14:
			weatherIcon = R.drawable.moderaterain;
			break;
		case 15:
			weatherIcon = R.drawable.heavyrain;
			break;
		case 16:
			weatherIcon = R.drawable.storm;
			break;
		case 17:
			weatherIcon = R.drawable.heavystorm;
			break;
		case 18:
			weatherIcon = R.drawable.severestorm;
			break;
		case 19:
			weatherIcon = R.drawable.icerain;
			break;
		case 20:
			weatherIcon = R.drawable.sleet;
			break;
		case 21:
			weatherIcon = R.drawable.snowflurry;
			break;
		case 22:
			weatherIcon = R.drawable.lightsnow;
			break;
		case 23:
			weatherIcon = R.drawable.moderatesnow;
			break;
		case 24:
			weatherIcon = R.drawable.heavysnow;
			break;
		case 25:
			weatherIcon = R.drawable.snowstorm;
			break;
		case 26:
			weatherIcon = R.drawable.dust;
			break;
		// 沙尘
		case 27:
			weatherIcon = R.drawable.sand;
			break;
		case 28:
			weatherIcon = R.drawable.dust;
			break;
		// 浮尘
		case 29:
			weatherIcon = R.drawable.dust;
			break;
		case 30:
			weatherIcon = R.drawable.foggy;
			break;
		case 31:
			weatherIcon = R.drawable.windy;
			break;
		case 32:
			weatherIcon = R.drawable.blustery;
			break;
		case 33:
			weatherIcon = R.drawable.blustery;
			break;
		case 34:
			weatherIcon = R.drawable.blustery;
			break;
		case 35:
			weatherIcon = R.drawable.blustery;
			break;
		case 36:
			weatherIcon = R.drawable.blustery;
			break;
		case 37:
			weatherIcon = R.drawable.cold;
			break;
		case 38:
			weatherIcon = R.drawable.hot;
			break;
		default:
			weatherIcon = R.drawable.unknown;
			break;

		}
		return weatherIcon;
	}

	public void refreshQrVisibility() {
		// Stores the setting in qrCodeSetting, which showQrCode reads later; null or empty counts
		// as true, and any text other than true hides both the QR module and the module layout.
		qrCodeSetting = DataStore.getInstance().getString("ui_qrcode");
		if (!TextUtils.isEmpty(qrCodeSetting)) {
			if (qrCodeSetting.equals("true")) {
				qrModule.setVisibility(View.VISIBLE);
				moduleLayout.setVisibility(View.VISIBLE);
			} else {
				qrModule.setVisibility(View.INVISIBLE);
				moduleLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			qrModule.setVisibility(View.VISIBLE);
			moduleLayout.setVisibility(View.VISIBLE);
		}

	}

	public void updateProgress(final int totalLength, final int percent) {
		if (isInvisibleMode() == 1)
			return;
		rootView.setVisibility(View.VISIBLE);
		downloadProgressLayout.setVisibility(View.VISIBLE);
		moduleLayout.setVisibility(View.VISIBLE);
		// While the title is showing, this call only starts the swap to the progress view and
		// applies neither totalLength nor percent; the values take effect on a later call made
		// while titleLayout is not visible, and the bar's max and progress must share units.
		if (titleLayout.getVisibility() == View.VISIBLE) {
			Log.d("inser", "===============>setProgrese");
			PlayAnimator.getInstance().swapViews(downloadProgressLayout, titleLayout);
		} else {
			progressBar.setMax(totalLength);
			progressBar.setProgress(percent);
		}
	}

	/**
	 * Enables the drawing cache only long enough to fetch and recycle its bitmap, detaches the
	 * background drawable's callback, then clears every background and image reference on the
	 * view.
	 */
	public void releaseImage(final ImageView im) {
		im.setDrawingCacheEnabled(true);
		if (im.getBackground() != null) {
			im.getBackground().setCallback(null);
			Log.d("focuslayout", "reflected release drawable");
		}
		if (im.getDrawingCache() != null) {
			im.getDrawingCache().recycle();
			Log.d("focuslayout", "reflected release bitmap");
		}
		im.setDrawingCacheEnabled(false);
		im.setBackgroundResource(0);
		im.setImageBitmap(null);
		im.setBackgroundDrawable(null);
		im.setImageDrawable(null);
	}
	public void startSubtitle(String content) {
		// The text goes to SubltitleService as the text extra; each call sends another start
		// command to the service.
		Intent subIntent = new Intent(context, SubltitleService.class);
		subIntent.putExtra("text", content);
		context.startService(subIntent);
	}

	public void showWeather(String weather, int code) {
		if (isInvisibleMode() == 1)
			return;
		// Only texts longer than two characters resize and move the title module; shorter ones
		// just update the text and icon. The move is relative to the current position, so each
		// such call shifts the module again.
		if (weather.length() > 2) {
			if (PlaybackUtils.applyOrientation()) {
				// Rotated layout: the width is fixed at 627 scaled, x moves left by 15 times the
				// width scale, and y moves down by 20 times the height scale; for example, scale
				// 1.0 gives width 627, x minus 15 and y plus 20.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (627 * PlaybackUtils.getWidthScale()), moduleHeight);
				titleModule.setLayoutParams(lp);
				titleModule.setActualPosition(
						titleModule.getCurrentX() - 30 * PlaybackUtils.getWidthScale() / 2,
						titleModule.getCurrentY() + 20 * PlaybackUtils.getHeightScale());
			} else {
				titleModule.updateWidth();
				// Normal layout: the width is recomputed, x moves left by 80 scaled pixels, and y
				// is set to 0.
				titleModule.setActualPosition(titleModule.getCurrentX() - 80 * PlaybackUtils.getWidthScale(),0);
			}
		}

		weatherText.setText(weather);
		weatherIcon.setBackgroundResource(weatherIconFor(code));
	}

	public void setUpgradeTipVisible(final boolean visible) {
		if (visible) {
			upgradeTips.setVisibility(View.VISIBLE);
		} else {
			upgradeTips.setVisibility(View.GONE);
		}
	}

	public void setWifiState(boolean connected, int f) {
		if (isInvisibleMode() == 1)
			return;
		if (connected) {
			wifiIcon.setBackgroundResource(R.drawable.wifi_connect_icon);
			// With f equal to 1, the pending message is removed before the new one is sent, so a
			// burst of connect reports within two seconds yields one message, 2000 ms after the
			// last report; OverlayHandler then releases the link and retries one second later.
			if (f == 1) {
				handler.removeMessages(111);
				handler.sendEmptyMessageDelayed(111, 2000);
			}
		} else {
			wifiIcon.setBackgroundResource(R.drawable.wifi_disconnect_icon);
			LinkManager.getInstance().release();
		}
	}

	public void refreshWeatherVisibility() {
		String weatherVisibility = DataStore.getInstance().getString("ui_weather");
		// Null, empty or true shows the title module; any other text hides it.
		if (TextUtils.isEmpty(weatherVisibility) || weatherVisibility.equals("true")) {
			titleModule.setVisibility(View.VISIBLE);
		} else {
			titleModule.setVisibility(View.INVISIBLE);
		}
	}

	public void updateDownloadSize(final int size) {
		if (isInvisibleMode() == 1)
			return;
		// Size 0 resets the bar and swaps back to the title view; any other size is handed to the
		// bar as the file size.
		if (size == 0) {
			progressBar.setMax(0);
			progressBar.setProgress(0);
			titleLayout.setVisibility(View.VISIBLE);
			Log.d("inser", "===============>setDwonLoadFileSize");
			PlayAnimator.getInstance().swapViews(titleLayout, downloadProgressLayout);

		} else {
			progressBar.setFileSize(size);
		}
	}

	public void showToast(final String toast) {
		toastText.setToastText(toast);
	}

	public void stopSubtitle() {
		Intent subIntent = new Intent(context, SubltitleService.class);
		context.stopService(subIntent);
	}
	
    public void showCurrentModule(final String text) {
        if (isInvisibleMode() == 1) return;
        rootView.setVisibility(View.VISIBLE);
    
        // The QR visibility is reapplied 800 ms later, after the QR image has been made visible
        // and redrawn here.
        handler.postDelayed(new RefreshQrTask(this),800);
        qrCodeImage.setVisibility(View.VISIBLE);
        if (qrContent != null)
            showQrCode(qrContent);
        if (!TextUtils.isEmpty(text)) {
            currentModuleText.setText(text);
        } else {
            currentModuleText.setText("");
        }
    }
	
	public void hide() {
		// Errors are swallowed, so calling hide twice, or after addView failed in the constructor,
		// does nothing visible; a later showRoot only changes visibility and does not add the
		// window again.
		try {
			if (rootView != null) {
				rootView.setVisibility(View.GONE);
			}
			windowManager.removeViewImmediate(rootView);
		} catch (Exception e) {
		}
	}

	
	public void setWeekTime(String text) {
		weekTimeText.setText(text);
	}

	public void resetConnectState() {
		// An INVISIBLE or GONE state view becomes INVISIBLE, so it takes layout space again before
		// ModuleSlideInTask measures the title module and makes the view VISIBLE 500 ms later.
		if (connectStateView.getVisibility() != View.VISIBLE) {
			connectStateView.setVisibility(View.INVISIBLE);
			connectStateLine.setVisibility(View.INVISIBLE);
		}
		handler.postDelayed(new ModuleSlideInTask(this), 500);
	}

	public void showQrCode(String content) {
		if (isInvisibleMode() == 1)
			return;
		// Empty content hides the QR image, and also the QR module when the cached setting is
		// empty or true, but keeps the previous qrContent, which showCurrentModule still redraws.
		if (TextUtils.isEmpty(content)) {
			if (TextUtils.isEmpty(qrCodeSetting) || qrCodeSetting.equals("true"))
				qrModule.setVisibility(View.INVISIBLE);
			qrCodeImage.setVisibility(View.INVISIBLE);
		} else {
			shopNameText.setText(DataStore.getInstance().getString("shopName") + "");
			this.qrContent = content;
			if (TextUtils.isEmpty(qrCodeSetting) || qrCodeSetting.equals("true"))
				qrModule.setVisibility(View.VISIBLE);
			rootView.setVisibility(View.VISIBLE);
			qrCodeImage.setVisibility(View.VISIBLE);
			Log.d("dev_user", "====================>" + qrCodeImage.getWidth());
			// Encoded at the image view's current size, which is 0 by 0 until the view has been
			// laid out.
			Bitmap qrImage = QrCodeEncoder.encode(content, qrCodeImage.getWidth(), qrCodeImage.getHeight());
			qrCodeImage.setImageBitmap(qrImage);
		}
		
	}

	public void hideConnectState() {
		// The GONE check turns repeated calls into no-ops, so only the first call schedules a
		// ModuleSlideTask.
		if (connectStateView.getVisibility() != View.GONE) {
			connectStateView.setVisibility(View.GONE);
			connectStateLine.setVisibility(View.GONE);
			titleModule.updateWidth();
			handler.postDelayed(new ModuleSlideTask(this), 500);
		}
	}

	public void refreshLinkState() {
		// The icon stays hidden until LinkStateTask shows or removes it 500 ms later.
		linkStateView.setVisibility(View.INVISIBLE);
		handler.postDelayed(new LinkStateTask(this), 500);
	}
	
    public void hideModuleInfo() {
        context.sendBroadcast(new Intent("com.branero.start.INVSIBLE.TIME.VIEW"));
        moduleLayout.setVisibility(View.INVISIBLE);
        currentModuleText.setText("");
    }
	
	public void showProgress() {
		currentModuleText.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
		handler.postDelayed(new ShowProgressTask(this), 300);
		// titleLayout was made visible just above, so this branch depends only on the download
		// layout: if it is not visible the method returns, otherwise HideProgressTask swaps back
		// after 300 ms. ShowProgressTask is posted in both cases.
		if (titleLayout.getVisibility() == View.VISIBLE && downloadProgressLayout.getVisibility() != View.VISIBLE) {
			return;
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			handler.postDelayed(new HideProgressTask(this), 300);
			Log.d("inser", "===============>progreseGone" + (titleLayout.getVisibility() == View.VISIBLE));
		}
	}

	public void hideRoot() {
		// Delayed by 300 ms, so a showRoot called within that time is undone when HideRootTask
		// runs.
		handler.postDelayed(new HideRootTask(this), 300);
	}
	
	public void showRoot() {
		rootView.setVisibility(View.VISIBLE);
	}

	public int isInvisibleMode() {
		// Read on every call, so a change to the stored invisible value takes effect on the next
		// update without rebuilding the overlay.
		return DataStore.getInstance().getInt("invisible");
	}

	public void releaseQrImage() {
		releaseImage(qrCodeImage);
		qrCodeImage.setVisibility(View.INVISIBLE);
	}

}
