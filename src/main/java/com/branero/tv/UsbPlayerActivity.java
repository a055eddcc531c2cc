/*
 * Plays media in a loop, taken from an attached USB drive or from a local folder. loadMediaFiles
 * fills mediaPaths and splits it into sorted imagePaths and videoPaths. playNext picks the next
 * entry by the "usb_mode" setting, and playMedia shows it as a poster image or through playerView.
 * Player callbacks and delayed messages posted to handler keep the loop going, with onCreate and
 * startPlayback scheduling the first step. copyDirectory copies image and video files while
 * posting progress and completion messages, and onStop stops the player, clears queued messages
 * and finishes the activity.
 */
package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.tv.manager.SurfaceManager;
import com.branero.tv.manager.UsbMonitor;
import com.branero.tv.log.AppLog;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.media.PlayerEvent;
import com.branero.tv.util.DeviceUtil;
import com.branero.view.BlodTextView;
import com.branero.view.ModuleLayout;
import com.branero.view.PlayerControl;
import com.branero.view.PlayerListener;
import com.branero.view.UsbPosterView;
import com.branero.view.ZoomCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class UsbPlayerActivity extends BaseActivity implements PlayerListener, View.OnClickListener {
	public int playerMode = 0;
	public final int typeImage = 1;
	public final int typeVideo = 2;
	public final int typeAudio = 3;
	public final int typeDocument = 4;
	public final int typeOther = 5;
	PlayerControl playerView;
	private ViewGroup tipsLayout;
	private ViewGroup tipsLayoutVertical;
	private ViewGroup tipsLayoutRotation;
	public static ModuleLayout tipsDialog;
	Button confirmButton;
	private Button cancelButton;
	TextView tipsText;
	ProgressBar progressBar;
	DataStore config = DataStore.getInstance();
	private UsbMonitor usbManager = UsbMonitor.getInstance();
	/**
	 * Set true in onCreate and false in onStop; static, so it can be read without an instance.
	 */
	public static boolean activityVisible = false;
	private boolean isImageMode = false;
	public static String usbStateChangeAction = "com.branero.usb.statechange";
	/**
	 * mediaPaths holds every listed entry; videoPaths and imagePaths are filtered, sorted subsets
	 * rebuilt by loadMediaFiles.
	 */
	ArrayList<String> mediaPaths = new ArrayList<String>();
	ArrayList<String> videoPaths = new ArrayList<String>();
	ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * imageIndex walks mediaPaths, posterIndex walks imagePaths and videoIndex walks videoPaths.
	 * Each is incremented before use, so with more than one entry the first item shown is at index
	 * 1.
	 */
	int imageIndex = 0;
	int posterIndex = 0;
	int videoIndex = 0;
	/**
	 * Codes for messages posted to handler; each delayed one is removed before it is posted again,
	 * so at most one of a kind is pending.
	 */
	int MSG_PLAY_NEXT = 100;
	int MSG_RESERVED = 101;
	int MSG_PLAY_RETRY = 102;
	int MSG_CHECK_USB = 103;
	int MSG_CONFIRM_TIMEOUT = 104;
	int MSG_COPY_PROGRESS = 105;
	int MSG_COPY_DONE = 106;
	String currentVideo;
	String currentPhoto;
	String currentImage;
	/**
	 * Copied from the "usb_mode" setting on each playNext and read again by onPlateEnd.
	 */
	int usbMode;
	/**
	 * Reset at the start of copyDirectory; totalBytes is the summed size of the files to copy and
	 * copiedBytes the bytes written so far.
	 */
	long totalBytes;
	long copiedBytes;
	private int screenWidth;
	private int screenHeight;
	BlodTextView  noPicTips;
    BlodTextView  noVideoTips;
    private BlodTextView  advTips;
    UsbPosterView  posterView;
	private int advIndex = 0;
	private boolean fromUsb;



	/**
	 * Reset to 10 in onResume and set to 0 when the dialog is cancelled.
	 */
	int tipsCountdown = 10;
	Handler handler;
	
    public UsbPlayerActivity(){
        // Built in the constructor, so the handler binds to the looper of the thread that creates
        // the activity.
        handler = new UsbHandler(this);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityVisible = true;
		MyApplication.usbPlaying = true;
		Constants.mainPlayer = false;
		AppLog.debug("playb", "video oncrate");
		// The lists are filled before the layout exists; mediaPaths later decides whether to start
		// playing or show the tips.
		loadMediaFiles(true);
		screenWidth = config.getInt("screenWidthNotbar");
		screenHeight = config.getInt("screenHeightNotbar");
		// Rotated screens use usb_player_layout; otherwise the horizontal layout also gives the
		// player its surface control view.
		if (PlaybackUtils.applyOrientation()) {
				setContentView(R.layout.usb_player_layout);
				playerView = (PlayerControl)findViewById(R.id.usbPlayerView);
		}else{
				setContentView(R.layout.usb_horizon_player_layout);
				RelativeLayout surfaceCntroller = (RelativeLayout)findViewById(R.id.surfaceCntrolView);
				playerView = (PlayerControl)findViewById(R.id.usbPlayerView);
				playerView.setSurfaceCtrlView(surfaceCntroller);
		}
		
		tipsLayout = (ViewGroup)findViewById(R.id.tips_layout);
        tipsLayoutVertical = (ViewGroup)findViewById(R.id.tips_layout_vertical);
        tipsLayoutRotation = (ViewGroup)findViewById(R.id.tips_layout_rotation);
		tipsDialog = (ModuleLayout)findViewById(R.id.tips_dialog);
		tipsDialog.loadScreenSize();
		confirmButton = (Button)findViewById(R.id.confirm);
		cancelButton = (Button)findViewById(R.id.cancel);
		tipsText = (TextView)findViewById(R.id.tips_text);
		progressBar = (ProgressBar)findViewById(R.id.progress);
		playerView.setPlayerListener(this);
		AppLog.report(this, "usb oncreate");
		usbManager.checkUsb(this);
		advTips = (BlodTextView)findViewById(R.id.adv_tips);
		noPicTips = (BlodTextView)findViewById(R.id.no_pic_tips);
		noVideoTips = (BlodTextView)findViewById(R.id.no_video_tips);
		noPicTips.applyRotation();
		noVideoTips.applyRotation();
		posterView = (UsbPosterView)findViewById(R.id.poster_view);
		posterView.setOnzoomImageComplateListener(zoomListener);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnFocusChangeListener(focusListener);
		cancelButton.setOnFocusChangeListener(focusListener);
		// A USB check is queued 2 seconds out only while a USB path exists.
		if(DeviceUtil.getUsbPath() != null){
			handler.removeMessages(MSG_CHECK_USB);
			handler.sendEmptyMessageDelayed(MSG_CHECK_USB, 2000);
		}
		// With media, the first MSG_PLAY_NEXT fires after 1 second; otherwise one of three tip
		// layouts is shown depending on orientation.
		if(mediaPaths != null && mediaPaths.size() > 0){
			handler.removeMessages(MSG_PLAY_NEXT);
			handler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 1000);
		}else {
			if (PlaybackUtils.applyOrientation()) {
                tipsLayoutRotation.setVisibility(View.VISIBLE);
            } else if(DeviceUtil.isVertical()){
                tipsLayoutVertical.setVisibility(View.VISIBLE);
                // The vertical dialog is 900 by 505 scaled units, centred by subtracting half its
                // size from the screen centre; e.g. with scale 1 and screenWidth 1080, leftMargin
                // is 540 - 450 = 90.
                RelativeLayout.LayoutParams upTipsParams = new RelativeLayout.LayoutParams((int)(900 * PlaybackUtils.getWidthScale()), (int)(505 * PlaybackUtils.getHeightScale()));
                 upTipsParams.leftMargin = (int)((config.getInt("screenWidth")/2 - 450 * PlaybackUtils.getWidthScale())); 
                 upTipsParams.topMargin = (int)(PlaybackUtils.getScreenHeight()/2 - 252 * PlaybackUtils.getHeightScale());
                 tipsDialog.setLayoutParams(upTipsParams);
            }else {
                tipsLayout.setVisibility(View.VISIBLE);
            }
		}
		
		config.getInt(SettingsPanel.screenRotationKey);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbPlayerActivity.usbStateChangeAction);
		// Registered here and unregistered in onDestroy.
		registerReceiver(usbReceiver, filter);
	}
	
    /**
     * Field initialisers run during construction, so this listener, the zoom listener and the
     * receiver below all exist before onCreate attaches them.
     */
    View.OnFocusChangeListener focusListener = new FocusListener(this);
	
	/**
	 * The parameter only requests the USB source; the source actually used goes into the fromUsb
	 * field, which onPlateEnd and onPlayError read. Without a USB path the local folder is used
	 * even when the argument is true.
	 */
	private void loadMediaFiles(boolean fromUsb){
		mediaPaths.clear();
        imagePaths.clear();
        videoPaths.clear();
        if(DeviceUtil.getUsbPath() != null && fromUsb){
        	this.fromUsb = true;
        	mediaPaths = DeviceUtil.getUsbMediaFiles();
        	AppLog.debug("play", "get usb path");
        }else {
        	AppLog.debug("play", "get local path");
        	this.fromUsb = false;
           File parentFile = new File(Constants.localMediaPath);
           for (int j = 0; j < parentFile.list().length; j++) {
               mediaPaths.add(parentFile.listFiles()[j].getAbsolutePath());
           }
           // Only the local listing is sorted here; the USB list keeps the order DeviceUtil
           // returns.
           Collections.sort(mediaPaths);
        }
        //get media path
        for(int i = 0; i < mediaPaths.size(); i++){
    		if(isImageFile(mediaPaths.get(i))){
    			imagePaths.add(mediaPaths.get(i));
    		}else if(isVideoFile(mediaPaths.get(i))){
    			// Videos smaller than 504857 bytes are left out of videoPaths but stay in
    			// mediaPaths.
    			if(new File(mediaPaths.get(i)).length() >= 504857L){
    				videoPaths.add(mediaPaths.get(i));
    			}
    		}
    	}
        // Sorting is by the full path string, so "10.mp4" comes before "2.mp4".
        Collections.sort(videoPaths);
        Collections.sort(imagePaths);
	}
	
    private boolean isVideoFile(String filePath){
    	  // A plain suffix test with no dot, and only for all-lowercase or all-uppercase
    	  // extensions, so "clip.Mp4" is not treated as a video.
    	  if(filePath.endsWith("avi") || filePath.endsWith("rmvb") || filePath.endsWith("rm") || filePath.endsWith("asf") 
    			  || filePath.endsWith("mpg") || filePath.endsWith("mpeg") || filePath.endsWith("mp4") || filePath.endsWith("wmv") 
    			  || filePath.endsWith("mkv") || filePath.endsWith("vob") || filePath.endsWith("AVI") || filePath.endsWith("RMVB") 
    			  || filePath.endsWith("RM") || filePath.endsWith("ASF") || filePath.endsWith("MPG") || filePath.endsWith("MPEG") 
    			  || filePath.endsWith("MP4") || filePath.endsWith("WMV") || filePath.endsWith("MKV") || filePath.endsWith("VOB")){
               return true; 
    	  }else{
    		    return false;
    	 }
    }
    
    private boolean isImageFile(String filePath){
   	   if(filePath.endsWith("jpg") || filePath.endsWith("png") || filePath.endsWith("jpeg") || filePath.endsWith("bmp") 
   			   || filePath.endsWith("gif") || filePath.endsWith("JPG") || filePath.endsWith("PNG") || filePath.endsWith("JPEG") 
   			   || filePath.endsWith("BMP") || filePath.endsWith("GIF")){
              return true; 
   	  }else{
   		    return false;
   	 }
   }
	
    ZoomCompleteListener zoomListener = new ZoomListener(this);
	
	BroadcastReceiver usbReceiver = new StateReceiver(this);

    @Override
    protected void onResume() {
        super.onResume();
    	if(PlaybackUtils.applyOrientation()){
            int configValue = config.getInt(SettingsPanel.screenRotationKey);
    	}
    	tipsCountdown = 10;
    	// Each resume restarts the tips countdown at 10 and may show the advertisement toast
    	// again.
    	showAdvertisement();
    }


    /**
     * mode comes from "usb_mode". 0 and -1 show currentImage from the mixed list. 1 plays
     * currentVideo at 1080x607 (1080*9/16 rounded down), and any other value plays it at a 4:3
     * size such as 1440x1080. The player is stopped first so the previous item does not keep
     * running.
     */
    public void playMedia(int mode) {
        playerView.stop();
        if(mode != 0 && mode != -1){
            if (!TextUtils.isEmpty(currentVideo)) {
                isImageMode =false;
                if(mode == 1){
                    AppLog.debug("usb", "1===========>"+currentVideo);
                    if(DeviceUtil.isVertical()){
                        playerView.setW(1080); playerView.setH(607);
                        playerView.startPlay(currentVideo, 1080, 607, 0, 0, isImageMode);
                    }else if(PlaybackUtils.applyOrientation()){
                        // In the rotated layout the view gets the portrait pair, while startPlay
                        // still receives the landscape 1080 by 607.
                        playerView.setW(607); playerView.setH(1080);
                        playerView.startPlay(currentVideo, 1080, 607, 0, 0, isImageMode);
                    }else {
                        playerView.setW(607); playerView.setH(1080);
                        playerView.startPlay(currentVideo, 607, 1080, 0, 0, isImageMode);
                    }
                }else{
                    AppLog.debug("usb", "2===========>"+currentVideo);
                    if(DeviceUtil.isVertical()){
                        playerView.setW(1080); playerView.setH(810);
                        playerView.startPlay(currentVideo, 1080, 810, 0, 0, isImageMode);
                    }else if(PlaybackUtils.applyOrientation()){
                        playerView.setW(810); playerView.setH(1080);
                        playerView.startPlay(currentVideo, 1080, 810, 0, 0, isImageMode);
                    }else {
                        playerView.setW(1440); playerView.setH(1080);
                        playerView.startPlay(currentVideo, 1440, 1080, 0, 0, isImageMode);
                    }
                }
            }
        }else{
            // An image goes to posterView with the player surface hidden; any other entry from the
            // mixed list plays in playerView at screen size with isImageMode true.
            if(isImageFile(currentImage)){
            	
            	posterView.showImageFile(currentImage);
            	playerView.hideSurface();
            }else {
            	isImageMode =true;
            	posterView.setVisibility(View.GONE);
                if (PlaybackUtils.applyOrientation()) {
                    playerView.startPlay(currentImage, screenWidth, screenHeight, 0, 0, isImageMode);
                }else{
                    playerView.startPlay(currentImage, screenWidth, screenHeight, 0, 0, isImageMode);
                }
            }
        }
    }


	@Override
	public void onPlayerReady() {
		
	}

	@Override
	public void onPlayerPrepared() {
		
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		
	}

	@Override
	public void onPlayerPaused() {
		
	}

	@Override
	public void onPlateEnd() {
		AppLog.debug("usb", "===========>ononplate");
		// In video modes with no videos, the end of playback only logs, so the loop stops here.
		if ((usbMode == 1 || usbMode ==2) && (videoPaths == null || videoPaths.size() == 0)) {
			AppLog.debug("usb", "===========>ononplate1");
		}else if(fromUsb && DeviceUtil.getUsbPath() != null){
			playNext(2);
		}else if(fromUsb && DeviceUtil.getUsbPath() == null){
			handler.sendEmptyMessage(MSG_COPY_DONE);
		}else if(!fromUsb){
			playNext(3);
		}
	}

	@Override
	public void onPlayerStopped() {
	}

	@Override
	public void onPlayerCompleted() {
	}
	
	/**
	 * true switches the dialog to the progress look with the buttons hidden; false restores the
	 * confirm and cancel prompt with its text.
	 */
	public void showTips(boolean showing){
		if(showing){
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			tipsDialog.setBackgroundResource(R.drawable.copy_tips_2);
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.GONE);
		}else {
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);
			tipsDialog.setBackgroundResource(R.drawable.cop_tips_1);
			progressBar.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
		}
	}

	public void showNextPoster(){
		// With three images the sequence is 1, 2, 0, 1. With no images, currentPhoto keeps its
		// last value and is shown again.
		posterIndex ++;
		if(imagePaths != null && imagePaths.size() > 0){
			if(posterIndex > imagePaths.size() -1){
				posterIndex = 0;
			}
			currentPhoto = imagePaths.get(posterIndex);
		}
		if(!TextUtils.isEmpty(currentPhoto)){
		    posterView.showImageFile(currentPhoto);
		}
	}

    /**
     * Returns early on an empty list. imageIndex moves on every call, even in video modes, while
     * videoIndex moves only in modes 1 and 2; e.g. with mode 1 and videos [a, b], successive calls
     * play b, a, b.
     */
    public void playNext(int from){ 
    	AppLog.debug("usb", "playNext"+from);
    	if(mediaPaths == null || mediaPaths.size() < 1){
    		return;
    	}
    	imageIndex ++;
    	// Read on every call, so a changed setting applies from the next item.
    	usbMode = config.getInt("usb_mode");
    	if(usbMode == 0 || usbMode == -1){
        		if(imageIndex > mediaPaths.size() -1){
            		imageIndex = 0;
            	}
        		currentImage = mediaPaths.get(imageIndex);
        }else if(usbMode ==1 || usbMode == 2){
           videoIndex ++;
           if(videoPaths != null && videoPaths.size() > 0){
              if(videoIndex > videoPaths.size() -1){
            	  videoIndex = 0;
               }
              currentVideo = videoPaths.get(videoIndex);
          }
        }
    	playMedia(usbMode);
    }
    
	/**
	 * Copies only top-level image and video entries whose names do not start with a dot. The first
	 * pass sums their sizes into totalBytes, and the second copies each regular file to desPath
	 * under the same name. Any exception stops the remaining copies, but MSG_COPY_DONE is still
	 * posted at the end.
	 */
	public void copyDirectory(String srcPath, String desPath){
       copiedBytes = 0;
       totalBytes = 0;
       try{
          File desfilepath = new File(desPath);
          desfilepath.mkdirs();
          File fileList = new File(srcPath);
          String argList[] =fileList.list();
          for(int i=0; i<argList.length; i++){
             File srcfilename;
            if(srcPath.endsWith(File.separator)){
               srcfilename = new File(srcPath + argList[i]);
            }else{
               srcfilename = new File(srcPath + File.separator + argList[i]); 
            }
            if(isImageFile(srcfilename.getAbsolutePath()) || isVideoFile(srcfilename.getAbsolutePath())){
            	if(!srcfilename.getName().startsWith(".")){
            		totalBytes += srcfilename.length();
            	}
            }
          } 
          for(int j=0; j<argList.length; j++){
              File srcfilename2;
             if(srcPath.endsWith(File.separator)){
            	 srcfilename2 = new File(srcPath + argList[j]);
             }else{
               srcfilename2 = new File(srcPath + File.separator + argList[j]); 
           } 
          if(isImageFile(srcfilename2.getAbsolutePath()) || isVideoFile(srcfilename2.getAbsolutePath())){
              if(!srcfilename2.getName().startsWith(".")){
            if(srcfilename2.isFile()){
               AppLog.debug("copy", "start copy ");
               FileInputStream in = new FileInputStream(srcfilename2);
               try {
               FileOutputStream out = new FileOutputStream(desPath + "/"+  srcfilename2.getName().toString());
               try {
               // 5 KB chunks. After each chunk a progress message is posted with arg1 set to the
               // current file's full length, while copiedBytes holds the running total.
               byte[] buffer = new byte[1024 *5];
               int length;
               AppLog.debug("copy", "max length"+ srcfilename2.length());
               while ( (length=in.read( buffer)) !=-1){
                  copiedBytes += length;
                  out.write(buffer, 0, length);
                  int temp =(int) srcfilename2.length();
                  handler.sendMessage(Message.obtain(null, MSG_COPY_PROGRESS, temp, 0));
               }
               AppLog.debug("copy","copy length"+0);
               AppLog.debug("copy", "copy over");
               out.flush();
               } finally {
               out.close();
               }
               } finally {
               in.close();
               }
            }
          }
          }
          }
      }catch(Exception e){
         System.out.println("复制整个文件夹内容操作出错");
         e.printStackTrace();
      }
      handler.sendEmptyMessage(MSG_COPY_DONE);
   }
	
   public void showAdvertisement() {
       // advIndex wraps from 3 back to 0 but never changes the text, which is always adv_tips2.
       // The toast appears only when "recommd" is "true" and advTips is INVISIBLE, not GONE.
       if (advIndex > 2) advIndex = 0;
       if (config.getString("recommd").equals("true") && advTips.getVisibility() == View.INVISIBLE) {
           advTips.setEnabledFlag(true);
           advTips.setToastText(getString(R.string.adv_tips2));
           SurfaceManager.getInstance().showToast(advTips);
           advIndex ++;
       }
   }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.confirm){
			 // Confirm switches to the progress view, cancels the pending confirm timeout and
			 // starts CopyTask on a new thread.
			 showTips(true);
			 handler.removeMessages(MSG_CONFIRM_TIMEOUT);
			 new Thread(new CopyTask(this)).start();
		}else if(v.getId() == R.id.cancel){
			tipsCountdown = 0;
			tipsDialog.setVisibility(View.GONE);
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.debug("uplay", "usb  === > onNewIntent");
        // A new intent reloads the lists and reschedules playback without recreating the activity.
        startPlayback();
        super.onNewIntent(intent);
    }

	@Override
	protected void onDestroy() {
		AppLog.debug("usb", "startPlay ===========>onDestroy");
		unregisterReceiver(usbReceiver);
		// System.exit ends the whole process here.
		System.exit(0);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		AppLog.report(this, "======> opuse");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		activityVisible = false;
		AppLog.debug("usb", "startPlay ===========>onStop");
		playerView.stop();
		playerView.release();
		// A null token removes every pending message and callback, so no play, retry or USB check
		// fires after the activity stops.
		handler.removeCallbacksAndMessages(null);
		playerView.setPlayerListener(null);
		// Leaving the screen finishes this activity, so returning goes through onCreate again.
		finish();
		super.onStop();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
        // The center key is consumed and handled by DeviceUtil; other keys keep their default
        // handling.
        case KeyEvent.KEYCODE_DPAD_CENTER:
        	DeviceUtil.handleCenterKey();
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }
	
	public void startPlayback() {
        // Re-attaches the listener that onStop clears.
        playerView.setPlayerListener(this);
        loadMediaFiles(true);
        if (DeviceUtil.getUsbPath() != null) {
            handler.removeMessages(MSG_CHECK_USB);
            handler.sendEmptyMessageDelayed(MSG_CHECK_USB, 2000);
        }
        // Unlike onCreate, this also hides the tip layouts once media is found.
        if (mediaPaths != null && mediaPaths.size() > 0) {
            if (PlaybackUtils.applyOrientation()) {
                tipsLayoutRotation.setVisibility(View.GONE);
            } else if(DeviceUtil.isVertical()){
                tipsLayoutVertical.setVisibility(View.GONE);
            }else{
                tipsLayout.setVisibility(View.GONE);
            }
            AppLog.debug("uplay", "send init");
            handler.removeMessages(MSG_PLAY_NEXT);
            handler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 1000);
        } else {
            if (PlaybackUtils.applyOrientation()) {
                tipsLayoutRotation.setVisibility(View.VISIBLE);
            } else if(DeviceUtil.isVertical()){
                tipsLayoutVertical.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams upTipsParams = new RelativeLayout.LayoutParams((int)(900 * PlaybackUtils.getWidthScale()), (int)(505 * PlaybackUtils.getHeightScale()));
                 upTipsParams.leftMargin = (int)((config.getInt("screenWidth")/2 - 450 * PlaybackUtils.getWidthScale())); 
                 upTipsParams.topMargin = (int)(PlaybackUtils.getScreenHeight()/2 - 252 * PlaybackUtils.getHeightScale());
                 tipsDialog.setLayoutParams(upTipsParams);
            }else {
                tipsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

	@Override
	public void onPlayerRetry() {
		
	}

	@Override
	public void handleEvent(PlayerEvent event) {
	}

	@Override
	public void onPlayError(String erroStr) {
		AppLog.debug("usbp", "play error");
		// Runs only when the failing video is not on a present USB drive. A local file is deleted,
		// then the lists are reloaded from the local folder, which also sets fromUsb to false. Any
		// exception here is ignored.
		if(!TextUtils.isEmpty(currentVideo) && !(fromUsb && DeviceUtil.getUsbPath() != null)){
			 try {
				 if(!fromUsb){
					 new File(currentVideo).delete();
				 }
				 loadMediaFiles(false);
			 } catch (Exception e) {
			 }
		}
		// The three branches cover every case, so a retry is always queued 1 second later; e.g.
		// with the USB drive removed, the reload above sets fromUsb to false and the last branch
		// queues it.
		if(fromUsb && DeviceUtil.getUsbPath() != null){
			 handler.removeMessages(MSG_PLAY_RETRY);
			 handler.sendEmptyMessageDelayed(MSG_PLAY_RETRY, 1000);
		}else if(fromUsb && DeviceUtil.getUsbPath() == null){
			handler.removeMessages(MSG_PLAY_RETRY);
			 handler.sendEmptyMessageDelayed(MSG_PLAY_RETRY, 1000);	
		}else if(!fromUsb ){
			 handler.removeMessages(MSG_PLAY_RETRY);
			 handler.sendEmptyMessageDelayed(MSG_PLAY_RETRY, 1000);
		}
	}
}
