/*
 * A SurfaceView that plays a URI through a PlayerEngine bound to its SurfaceHolder and places
 * itself inside a RelativeLayout parent. startPlay scales a rectangle from a 1920x1080 design grid
 * to screen pixels, starts a once-per-second progress loop feeding playerListener, and plays. When
 * the video size is reported, onVideoSizeChanged chooses a layout from the "usb_mode" and
 * "pictrue_full_mode" settings, and each size adjustment schedules message 123, which pauses and
 * plays dataSource again 200 ms later. A preferences listener keeps sizeAdjust in step with those
 * settings, and stop and release cancel both the loop and message 123.
 */
package com.branero.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branero.tv.media.PlayerEvent;
import com.branero.tv.log.AppLog;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.util.DeviceUtil;

public class UsbHorizontaPlayerView extends SurfaceView implements
		MediaPlayer.OnVideoSizeChangedListener, PlayerControl, SurfaceHolder.Callback {
	int videoWidth, videoHeight;
	/**
	 * The scaled rectangle stored by startPlay; adjustVideoSize uses it as a size cap, and its
	 * rotated branch overwrites surfaceHeight.
	 */
	int surfaceWidth, surfaceHeight;
	/**
	 * screenWidth and screenHeight are the bar-less screen size read from DataStore; scaledWidth
	 * and scaledHeight are filled only by updateScale.
	 */
	int screenWidth, screenHeight,scaledWidth,scaledHeight;
	/**
	 * ratioWidth and ratioHeight are screen pixels per design pixel on the 1920x1080 grid; a
	 * 1280x720 screen gives about 0.667 for both.
	 */
	private float ratioWidth,ratioHeight,scaleY,scaleX;
	float posX, posY;
    private SurfaceHolder surfaceHolder;
	boolean playing = false;
	PlayerEngine player;
	PlayerListener playerListener;
	private String dataSource;
	private boolean sizeAdjust;
	private int height;

	private int width;

	public View surfaceCtrlView;
	private int state = 0;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly.
	 * key.contains matches any key holding the substring. A "usb_mode" above 0 turns sizeAdjust
	 * on, otherwise off; a "pictrue_full_mode" of 1 turns it off, while any other value turns it
	 * on only when usb_mode is above 0 and otherwise leaves it unchanged.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			if (key.contains("usb_mode")) {
				// 按usb模式缩放
				AppLog.logFor(this, "usb mode ===================="
						+ DataStore.getInstance().getInt("usb_mode"));
				if (DataStore.getInstance().getInt("usb_mode") > 0) {
					sizeAdjust = true;
				} else {
					sizeAdjust = false;
				}
			}else if(key.contains("pictrue_full_mode")){
				int pictrue_full_mode = DataStore.getInstance().getInt("pictrue_full_mode");
				if(pictrue_full_mode == 1){
					sizeAdjust = false;
				}else if(DataStore.getInstance().getInt("usb_mode") > 0){
					sizeAdjust = true;
				}
			}
		}

	};
	private SharedPreferences prefs;

	public UsbHorizontaPlayerView(Context context) {
		super(context);
		initView();
	}

	public UsbHorizontaPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public UsbHorizontaPlayerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Reports progress in whole seconds: position 65400 ms and duration 180000 ms give current 65,
	 * left 115 and total 180. Removing itself before reposting keeps a single pending copy even
	 * when startPlay or resume posts it again.
	 */
	Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			PlayerEvent event = new PlayerEvent();
			event.setCurrentPos((int) getCurrentPos() / 1000);
			event.setLeftTime((int) getDuration() / 1000 - getCurrentPos()/ 1000);
			event.setTotalTime((int) getDuration() / 1000);
			if (playerListener != null) {
				playerListener.handleEvent(event);
			}
			handler.removeCallbacks(this);
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Bound to the main looper, so message 123 and the posted layout runnables run on the UI
	 * thread. The layout runnables posted alongside 123 carry no delay, so they run first, and a
	 * control view they showed is hidden again here before playback restarts through resume.
	 */
	Handler handler = new Handler(getContext().getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 123) {
				pause();
				if (surfaceCtrlView != null) {
					surfaceCtrlView.setVisibility(View.INVISIBLE);
				}
				resume();
			}
		};
	};

	/**
	 * The handler and updateRunnable field initializers have already run at this point, so posting
	 * works. playerListener is still null during construction; setPlayerListener forwards the real
	 * one later.
	 */
	private void initView() {
		screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
		screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
		AppLog.log("screenInfo","player view screenWidth ="+screenWidth+" ,player view screenHeight = "+screenHeight);

		ratioHeight = screenHeight/1080f;
		ratioWidth = screenWidth/1920f;
		surfaceHolder = this.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.addCallback(this);
		player = new PlayerEngine(surfaceHolder, this , getContext());
		player.setPlayerListener(playerListener);
		// The engine is run as a Runnable posted to the main looper, not on a thread of its own.
		handler.post(player);
		prefs = getContext().getSharedPreferences("shoplink",
				Context.MODE_PRIVATE);
		if (prefs != null) {
			prefs.registerOnSharedPreferenceChangeListener(prefsListener);
		}
		
		
	}

	@Override
	public void handleEvent(PlayerEvent event) {

	}

	@Override
	public void play(String uri) {
		if (player != null) {
			dataSource = uri;
			player.play(uri);
		}
	}

	/**
	 * Re-reads the screen size on each call, then stores the scaled rectangle in surfaceWidth,
	 * surfaceHeight, posX and posY for the size-change handlers; nothing is laid out here. The
	 * progress loop and playback start only when player exists.
	 */
	@Override
	public void startPlay(String uri, int w, int h, float posX, float posY,
			boolean sizeAdjust) {
		screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
		screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
		ratioHeight = screenHeight/1080f;
		ratioWidth = screenWidth/1920f;
		AppLog.log("subp", "w " + w + "  h " + h + " x " + posX + " y  " + posY);
		this.sizeAdjust = sizeAdjust;
		dataSource = uri;
		int surW = 0,surH = 0;
		float surx=0,sury = 0;
		// Under orientation the ratios cross over, so width is scaled by the height ratio and
		// height by the width ratio. With DeviceUtil.useScaleRatio the ratio fields are replaced
		// by the PlaybackUtils scales, and later layouts also use them. Plain case: on a 1280x720
		// screen, w 960, h 540, posX 480 and posY 270 become a 640x360 surface at 320,180.
		if(PlaybackUtils.applyOrientation()){
			surH = (int) (ratioWidth * h);
			surW = (int) (ratioHeight * w);
			sury = ratioWidth * posY;
			surx = ratioHeight *posX ;
		}else
		if(DeviceUtil.useScaleRatio()){
			ratioHeight = PlaybackUtils.getHeightScale();
			ratioWidth = PlaybackUtils.getWidthScale();
			surW = (int) (ratioWidth * w);
			surH = (int) (ratioHeight * h);
			surx = ratioWidth * posX;
			sury = ratioHeight *posY ;
		}else{
			surW = (int) (ratioWidth * w);
			surH = (int) (ratioHeight * h);
			surx = ratioWidth * posX;
			sury = ratioHeight *posY ;
		}
		
		surfaceWidth = surW;
		surfaceHeight = surH;
		this.posX = surx;
		this.posY = sury;
		if (player != null) {
			dataSource = uri;
			DataStore.getInstance().getInt("usb_mode");
			DataStore.getInstance().getInt("pictrue_full_mode");
			AppLog.log("subp", "=====================>surw " + ratioWidth + "   " + surfaceWidth + "  surh"+ surfaceHeight+ ratioHeight  + "   ");
			handler.postDelayed(updateRunnable, 0);
			AppLog.log("usb", "startPlay ===========>" + uri);
			play(uri);
		}

	}

	@Override
	public void setAspectFixed(boolean isFixedRatio) {
	}

	@Override
	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * Sizes both the surface buffer and the layout box to w by h at posX, posY; the cast requires
	 * a RelativeLayout parent. At 90 degrees x is mirrored: screenWidth 1080, posX 100 and w 400
	 * give 580. The control view is shown afterwards.
	 */
	public void layoutCustom(int w, int h, float posX, float posY) {
		if (PlaybackUtils.applyOrientation()) {
			if (Constants.angleRotateLeft == 90) {
				posX = (screenWidth - posX - w);
			}
			AppLog.log("custom", "adjw " + w + " adjh " + h + " adjx " + posX
					+ "  adjy " + posY);
		}
		if (surfaceHolder != null) {
			surfaceHolder.setFixedSize(w, h);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = w;
		params.height = h;
		params.leftMargin = (int) posX;
		params.topMargin = (int) posY;
		setLayoutParams(params);
		postInvalidate();
		if (surfaceCtrlView != null) {
			surfaceCtrlView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isCurrent(String source) {
		return dataSource != null && source.equals(dataSource)
				&& player.isPlaying();
	}

	/**
	 * Moves only surfaceCtrlView: this view's own LayoutParams object is edited in place and
	 * handed to it, so both views share that instance, but no new layout is requested for this
	 * view.
	 */
	public void layoutSurfaceView(int w, int h, float posX, float posY) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = w;
		params.height = h;
		params.leftMargin = (int) posX;
		params.topMargin = (int) posY;
		if (surfaceCtrlView != null) {
			surfaceCtrlView.setLayoutParams(params);
			surfaceCtrlView.postInvalidate();
		}

		if (surfaceCtrlView != null) {
			surfaceCtrlView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isPlaying() {
		return player == null ? false : player.isPlaying();
	}

	@Override
	public void release() {
		handler.removeCallbacks(updateRunnable);
		handler.removeMessages(123);
		if (player != null) {
			player.release();
			AppLog.log("usb", "release ===========>release");
		}
	}

	@Override
	public void hideSurface() {
		if (surfaceCtrlView != null) {
			surfaceCtrlView.setVisibility(INVISIBLE);
		}
		AppLog.log("play", "surfaceGone");
	}

	/**
	 * Resumes by playing dataSource again through the engine and restarting the progress loop, the
	 * same path message 123 takes.
	 */
	@Override
	public void resume() {
		if (player != null) {
			handler.postDelayed(updateRunnable, 0);
			player.play(dataSource);
		}
	}

	@Override
	public int getCurrentPos() {
		return player == null ? 0 : player.getCurrentPos();
	}

	public int getDuration() {
		return player == null ? 0 : player.getDuration();
	}

	@Override
	public int[] getFrameParam() {
		return null;
	}

	/**
	 * getH and getW return the values last passed to setH and setW, not the measured size.
	 */
	public int getH() {
		return height;
	}

	public int getW() {
		return width;
	}

	/**
	 * Three cases. A usb_mode above 0 without picture full mode sets sizeAdjust and sends the real
	 * size to adjustVideoSizeView. A picture full mode of 1 passes the screen size, swapped under
	 * orientation, to adjustVideoSize. Anything else passes the real size to adjustVideoSize. Both
	 * adjustVideoSize cases lay out only when sizeAdjust is already true.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width; videoHeight = height;
		int usbMode = DataStore.getInstance().getInt("usb_mode");
		int  pictureMode = DataStore.getInstance().getInt("pictrue_full_mode");
		AppLog.logFor(this, "=====================>usb mode "+usbMode+"  picture mmode"+pictureMode);
		if(usbMode>0&&pictureMode!=1){
			sizeAdjust =true;
			adjustVideoSizeView(width, height);
		}else if(pictureMode == 1){	// 图片全屏播放
			if(PlaybackUtils.applyOrientation()){
				adjustVideoSize(screenHeight,screenWidth);
			}else{
				adjustVideoSize(screenWidth,screenHeight);
			}
		}else{
			
			adjustVideoSize(width, height);
		}
	}

	/**
	 * The parameters shadow the videoWidth and videoHeight fields and are what the runnables
	 * capture. Removing message 123 before resending means repeated size changes cause one pause
	 * and replay, 200 ms after the last. Layout goes through layoutSurfaceView, so it moves
	 * surfaceCtrlView.
	 */
	final void adjustVideoSizeView(int videoWidth, int videoHeight) {
		handler.removeMessages(123);
		handler.sendEmptyMessageDelayed(123, 200);
		if (!PlaybackUtils.applyOrientation()) {
			AppLog.logFor(this, "=====================>onVideoSizeChanged");
			// Portrait video without rotation gets width screenHeight*1080/screenWidth scaled by
			// ratioHeight and the full screen height at posX; a 1920x1080 screen gives 607 by
			// 1080.
			if (videoHeight > videoWidth && sizeAdjust) {
				post(new Runnable() {
					@Override
					public void run() {
						int w = (screenHeight * 1080) / screenWidth;
						layoutSurfaceView((int) ((w * ratioHeight)),
								screenHeight , posX, 0);
					
					}
				});
			} else if (sizeAdjust) {
				post(new Runnable() {
					@Override
					public void run() {
						
						// Landscape video gets the full 1920x1080 design size scaled to the
						// screen, with posX and posY multiplied by 1920/videoWidth and
						// 1080/videoHeight.
						layoutSurfaceView(
								(int) ((1920 * ratioWidth)),
								(int) (1080 * ratioHeight), (1920 * posX/ videoWidth), (1080 * posY / videoHeight));
					}
				});
			}
		}else{
			if (sizeAdjust) {
				post(new Runnable() {
					@Override
					public void run() {
							int w = (screenHeight * 1080) / screenWidth;
							int videoH = videoHeight == 0 ? 0 : (screenHeight * videoWidth) / videoHeight;
							  	
							int l = (screenHeight - videoH) / 2;
							// Video that fits the screen in at least one dimension is scaled by
							// the ratios and centred; 1280x720 on a 1920x1080 screen with ratios
							// of 1.0 sits at 320,180. Larger video takes width w scaled by
							// ratioHeight and a height that follows the video aspect across
							// screenHeight.
							if(videoWidth<=screenWidth||videoHeight<=screenHeight){
								layoutSurfaceView((int) ((videoWidth * ratioWidth)),
										(int) (videoHeight * ratioHeight), (screenWidth/2 - videoWidth * ratioWidth/2), (screenHeight/2 - videoHeight*ratioHeight/2) );
							}else 
								layoutSurfaceView(
									(int) ((w * ratioHeight)),
									(int) (videoH * ratioWidth), (1080 * posY/ videoHeight), l);

					}
				});
			}
		}
	}
	/**
	 * Schedules message 123 like adjustVideoSizeView, but lays out through layoutCustom, which
	 * resizes this view and its buffer.
	 */
	final void adjustVideoSize(int videoWidth, int videoHeight) {
		handler.removeMessages(123);
		handler.sendEmptyMessageDelayed(123, 200);
		if (!PlaybackUtils.applyOrientation()) {
			AppLog.logFor(this, "=====================>onVideoSizeChanged");
			if (videoHeight > videoWidth && sizeAdjust) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Portrait video gets a box h wide and w high, centred horizontally; on a
						// 1080x1920 screen w is 1920 and h is 1080, which fills the screen at 0,0.
						int w = (screenHeight * 1080) / screenWidth;
						int h =(screenWidth * 1920) / screenHeight;
						layoutCustom(h,w, (screenWidth - h) / 2, 0);
					}
				});
			} else if (sizeAdjust) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Landscape video is capped at the startPlay surface and centred: a
						// 1280x720 video with a 960x540 surface on a 1920x1080 screen becomes
						// 960x540 at 480,270.
						int w = videoWidth;
						int h = videoHeight;
                        if(w > surfaceWidth){
							w = surfaceWidth;
						}
                        if(h > surfaceHeight){
							h = surfaceHeight;
						}
	
						layoutCustom(w,h ,
								(screenWidth - w) / 2, (screenHeight - h)/ 2);
							}
				});
			}
		}else{
			if (sizeAdjust) {
				handler.post(new Runnable() {
					@Override
					public void run() {
							int w = (screenHeight * 1080) / screenWidth;
							int videoH = videoHeight == 0 ? 0 : (screenHeight * videoWidth) / videoHeight;
							// Overwrites the shared surfaceHeight, which later landscape caps will
							// read. Video that fits in either dimension keeps its size, centred
							// horizontally, with top at screenHeight/2 minus screenWidth/2;
							// otherwise it takes width w, height
							// screenHeight*videoWidth/videoHeight and left (screenHeight-w)/2.
							surfaceHeight = screenWidth;
							  	
							if(videoWidth<=screenWidth||videoHeight<=screenHeight){
								layoutCustom(videoWidth, videoHeight, screenWidth/2 - videoWidth/2, screenHeight/2 - surfaceHeight/2);
							}else{
                                surfaceHeight = videoH;
								layoutCustom(w, surfaceHeight, (screenHeight - w) / 2, 0);
							}

					}
				});
			}
		}
	}
	/**
	 * Changes only the height in the current LayoutParams, which must already be set.
	 */
	public void setH(int h) {
		this.height = h;
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = h;
		setLayoutParams(params);
	}

	@Override
	public void setPlayerListener(PlayerListener listener) {
		this.playerListener = listener;
		if (player != null) {
			player.setPlayerListener(listener);
		}
	}

	@Override
	public void setSurfaceCtrlView(View view) {
		this.surfaceCtrlView = view;
	}

	public void setW(int w) {
		this.width = w;
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = w;
		setLayoutParams(params);
	}

	@Override
	public void stop() {
		Log.d("cao_pl", "===========>stop");
		handler.removeCallbacks(updateRunnable);
		handler.removeMessages(123);
		if (player != null) {
			player.stop();
		}
	}

	@Override
	public void seek(int pos) {
		if (player != null) {
			player.seek(pos);
		}
	}

	/**
	 * The int parameters shadow the float ratio fields. Under orientation both scales become
	 * ratioWidth/1080, so 1620 gives 1.5; otherwise scaleY takes the PlaybackUtils width scale and
	 * scaleX the height scale.
	 */
	@Override
	public void updateScale(int ratioWidth, int ratioHeight) {
		this.scaledWidth = (int) (ratioWidth * PlaybackUtils.getWidthScale());
		this.scaledHeight = (int) (ratioHeight * PlaybackUtils.getWidthScale());
		
		if(PlaybackUtils.applyOrientation()){
			this.scaleX = ratioWidth/1080f;
			this.scaleY = scaleX;
		}else{
			this.scaleY = PlaybackUtils.getWidthScale();
			this.scaleX = PlaybackUtils.getHeightScale();
		}
	}

	/**
	 * Under orientation the rectangle is moved by its centre with the axes swapped, and h/2 and
	 * w/2 use integer division. Screen 1080x1920, w 400, h 300, posX 100 and posY 50 give centre
	 * 200,1620, so left is 0 and top 1470; at 90 degrees left is mirrored to 680. Also resizes the
	 * buffer and shows the control view.
	 */
	public void layoutSurface(int w, int h, float posX, float posY) {
		AppLog.log("subp", "w " + w + "  h " + h + " x " + posX + " y  " + posY);
		if (surfaceHolder != null) {
			surfaceHolder.setFixedSize(w, h);
		}
		
		if(PlaybackUtils.applyOrientation()){
			// swap the axes for the rotated screen
			float adjy = h/2 + posY;
			float adjx = w/2 + (screenHeight - posX - w);
			float left = adjy - w/2.0f;
			float top = adjx - h/2.0f;
			if(Constants.angleRotateLeft == 90){
				left = screenWidth -  left - w;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			params.width = w;
			params.height = h;
			params.leftMargin = (int) left;
			params.topMargin = (int) top;
			setLayoutParams(params);
			postInvalidate();
		}else{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			params.width = w;
			params.height = h;
			params.leftMargin = (int) posX;
			params.topMargin = (int) posY;
			setLayoutParams(params);
			postInvalidate();
		}
		
		if (surfaceCtrlView != null) {
			surfaceCtrlView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps the stored holder current and hands it to the engine; the call is ignored when there
	 * is no player.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (player != null) {
        this.surfaceHolder = holder;
		player.setSurfaceHolder(holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	

}
