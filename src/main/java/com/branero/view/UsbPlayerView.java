/*
 * A TextureView that plays a URI through a PlayerEngine, which is created only once its
 * SurfaceTexture is available and is run on its own decode thread. The view places itself inside a
 * RelativeLayout parent. startPlay scales a rectangle from a 1920x1080 design grid to the screen,
 * starts a once-per-second progress loop for playerListener, and plays. onVideoSizeChanged picks a
 * layout from the "usb_mode" and "pictrue_full_mode" settings and schedules message 123, which
 * pauses and replays 200 ms later. Before the texture exists and after it is destroyed, player is
 * null and calls into the engine are skipped.
 */
package com.branero.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.branero.tv.media.PlayerEvent;
import com.branero.tv.log.AppLog;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.util.DeviceUtil;

public class UsbPlayerView extends TextureView implements MediaPlayer.OnVideoSizeChangedListener, PlayerControl, TextureView.SurfaceTextureListener {
	int videoWidth, videoHeight;
	/**
	 * The scaled startPlay rectangle; adjustVideoSize caps landscape video by it, and its rotated
	 * branch overwrites surfaceHeight.
	 */
	int surfaceWidth, surfaceHeight;
	int screenWidth, screenHeight;
	int scaledWidth, scaledHeight;
	/**
	 * ratioWidth and ratioHeight are screen pixels per design pixel; a 3840x2160 screen gives 2.0
	 * for both.
	 */
	private float ratioWidth, ratioHeight, scaleY, scaleX;
	float posX, posY;
	boolean playing = false;
	PlayerEngine player;
	PlayerListener playerListener;
	private String dataSource;
	private boolean sizeAdjust;
	private int playerHeight;
	private int playerWidth;
	private int state = 0;
	/**
	 * Set together with player in onSurfaceTextureAvailable, so it exists whenever release finds a
	 * player to interrupt.
	 */
	private Thread decodeThread;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly. A
	 * "usb_mode" above 0 enables sizeAdjust and 0 or less disables it; a "pictrue_full_mode" of 1
	 * disables it, and any other value enables it only when usb_mode is above 0.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			if (key.contains("usb_mode")) {
				// 按usb模式缩放
				AppLog.logFor(this, "usb mode ====================" + DataStore.getInstance().getInt("usb_mode"));
				if (DataStore.getInstance().getInt("usb_mode") > 0) {
					sizeAdjust = true;
				} else {
					sizeAdjust = false;
				}
			} else if (key.contains("pictrue_full_mode")) {
				int pictrue_full_mode = DataStore.getInstance().getInt("pictrue_full_mode");
				if (pictrue_full_mode == 1) {
					sizeAdjust = false;
				} else if (DataStore.getInstance().getInt("usb_mode") > 0) {
					sizeAdjust = true;
				}
			}
		}

	};
	private SharedPreferences prefs;

	public UsbPlayerView(Context context) {
		super(context);
		initView();
	}

	public UsbPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public UsbPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Emits seconds once a second: 5999 ms into a 60000 ms video gives current 5, total 60 and
	 * left 55. Removing itself before reposting leaves a single pending copy when restarted.
	 */
	Runnable updateRunnable = new Runnable() {

		@Override
		public void run() {
			PlayerEvent event = new PlayerEvent();
			event.setCurrentPos((int) getCurrentPos() / 1000);
			event.setLeftTime((int) getDuration() / 1000 - getCurrentPos() / 1000);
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
	 * thread; 123 pauses, then resume replays dataSource.
	 */
	Handler handler = new Handler(getContext().getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 123) {
				pause();
				resume();
			}
		};
	};

	/**
	 * The listener and the whole-view rotation by Constants.angleRotateLeft are set up here; the
	 * engine waits for the texture.
	 */
	private void initView() {
		screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
		screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
		AppLog.log("screenInfo", "player view screenWidth =" + screenWidth + " ,player view screenHeight = " + screenHeight);

		ratioHeight = screenHeight / 1080f;
		ratioWidth = screenWidth / 1920f;
		setSurfaceTextureListener(this);
		if (PlaybackUtils.applyOrientation()) {
			setRotation(Constants.angleRotateLeft);
		}
		prefs = getContext().getSharedPreferences("shoplink", Context.MODE_PRIVATE);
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
	 * Re-reads the screen size each call and makes the view visible again after hideSurface. It
	 * stores the scaled rectangle for the size handlers without laying anything out.
	 */
	@Override
	public void startPlay(String uri, int w, int h, float posX, float posY, boolean sizeAdjust) {
		AppLog.log("subp", "w " + w + "  h " + h + " x " + posX + " y  " + posY);
		screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
		screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
		ratioHeight = screenHeight / 1080f;
		ratioWidth = screenWidth / 1920f;
		this.sizeAdjust = sizeAdjust;
		dataSource = uri;
		int surW = 0, surH = 0;
		float surx = 0, sury = 0;
		setVisibility(VISIBLE);
		// Under orientation the ratios cross over; otherwise, with DeviceUtil.useScaleRatio, the
		// ratio fields are replaced by the PlaybackUtils scales, which later layouts also use. On
		// a 1920x1080 screen without scale ratio, both ratios are 1.0 and values pass through
		// unchanged.
		if (PlaybackUtils.applyOrientation()) {
			surH = (int) (ratioWidth * h);
			surW = (int) (ratioHeight * w);
			sury = ratioWidth * posY;
			surx = ratioHeight * posX;
		} else if (DeviceUtil.useScaleRatio()) {
			ratioHeight = PlaybackUtils.getHeightScale();
			ratioWidth = PlaybackUtils.getWidthScale();
			surW = (int) (ratioWidth * w);
			surH = (int) (ratioHeight * h);
			surx = ratioWidth * posX;
			sury = ratioHeight * posY;
		} else {
			surW = (int) (ratioWidth * w);
			surH = (int) (ratioHeight * h);
			surx = ratioWidth * posX;
			sury = ratioHeight * posY;
		}
		surfaceWidth = surW;
		surfaceHeight = surH;
		this.posX = surx;
		this.posY = sury;
		// Without a player, meaning the texture is not yet available, only the geometry and
		// dataSource are stored, and playback is not queued.
		if (player != null) {
			dataSource = uri;
			DataStore.getInstance().getInt("usb_mode");
			DataStore.getInstance().getInt("pictrue_full_mode");
			AppLog.log("subp", "=====================>surw " + ratioWidth + "   " + surfaceWidth + "  surh" + surfaceHeight + ratioHeight + "   ");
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
	 * Sets only the layout box; a TextureView has no holder buffer to resize. state is reset to 0
	 * when the requested size matches the current width and stored height. At 90 degrees x is
	 * mirrored: screenWidth 1920, posX 200 and w 800 give 920.
	 */
	public void layoutCustom(int w, int h, float posX, float posY) {
		if (getWidth() == w && h == getH()) {
			state = 0;
		}

		if (PlaybackUtils.applyOrientation()) {
			if (Constants.angleRotateLeft == 90) {
				posX = (screenWidth - posX - w);
			}
			AppLog.log("custom", "adjw " + w + " adjh " + h + " adjx " + posX + "  adjy " + posY);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = w;
		params.height = h;
		params.leftMargin = (int) posX;
		params.topMargin = (int) posY;
		setLayoutParams(params);
		postInvalidate();
	}

	@Override
	public boolean isCurrent(String source) {
		// player is checked because it is null before the texture is available and after it is
		// destroyed.
		return dataSource != null && player != null && source.equals(dataSource) && player.isPlaying();
	}

	/**
	 * Places the view at the given box as it is, with no rotation handling.
	 */
	public void layoutView(int w, int h, float posX, float posY) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = w;
		params.height = h;
		params.leftMargin = (int) posX;
		params.topMargin = (int) posY;
		setLayoutParams(params);
		postInvalidate();
	}

	@Override
	public boolean isPlaying() {
		return player == null ? false : player.isPlaying();
	}

	/**
	 * Cancels the progress loop and message 123 first, so neither touches the engine after it is
	 * released.
	 */
	@Override
	public void release() {
		handler.removeCallbacks(updateRunnable);
		handler.removeMessages(123);
		if (player != null) {
			player.release();
			decodeThread.interrupt();
			AppLog.log("usb", "release ===========>release");
		}
	}

	/**
	 * Hides the view itself, since this class keeps no control view; startPlay makes it visible
	 * again.
	 */
	@Override
	public void hideSurface() {
		setVisibility(INVISIBLE);
		AppLog.log("play", "surfaceGone");
	}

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

	public int getH() {
		return playerHeight;
	}

	public int getW() {
		return playerWidth;
	}

	/**
	 * A usb_mode above 0 without picture full mode forces sizeAdjust and uses adjustVideoSizeView.
	 * A picture full mode of 1 passes the screen size, swapped under orientation, to
	 * adjustVideoSize. Otherwise the real size goes to adjustVideoSize, which lays out only if
	 * sizeAdjust is already true.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		int usbMode = DataStore.getInstance().getInt("usb_mode");
		int pictureMode = DataStore.getInstance().getInt("pictrue_full_mode");
		AppLog.logFor(this, "=====================>usb mode " + usbMode + "  picture mmode" + pictureMode);
		if (usbMode > 0 && pictureMode != 1) {
			sizeAdjust = true;
			adjustVideoSizeView(width, height);
		} else if (pictureMode == 1) { // 图片全屏播放
			if (PlaybackUtils.applyOrientation()) {
				adjustVideoSize(screenHeight, screenWidth);
			} else {
				adjustVideoSize(screenWidth, screenHeight);
			}
		} else {

			adjustVideoSize(width, height);
		}
	}

	/**
	 * The parameters shadow the size fields and are captured by the runnables. Resending 123 after
	 * removal means a burst of size changes yields one pause and replay, 200 ms after the last.
	 * Layout goes through layoutSurface, which maps coordinates under orientation.
	 */
	final void adjustVideoSizeView(int videoWidth, int videoHeight) {
		handler.removeMessages(123);
		handler.sendEmptyMessageDelayed(123, 200);
		if (!PlaybackUtils.applyOrientation()) {
			AppLog.logFor(this, "=====================>onVideoSizeChanged");
			if (videoHeight > videoWidth && sizeAdjust) {
				post(new Runnable() {
					@Override
					public void run() {
						// Portrait video on a 1280x720 screen: w is 720*1080/1280, which is 607,
						// times ratioHeight 0.667, which gives 404 wide by 720 high at posX.
						int w = (screenHeight * 1080) / screenWidth;
						layoutSurface((int) ((w * ratioHeight)), screenHeight, posX, 0);

					}
				});
			} else if (sizeAdjust) {
				post(new Runnable() {
					@Override
					public void run() {

						// Landscape video takes the full design size scaled to the screen, so
						// 1280x720 on a 1280x720 screen, with posX and posY scaled by
						// 1920/videoWidth and 1080/videoHeight.
						layoutSurface((int) ((1920 * ratioWidth)), (int) (1080 * ratioHeight), (1920 * posX / videoWidth), (1080 * posY / videoHeight));
					}
				});
			}
		} else {
			if (sizeAdjust) {
				post(new Runnable() {
					@Override
					public void run() {
						int w = (screenHeight * 1080) / screenWidth;
						int videoH = videoHeight == 0 ? 0 : (screenHeight * videoWidth) / videoHeight;

						int l = (screenHeight - videoH) / 2;
						// Video fitting the screen in either dimension is scaled and centred:
						// 1280x720 on a 1920x1080 screen with ratios of 1.0 lands at 320,180.
						// Otherwise the width is w scaled by ratioHeight and the height follows
						// the video aspect across screenHeight.
						if (videoWidth <= screenWidth || videoHeight <= screenHeight) {
							layoutSurface((int) ((videoWidth * ratioWidth)), (int) (videoHeight * ratioHeight), (screenWidth / 2 - videoWidth * ratioWidth / 2),
									(screenHeight / 2 - videoHeight * ratioHeight / 2));
						} else
							layoutSurface((int) ((w * ratioHeight)), (int) (videoH * ratioWidth), (1080 * posY / videoHeight), l);

					}
				});
			}
		}
	}

	/**
	 * Schedules message 123 the same way, but lays out through layoutCustom; nothing is laid out
	 * unless sizeAdjust is true.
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
						// Portrait video on a 1080x1920 screen: w is 1920 and h is 1080, so the
						// box is h by w and fills the screen at 0,0.
						int w = (screenHeight * 1080) / screenWidth;
						int h = (screenWidth * 1920) / screenHeight;
						layoutCustom(h, w, (screenWidth - h) / 2, 0);
					}
				});
			} else if (sizeAdjust) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Capped at the startPlay surface and centred: a 1280x720 video with a
						// 960x540 surface on a 1920x1080 screen becomes 960x540 at 480,270.
						int w = videoWidth;
						int h = videoHeight;
						if (w > surfaceWidth) {
							w = surfaceWidth;
						}
						if (h > surfaceHeight) {
							h = surfaceHeight;
						}

						layoutCustom(w, h, (screenWidth - w) / 2, (screenHeight - h) / 2);
					}
				});
			}
		} else {
			if (sizeAdjust) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						int w = (screenHeight * 1080) / screenWidth;
						int videoH = videoHeight == 0 ? 0 : (screenHeight * videoWidth) / videoHeight;
						// Overwrites the shared surfaceHeight, which later landscape caps will
						// read. Fitting video keeps its size, with top at screenHeight/2 minus
						// screenWidth/2; otherwise it takes height
						// screenHeight*videoWidth/videoHeight and left (screenHeight-w)/2.
						surfaceHeight = screenWidth;

						if (videoWidth <= screenWidth || videoHeight <= screenHeight) {
							layoutCustom(videoWidth, videoHeight, screenWidth / 2 - videoWidth / 2, screenHeight / 2 - surfaceHeight / 2);
						} else {
							surfaceHeight = videoH;
							layoutCustom(w, surfaceHeight, (screenHeight - w) / 2, 0);
						}

					}
				});
			}
		}
	}

	/**
	 * Changes only the height in the current LayoutParams; getH returns this stored value.
	 */
	public void setH(int h) {
		this.playerHeight = h;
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

	/**
	 * Ignores the view; this class shows and hides itself instead.
	 */
	@Override
	public void setSurfaceCtrlView(View view) {

	}

	public void setW(int w) {
		this.playerWidth = w;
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
	 * ratioWidth/1080, so 2160 gives 2.0; otherwise scaleY takes the PlaybackUtils width scale and
	 * scaleX the height scale.
	 */
	@Override
	public void updateScale(int ratioWidth, int ratioHeight) {
		this.scaledWidth = (int) (ratioWidth * PlaybackUtils.getWidthScale());
		this.scaledHeight = (int) (ratioHeight * PlaybackUtils.getWidthScale());

		if (PlaybackUtils.applyOrientation()) {
			this.scaleX = ratioWidth / 1080f;
			this.scaleY = scaleX;
		} else {
			this.scaleY = PlaybackUtils.getWidthScale();
			this.scaleX = PlaybackUtils.getHeightScale();
		}
	}

	/**
	 * Uses invalidate, so it must run on the UI thread, where the adjust runnables post it. Under
	 * orientation the box is moved by its centre with the axes swapped: screen 720x1280, w 200, h
	 * 100, posX 40 and posY 30 give centre 80,1140, so left is -20 and top 1090; at 90 degrees
	 * left becomes 540.
	 */
	public void layoutSurface(int w, int h, float posX, float posY) {
		AppLog.log("subp", "w " + w + "  h " + h + " x " + posX + " y  " + posY);

		if (PlaybackUtils.applyOrientation()) {
			// swap the axes for the rotated screen
			float adjy = h / 2 + posY;
			float adjx = w / 2 + (screenHeight - posX - w);
			float left = adjy - w / 2.0f;
			float top = adjx - h / 2.0f;
			if (Constants.angleRotateLeft == 90) {
				left = screenWidth - left - w;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			params.width = w;
			params.height = h;
			params.leftMargin = (int) left;
			params.topMargin = (int) top;
			setLayoutParams(params);
			invalidate();
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			params.width = w;
			params.height = h;
			params.leftMargin = (int) posX;
			params.topMargin = (int) posY;
			setLayoutParams(params);
			invalidate();
		}

	}

	/**
	 * Builds the engine on the new texture with whatever listener is set, which may still be null,
	 * and starts it on a fresh thread. A startPlay made earlier only stored geometry, so playback
	 * starts at its next call.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

		AppLog.log("texture", "=====================>onSurfaceTextureAvailable");
		player = new PlayerEngine(surface, this, this.getContext());
		player.setPlayerListener(playerListener);
		decodeThread = new Thread(player);
		decodeThread.start();
		AppLog.log("texture", "=====================>init over");
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The engine bound to this texture is released here, and returning true lets TextureView
		// release the SurfaceTexture itself.
		release();
		// Clearing player makes later calls skip the engine until a new texture arrives.
		player = null;
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

}
