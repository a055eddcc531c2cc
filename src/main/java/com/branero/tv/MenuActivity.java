/*
 * Menu screen with six buttons, each of which slides in a sub-page using PlayAnimator. In rotated
 * mode, panels already in the layout are made visible and slid in. Otherwise a page layout is
 * inflated into currentPage and added to rootLayout. While currentPage is set, the buttons will
 * not open another overlay, and back or cancel closes it through exitChildPage. Each key press
 * restarts a 60 s idle message on timeoutHandler. The settings and week-count helpers get first
 * use of keys while their page is showing. The activity finishes on MENU and on pause, and it
 * registers FinishMenuReceiver for the close broadcast that ExitActivity sends.
 */
package com.branero.tv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shop.autolayout.AutoRelativeLayout;
import com.branero.tv.anim.AnimatorEndListener;
import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.view.FocusLayout;
import com.branero.view.ModuleLayout;
import com.branero.view.ScaleView;
import com.branero.view.TouchCloseLayout;

public class MenuActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver closeReceiver = new FinishMenuReceiver(this);
	
	
	private ScaleView upgradeButton;
	private ScaleView resetButton;
	private ScaleView settingsButton;
	private ScaleView weekPlayListButton;
	private ScaleView aboutUsButton;
	
	/**
	 * selectedButton records which button opened the current page; onClick sets it just before
	 * each open call.
	 */
	ScaleView playListButton,selectedButton;
	
	private FocusLayout menuLayout;

	/**
	 * These panels are looked up only in rotated mode and stay null otherwise, which is why
	 * handleBack null-checks each one.
	 */
	ModuleLayout playListLayout , weekCountLayout , resetLayout, settingsLayout,versionLayout;
	
	/**
	 * Filled in onCreate from the stored screenWidth and screenHeight and used as the size of
	 * inflated overlay pages.
	 */
	int pageWidth , pageHeight;
	
	private PlayAnimator animator;

	
	/**
	 * Null-checked before every use, in onKeyDown and in onPause.
	 */
	SettingsPanel pageController;
	

	/**
	 * Every key press removes this message and posts it again 60000 ms later, so it is delivered
	 * only after a full minute with no key input.
	 */
	private final int msgIdleTimeout = 100;
	Handler timeoutHandler = new MenuFocusHandler(this);

	/**
	 * Unlike the other pages, the inflated play list is added with no explicit size instead of
	 * going through addPageView.
	 */
	void openPlayList() {
		if(PlaybackUtils.applyOrientation()){
			playListLayout.setVisibility(View.VISIBLE);
			animator.slideHorizontal(playListLayout, rootLayout.getWidth(), true,
					new LayoutPanelListener(this));
		} else {
			currentPage = LayoutInflater.from(this).inflate(R.layout.playlist_layout, null);
			rootLayout.addView(currentPage);
			animator.slideHorizontal(currentPage, rootLayout.getWidth(), true,
					new LayoutKeyListener(this));
		}
	
	}
	
	/**
	 * The page is given AutoRelativeLayout params of the requested size before it is added to the
	 * root.
	 */
	public void addPageView(View view,int pageWidth,int pageHeight){
		view.setLayoutParams(new AutoRelativeLayout.LayoutParams(pageWidth, pageHeight));
		rootLayout.addView(view);
	}
	
	/**
	 * About-us is always an inflated overlay, even in rotated mode. There only its background
	 * depends on the angle, with 90 getting the _90 image.
	 */
	void openAboutUs() {
		currentPage = LayoutInflater.from(this).inflate(R.layout.aboutus_layout,
				null);
		
		if(PlaybackUtils.applyOrientation()){
			if( Constants.angleRotateLeft == 90 ){
				currentPage.setBackgroundResource(R.drawable.aubout_us_90);
			}else{
				currentPage.setBackgroundResource(R.drawable.aubout_us_2);
			}
		}
		
		addPageView(currentPage,pageWidth,pageHeight);
		animator.slideHorizontal(currentPage, rootLayout.getWidth(), true,
				new EmptyAnimationListener(this));
	}
	
	/**
	 * These count DPAD left and right presses while the about-us page is open. For example, left,
	 * left, right, right reaches 2 and 2 on the second right, and both counters reset to 0. Any
	 * other key also resets them.
	 */
	private int leftPressCount = 0;
	private int rightPressCount = 0;
	
	
	/**
	 * Closes one page per call in a fixed priority: the overlay first, then the play list, week
	 * count, reset, version and settings panels. Each panel close also queues message 1 to
	 * timeoutHandler after 100 ms. Returns false when nothing is open, so onKeyDown falls back to
	 * default handling.
	 */
	public boolean  handleBack(int keyCode) {
		
		boolean handled = true;
		
		if (currentPage != null) {
			exitChildPage();
		}else if (playListLayout != null
				&& playListLayout.getVisibility() == View.VISIBLE) {
			animator.slideHorizontal(playListLayout, rootLayout.getWidth(), false,
					new HidePlayListPanelListener(this));
			timeoutHandler.sendEmptyMessageDelayed(1, 100);
		} else if (weekCountLayout != null
				&& weekCountLayout.getVisibility() == View.VISIBLE) {
			animator.slideHorizontal(weekCountLayout, rootLayout.getWidth(), false,
					new HideWeekCountPanelListener(this));
			timeoutHandler.sendEmptyMessageDelayed(1, 100);
		} else if (resetLayout != null && resetLayout.getVisibility() == View.VISIBLE) {
			animator.slideHorizontal(resetLayout, rootLayout.getWidth(), false,
					new HideResetPanelListener(this));
			timeoutHandler.sendEmptyMessageDelayed(1, 100);
		} else if (versionLayout != null
				&& versionLayout.getVisibility() == View.VISIBLE) {
			animator.slideHorizontal(versionLayout, rootLayout.getWidth(), false,
					new HideVersionPanelListener(this));
			timeoutHandler.sendEmptyMessageDelayed(1, 100);
		} else if (settingsLayout != null
				&& settingsLayout.getVisibility() == View.VISIBLE) {
			animator.slideHorizontal(settingsLayout, rootLayout.getWidth(), false,
					new HideMenuPanelListener(this));
			timeoutHandler.sendEmptyMessageDelayed(1, 100);
		}
		else {
			handled = false;
		}
		
		return handled;
	}
	
	/**
	 * Same pattern as the other open methods: a rotated-mode panel is made visible, otherwise a
	 * page is inflated, sized by addPageView and slid in. Each path uses its own end listener.
	 */
	void openWeekCount() {
		
		if(PlaybackUtils.applyOrientation()){
			weekCountLayout.setVisibility(View.VISIBLE);
			animator.slideHorizontal(weekCountLayout, rootLayout.getWidth(),
					true, new CreateWeekCountPanelListener(this));
		}else{

			currentPage = LayoutInflater.from(this).inflate(
					R.layout.week_playcount_layout, null);
			addPageView(currentPage,pageWidth,pageHeight);
			animator.slideHorizontal(currentPage, rootLayout.getWidth(),
					true, new CreateWeekCountOverlayListener(this));
		}
	
	}
	
	void openSettings() {

		if(PlaybackUtils.applyOrientation()){
			settingsLayout.setVisibility(View.VISIBLE);
			animator.slideHorizontal(settingsLayout, rootLayout.getWidth(), true,
					new CreateSettingsPanelListener(this));
		}else{
			currentPage = LayoutInflater.from(this).inflate(R.layout.settings_layout,null);
			addPageView(currentPage, pageWidth, pageHeight);
			animator.slideHorizontal(currentPage, rootLayout.getWidth(), true,
					new CreateSettingsOverlayListener(this));
		}

	}
	
	void openReset() {
		if(PlaybackUtils.applyOrientation()){
			resetLayout.setVisibility(View.VISIBLE);
			animator.slideHorizontal(resetLayout, rootLayout.getWidth(), true,
					new ShowResetPanelListener(this));
		}else{
			currentPage = LayoutInflater.from(this).inflate(R.layout.reset_data_layout,null);
			addPageView(currentPage, pageWidth, pageHeight);
			animator.slideHorizontal(currentPage, rootLayout.getWidth(), true,
					new ShowResetOverlayListener(this));
		}
	}
	
	void openVersionInfo() {
		if (PlaybackUtils.applyOrientation()) {
			versionLayout.setVisibility(View.VISIBLE);
			animator.slideHorizontal(versionLayout, rootLayout.getWidth(), true,
					new ShowVersionPanelListener(this));
		} else {
			currentPage = LayoutInflater.from(this).inflate(R.layout.version_info_layout,null);
			addPageView(currentPage,pageWidth,pageHeight);
			animator.slideHorizontal(currentPage, rootLayout.getWidth(), true,
					new ShowVersionOverlayListener(this));
		}
	}
	
	

	/*********************************  关闭 ***********************************/
	
	View currentPage;
	/**
	 * A single listener is shared by every overlay close started in exitChildPage.
	 */
	AnimatorEndListener exitListener = new RemoveOverlayListener(this);
	
	
	/** 关闭子页面 **/
	void exitChildPage() {
		
		Log.d("corvid", "==============>exitChildPage");
		
		// Message 1 is queued with no delay before the slide-out starts.
		timeoutHandler.sendEmptyMessageDelayed(1, 0);
		animator.slideHorizontal(currentPage, rootLayout.getWidth(), false,
				exitListener);
	}

	// -------------------- event Listener ----------------------//

	@Override
	public void onClick(View v) {

		// Each open is guarded by currentPage == null, so a second button press while an overlay
		// is showing is ignored. Rotated-mode panels do not set currentPage, so they do not
		// trigger this guard.
		if (R.id.play_lsit == v.getId()) {// 播放清单按钮打开
			if (currentPage == null) {
				selectedButton = playListButton;
				openPlayList();
			}
		} else if (R.id.upgrede == v.getId()) {
			
			if (currentPage == null) {
				selectedButton = upgradeButton;
				openVersionInfo();
			}
			
		} else if (R.id.week_play_list == v.getId()) {
			
			if (currentPage == null) {
				selectedButton = weekPlayListButton;
				openWeekCount();
			}
		} else if ( R.id.cancel == v.getId()) {
			exitChildPage();
		} else if (R.id.app_reset == v.getId()) {
			if (currentPage == null) {
				selectedButton = resetButton;
				openReset();
			}
		} else if (R.id.about_us == v.getId()) {
			if (currentPage == null) {
				selectedButton = aboutUsButton;
				openAboutUs();
			}
		} else if(R.id.setings == v.getId()){
			if (currentPage == null) {
				selectedButton = settingsButton;
				openSettings();
			}
		}

	}
	
	TouchCloseLayout rootLayout;
	PlayCountPagerController weekKeyHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The idle timer starts at creation, and onKeyDown restarts it on every key.
		timeoutHandler.sendEmptyMessageDelayed(msgIdleTimeout, 60000);

		// These values were stored by MainActivity.initSystem and are 0 if it has not run.
		pageWidth = DataStore.getInstance().getInt("screenWidth");;
		pageHeight = DataStore.getInstance().getInt("screenHeight");;

		if(PlaybackUtils.applyOrientation()){

			if( Constants.angleRotateLeft == 90 ){
				setContentView(R.layout.menu_rotation_layout_90);
			}else{
				setContentView(R.layout.menu_rotation_layout);
			}
			
			rootLayout = (TouchCloseLayout) findViewById(R.id.parent);
			ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
			// The root becomes a square with side pageWidth, matching ExitActivity's rotated
			// sizing.
			rootLayoutParams.height = pageWidth;
			rootLayoutParams.width = pageWidth;
			rootLayout.setLayoutParams(rootLayoutParams);
			
			playListLayout = (ModuleLayout)findViewById(R.id.play_list_layout);
			weekCountLayout = (ModuleLayout)findViewById(R.id.week_count_layout);
			resetLayout = (ModuleLayout)findViewById(R.id.reset_layout);
			settingsLayout = (ModuleLayout)findViewById(R.id.settings_layout);
			versionLayout = (ModuleLayout)findViewById(R.id.version_rotaion_layout);
			
			// The settings panel starts hidden. The other panels keep the visibility set in their
			// layout.
			settingsLayout.setVisibility(View.GONE);
			
		}else{
			setContentView(R.layout.menu_layout);
		}
		
		
		// Listens for the same close action that ExitActivity broadcasts.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.closeActivityAction);
		registerReceiver(closeReceiver, filter);

		playListButton = (ScaleView) findViewById(R.id.play_lsit);
		upgradeButton = (ScaleView) findViewById(R.id.upgrede);
		resetButton = (ScaleView) findViewById(R.id.app_reset);
		aboutUsButton = (ScaleView) findViewById(R.id.about_us);
		weekPlayListButton = (ScaleView) findViewById(R.id.week_play_list);
		settingsButton = (ScaleView) findViewById(R.id.setings);
		
		
		
		menuLayout = (FocusLayout) findViewById(R.id.menu_layout);

		// Looked up again for both modes, because the normal layout path did not set rootLayout
		// above.
		rootLayout = (TouchCloseLayout) findViewById(R.id.parent);

		animator = PlayAnimator.getInstance();

		
		
		// Touches that close the menu are routed to MenuBackCallback.
		menuLayout.setOnCloseTouchListener(new MenuBackCallback(this));

		aboutUsButton.setOnClickListener(this);
		playListButton.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		weekPlayListButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);


		
		// Each button reports focus changes to menuLayout.
		aboutUsButton.setOnfocusListen(menuLayout);
		playListButton.setOnfocusListen(menuLayout);
		upgradeButton.setOnfocusListen(menuLayout);
		resetButton.setOnfocusListen(menuLayout);
		weekPlayListButton.setOnfocusListen(menuLayout);
		settingsButton.setOnfocusListen(menuLayout);

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(closeReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean handled = true;
		
		// Restarts the 60 s idle timer on every key, whether or not the key is consumed.
		timeoutHandler.removeMessages(msgIdleTimeout);
		timeoutHandler.sendEmptyMessageDelayed(msgIdleTimeout, 60000);
		
	
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			finish();
		}else {
			
			// Counting runs only while the open overlay is the about-us page.
			if (currentPage != null && currentPage.getId() == R.id.abuot_us_layout) {
				
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					leftPressCount++;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					
					rightPressCount++;
					
					if (leftPressCount == 2 && rightPressCount == 2) {
						
						rightPressCount = 0;
						leftPressCount = 0;
						
					}
					
				} else {
					leftPressCount = 0;
					rightPressCount = 0;
				}
				
			}
			
			// Settings may be showing as a rotated panel or as an overlay with id settings_layout.
			// pageController sees the key first and consumes it by returning true.
			if ((settingsLayout != null
					&& settingsLayout.getVisibility() == View.VISIBLE) || (currentPage != null && currentPage.getId() == R.id.settings_layout)) {
				if(pageController != null){
					if(pageController.onBackKey(keyCode, event)){
						return true;
					}
				}
			}
			// BACK is consumed only when handleBack closed something.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (handleBack(keyCode)) {
					return true;
				}
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			
				// Left and right go to weekKeyHandler when the week count shows as a panel or as
				// the week_parent overlay, and its result is returned as is.
				if (weekKeyHandler != null && weekCountLayout != null
						&& weekCountLayout.getVisibility() == View.VISIBLE) {
					return weekKeyHandler.handleKey(keyCode, event);
				} else if (weekKeyHandler != null && currentPage != null
						&& currentPage.getId() == R.id.week_parent) {
					return weekKeyHandler.handleKey(keyCode, event);
				}
			} 
			
			// Keys not consumed above get the default Activity handling.
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		if(pageController != null){
			// Settings are loaded on every pause, when a controller exists, before the activity
			// finishes.
			pageController.loadSettings();
		}
		// The menu never survives a pause and must be relaunched.
		finish();
	}

	@Override
	protected void onResume() {
		
		// The whole root slides in by pageWidth on each resume.
		PlayAnimator.getInstance().slideHorizontal(rootLayout, pageWidth, true, new NoOpMenuListener(this));
		
		super.onResume();
	}
}
