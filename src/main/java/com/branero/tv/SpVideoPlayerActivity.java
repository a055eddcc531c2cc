/*
 * Plays a looping sequence of advertisement or radio-module items full screen in a VideoPlayerView
 * and picks each next item on a background AsyncTask. The first onResume posts INIT_MSG, and
 * initPlayInfos loads the list for playType and picks an item. Each task returns one of the
 * PLAY..FINISH codes, and onPostExecute turns it into playMovie, playAdvVideo, another playNext, a
 * fresh init or finish(). Completion of an item calls playNext(6). Two content observers re-read
 * the tables and either recompute the remaining time or stop the current item. pInfo, playInfos,
 * playPath, playTime and playType are written from both the background tasks and the main thread.
 */
package com.branero.tv;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branero.contentprovider.AdvPlayInfoTable;
import com.branero.contentprovider.ModulePlayInfoTable;
import com.branero.tv.anim.ModuleChangeListener;
import com.branero.tv.anim.RadioController;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;
import com.branero.tv.model.PositionInfo;
import com.branero.tv.utils.Consts;
import com.branero.tv.utils.LoopDataManager;
import com.branero.tv.utils.ShopUtils;
import com.branero.view.BlurImageView;
import com.branero.view.IPlayerListener;
import com.branero.view.UniformZoomImageView;
import com.branero.view.VideoPlayerView;
import com.branero.view.ZoomLoadListener;

import java.util.ArrayList;

/**
 * Each picked item is played through the IPlayerListener callbacks below, and only completion and
 * time ticks are acted on.
 */
public class SpVideoPlayerActivity extends BaseActivity implements IPlayerListener {

	private VideoPlayerView videoPlayer;
	private LoopDataManager loopManager = LoopDataManager.getInstance();
	private ArrayList<PlayInfo> playInfos ;
	private PlayInfo pInfo;
	private String playPath;
	/**
	 * Seconds ticked by onTimeChange since the current item started; initPlayInfos and playNext
	 * set it back to 0.
	 */
	private int currentOderPlayTime;
	
	public int radioIndex = 0;  //电台当前n个
	/**
	 * When true, playMovie sizes the video to the whole screen and drops the background picture.
	 * When false, it uses a stored PositionInfo size and shows bgPath behind the video.
	 */
	private boolean isReset = false;
	private String bgPath;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Message codes handled by mHandler; they do not overlap the PLAY..FINISH result codes.
	 */
	private static int STOP_PLAY_MSG = 200;
	private static int INIT_MSG = 201;
	private TextView textViewType;
	private BlurImageView blurImageview;
	private DataStore providerManager = DataStore.getInstance();
	private UniformZoomImageView bgImage;
	private boolean isRmove = false;
	private DataChangeObserver ObserverAdv;
	private DataChangeObserver ObserverRadio;
	
	/**
	 * Brings re-initialisation and stop requests from the observer thread back onto the main
	 * looper, where the views may be touched.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			
			if (INIT_MSG == msg.what) {
				initPlayInfos();
			} else if (STOP_PLAY_MSG == msg.what) {
				// A stop is ignored unless the player is running. Otherwise the item is cut short
				// and playNext gets tag PLAY (1), so the play is not recorded as it would be with
				// tag 6.
				if (videoPlayer.isPalying()) {//如果当前正在播，停止播放
					videoPlayer.pause();
					videoPlayer.stop();
					playNext(SpVideoPlayerActivity.this.PLAY);
				}
			}
		};
	};
	
	@Override
	protected void onPause() 
	{
		videoPlayer.pause();
		super.onPause();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		setContentView(R.layout.sp_video_player_layout);
		if (!ShopService.serviceRunning) 
		{
			Intent intent = new Intent("com.shop.service.Action").setPackage(getPackageName());
			startService(intent);
		}
		
		// The extra keys are read exactly as spelled here and must match what the starting code
		// puts in.
		playTime = getIntent().getIntExtra("palyTime", 0);
		pInfo = (PlayInfo)getIntent().getSerializableExtra("advInfo");
		textViewType = (TextView)findViewById(R.id.textViewType);
		textViewType.setVisibility(View.INVISIBLE);
		blurImageview = (BlurImageView)findViewById(R.id.blur_imageview);
		playType = getIntent().getIntExtra("curType",0);
		// With no Handler, onChange is not posted to the main thread, so onDataChange passes the
		// work to an executor.
		ObserverAdv=new DataChangeObserver(null);
		ObserverRadio=new DataChangeObserver(null);	
		bgImage = (UniformZoomImageView)findViewById(R.id.bg_image);
		// Once the picture is shown it is blurred behind itself; a missing file clears the blur.
		bgImage.setOnzoomImageComplateListener(new ZoomLoadListener() {
			
			@Override
			public void onFileLost() {
				blurImageview.release();
			}
			
			@Override
			public void onProgress(int elapsedMillis) {
				blurImageview.loadBlurredImage(bgPath);
			}
		});
		
		this.getContentResolver().registerContentObserver(
				AdvPlayInfoTable.CONTENT_URI, true, ObserverAdv);
		this.getContentResolver().registerContentObserver(
				ModulePlayInfoTable.CONTENT_URI, true, ObserverRadio);
		videoPlayer = (VideoPlayerView)findViewById(R.id.VideoPlayerView);
		videoPlayer.setPlayerListener(this);
		
		
	}
	
/**
 * Forwards every change on a registered table, with its Uri, to onDataChange.
 */
private final class DataChangeObserver extends ContentObserver  
{  
    public DataChangeObserver(Handler handler) 
    {  
        super(handler);  
    }  
    
    @Override  
    public void onChange(boolean selfChange, Uri uri) 
    {  
    	android.util.Log.d("cao_save", "播放页面收到数据改变UI");
    	onDataChange(uri);
    }  
}  

	/**
	 * Runs on AsyncTask.SERIAL_EXECUTOR, so bursts of table changes are handled one at a time in
	 * arrival order. Changes to a table that does not match playType are ignored.
	 */
	private void onDataChange(final Uri uri)
	{
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				Uri advUri = AdvPlayInfoTable.CONTENT_URI;
				Uri radioUri = ModulePlayInfoTable.CONTENT_URI;
				if (advUri.equals(uri))
				{
					if (pInfo == null ||  Consts.ADV_TYPE != playType) {
						return;
					}
					// The following item is looked up in the list as it was before this change, so
					// it can still be found if the current item has just been deleted.
					PlayInfo tPInfo = PlaybackUtils.findNextPlayInfo(pInfo, playInfos, 7);
					ArrayList<PlayInfo> tmInfos =loopManager.getPlayInfosForType(playType);
					playInfos = tmInfos;
					if (playInfos == null||playInfos.size()==0) {
						loopManager.rmPlayOrder(playType);
						mHandler.sendEmptyMessage(STOP_PLAY_MSG);
					}else{
					 // Collects the current item and everything after it in the refreshed list,
					 // matched by order id.
					 ArrayList<PlayInfo> nextInfos = new ArrayList<PlayInfo>();
					 boolean isAdd = false;
					 for(int i = 0;i<playInfos.size();i++)
					   {
						   if (playInfos.get(i).getOrderId().equals(pInfo.getOrderId())) 
						   {
							isAdd = true;   
						   }
						   if (isAdd) 
						   {
							nextInfos.add(playInfos.get(i));
						   }
					   }
					    // The current item is still listed, so playback goes on and only the
					    // countdown is corrected. Example: items from here on sum to 60 and 12
					    // seconds of this item have ticked, so playTime becomes 48.
					    if (nextInfos.size()>0) 
					   {
						int nextTime = sumPlayTime(nextInfos);//视频接下来要播放的时长
						android.util.Log.d("cao_adv", "视频接下来要播放的时长========>"+nextTime+"===========current time ==>"+currentOderPlayTime);
						playTime = nextTime-currentOderPlayTime;
						android.util.Log.d("cao_adv", "计算后总时间========>"+playTime);
						return;
					   }
					   
					   // The current item was removed, and isAdd is still false here because a
					   // match in the first loop would have returned. The countdown restarts from
					   // the precomputed next item, and INIT_MSG re-runs initPlayInfos, which
					   // keeps this non-null pInfo.
					   if (tPInfo!=null) 
					   {
						for (int i = 0; i < playInfos.size(); i++) {
						     if (playInfos.get(i).getOrderId().equals(tPInfo.getOrderId())) 
						     {
							isAdd = true;
						     }
						     if (isAdd) {
						    	 android.util.Log.d("cao_adv", "添加next info========>"+playInfos.get(i).getStartDate()+"==="+
										playInfos.get(i).getEndDate());
							nextInfos.add(playInfos.get(i));
						     }
						 }
							android.util.Log.d("cao_adv", "next info 长度========>"+nextInfos.size());
							int nextTime = sumPlayTime(nextInfos);
							android.util.Log.d("cao_adv", "删除当前 视频接下来要播放的时长========>"+nextTime);
							playTime = nextTime;
							pInfo = tPInfo;
							mHandler.sendEmptyMessage(INIT_MSG);
							android.util.Log.d("cao_adv", "计算后总时间========>"+playTime+(pInfo==null));
					   }else{
						   android.util.Log.d("cao_adv", "删除当前且是最后一个========>"+playTime);
						   // There is no item after the removed one. The null pInfo makes the
						   // playNext that follows the stop call advanceType.
						   pInfo = null;
						    mHandler.sendEmptyMessage(STOP_PLAY_MSG);
					   }
					   
					}
					
				}else if(radioUri.equals(uri)){
					if(Consts.MODULE_TYPE != playType)
						return;
					playInfos = loopManager.getPlayInfosForType(playType);
					android.util.Log.d("cao_dbg", "==============>更新下载电台数据"+(playInfos == null)+playType);
					// Every module entry is gone, so the countdown is cleared and the play order
					// for this type is removed before stopping.
					if (playInfos == null||playInfos.size()==0){
						
						playTime = 0;
						loopManager.rmPlayOrder(playType);
						mHandler.sendEmptyMessage(STOP_PLAY_MSG);
					}else{
						if (Consts.MODULE_TYPE == playType) {
							// If the module the controller is on (getModuleId2) is no longer in
							// the list, the controller is asked to restart and the current item is
							// stopped.
							boolean isDel = true;
							for (int i = 0; i < playInfos.size(); i++) {
								if (playInfos.get(i).getModuleId().equals(RadioController.getInstance().getModuleId2())) {
									isDel = false;
								}
							}
							if (isDel) 
							{
								RadioController.getInstance().requestRestart();
								mHandler.sendEmptyMessage(STOP_PLAY_MSG);
							}
						}
						
					}
				}
			}
		});
	}
	
	/**
	 * Sets the label for the type, then picks the first item on a background task. NOT_TYPE calls
	 * finish() here and also makes the task return FINISH.
	 */
	private void initPlayInfos()
	{
		currentOderPlayTime = 0;
		android.util.Log.d("cao_adv", "start init============>"+playType);
		if (playType == Consts.ADV_TYPE) 
		{
			textViewType.setText("广告");
		}else if (playType == Consts.MODULE_TYPE) 
		{
			textViewType.setText("电台");
		}else if (playType == Consts.NOT_TYPE) {
			finish();
		}
		
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				// The list is reloaded on every init, so later playNext calls work on this
				// snapshot.
				playInfos =loopManager.getPlayInfosForType(playType);
				if (playType == Consts.MODULE_TYPE) 
				{
					playPath = RadioController.getInstance().initModule();
					playTime = RadioController.getInstance().getAccumulatedTime();
					// No playable path for this module. The type is advanced and INT makes the
					// whole init run again for the new type.
					if (playPath == null) {
						pInfo = null;
						advanceType(playType);
						return INT;
					}
					android.util.Log.d("giaour", "初始化新的视频和类型:"+playPath);
				}else if (playType == Consts.ADV_TYPE) {
					android.util.Log.d("cao_adv", "广告模块============>"+playType);
					// An item carried over from module playback cannot be played as an
					// advertisement, so it is dropped.
					if (pInfo != null && pInfo.getType() == Consts.MODULE_TYPE) {
						pInfo = null;
					}
					// With no carried-over item, playback starts at the head of the list and the
					// countdown is set from sumValidPlayTime. A non-null pInfo, for example from
					// the "advInfo" extra, is kept as the start.
					if (pInfo == null&&playInfos!=null&&playInfos.size()>0) {
						playTime = sumValidPlayTime(playInfos);
						pInfo = playInfos.get(0);
					}else if(playInfos == null||playInfos.size()==0){
						loopManager.rmPlayOrder(Consts.ADV_TYPE);
						return NEXT;
					}
					android.util.Log.d("cao_adv", "广告============>"+pInfo.getLocalPath());
					int advDate = ShopUtils.checkAdvDate(pInfo);
					if (advDate == Consts.ADV_CURR) {
						// A carried-over playTime under 5 is replaced by the value from
						// sumValidPlayTime.
						if (playTime < 5) {
							playTime = sumValidPlayTime(playInfos);
						}
						return PLAYADV;
					}else if (advDate == Consts.ADV_OVERDEU) {
						android.util.Log.d("giaour", "删除过期广告");
						loopManager.removePlayInfo(playType,pInfo);//去下一个
						return NEXT;
					}
					return NEXT;
					
				}else if (playType == Consts.TAGWALL_TYPE) 
				{
					
					// 0 matches none of the result codes, so for TAGWALL_TYPE onPostExecute starts
					// nothing.
					return 0;
					
				}else if (playType == Consts.NOT_TYPE) 
				{
					return FINISH;
				}
				// Only the module path gets here, and it always plays at full screen size.
				isReset = true;
				return PLAY;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				if (result == PLAY) {
					playMovie(8);
				}else if (result == INT) {
					mHandler.sendEmptyMessage(INIT_MSG);
				}else if (result == NEXT) {
					playNext(NEXT);
				}else if (result == FINISH) {
					finish();
				}else if (result == PLAYADV) {
					playAdvVideo();
				}
				super.onPostExecute(result);
			}
		}.execute();
		
	}
	/**
	 * Result codes passed from each doInBackground to its onPostExecute. NEXT and PLAY are also
	 * passed as playNext tags.
	 */
	public final int PLAY = 0x01;
	public final int NEXT = 0x02;
	public final int INT = 0x03;
	public final int PLAYADV = 0x04;
	public final int FINISH = 0x05;
	
	/**
	 * Moves to the item after pInfo for the current type. The tag is logged, and only tag 6
	 * (natural completion) records the finished advertisement. Items are looked up with mode 6
	 * and, after an expired one is removed, mode 5.
	 */
	public void playNext(final int tag)
	{
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				if (tag == 6&&playType ==Consts.ADV_TYPE&&pInfo!=null) 
				{
					recordPlay(pInfo);
				}
				currentOderPlayTime = 0;
				android.util.Log.d("cao_adv", "=====================>playnext"+tag);
				// With nothing to play from, the code switches type and re-runs init instead of
				// looking up a next item.
				if (playInfos == null||playInfos.size()==0||pInfo == null) 
				{
					advanceType(playType);
					return INT;
				}else if(playType == Consts.ADV_TYPE){
					
					pInfo = PlaybackUtils.findNextPlayInfo(pInfo, playInfos, 6);
					if (pInfo == null&&playInfos!=null) 
					{
						advanceType(playType);
						pInfo = null;
						return INT;
					}
					int advDate = ShopUtils.checkAdvDate(pInfo);
					if (advDate == Consts.ADV_CURR) {
						android.util.Log.d("cao_adv", "advDate=====================>"+(pInfo==null));
						return PLAYADV;
					}else if (advDate == Consts.ADV_OVERDEU) 
					{
						android.util.Log.d("giaour", "删除过期广告");
						loopManager.removePlayInfo(playType,pInfo);
						playInfos = loopManager.getPlayInfosForType(Consts.ADV_TYPE);
						// Removing an expired item can empty the list. NEXT then re-enters
						// playNext, which takes the empty-list branch above and advances the type.
						if (playInfos.size() <= 0) {
							loopManager.rmPlayOrder(Consts.ADV_TYPE);
							return NEXT;
						}
						playType = Consts.ADV_TYPE;
						pInfo = PlaybackUtils.findNextPlayInfo(pInfo, playInfos, 5);
						if (pInfo == null) 
						{
							advanceType(playType);
							return INT;
						}
						return ShopUtils.checkAdvDate(pInfo) == Consts.ADV_CURR ? PLAYADV : NEXT;
					}else{
						// The item is neither current nor expired. If no item in the list is
						// current, the activity finishes; otherwise it tries the next one.
						boolean isNotCurr = true;
						for (int i = 0; i < playInfos.size(); i++) {
							if(ShopUtils.checkAdvDate(playInfos.get(i))==Consts.ADV_CURR){
								isNotCurr = false;
							}
						}
						if (isNotCurr) {
							return FINISH;
						}else{
							return NEXT;
						}
					}
				}else if (playType == Consts.MODULE_TYPE) 
				{
					// When the controller moves to another module, the countdown is replaced by
					// that module's accumulated time.
					playPath = RadioController.getInstance().nextPath(new ModuleChangeListener() {
						
						@Override
						public void onModuleChanged() {
							playTime = RadioController.getInstance().getAccumulatedTime();
							
						}
					});
					// An empty or null path means the modules are used up, so the countdown and
					// item are cleared and the type advances.
					if (TextUtils.isEmpty(playPath)) {
						playTime = 0;
						pInfo = null;
						android.util.Log.d("cao_adv", "diantai=====================>");
						advanceType(playType);
						return INT;
					}
					pInfo= RadioController.getInstance().getCurrentInfo();
					return PLAY;
					
				}
				else if (playType == Consts.NOT_TYPE) 
				{
					return FINISH;
				}
				return 0;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				if (result==PLAY) {
					playMovie(9);
				}else if (result == INT) {
					mHandler.sendEmptyMessage(INIT_MSG);
				}else if (result == NEXT) {
					playNext(4);
				}else if (result == FINISH) {
					finish();
				}else if (result == PLAYADV) {
					playAdvVideo();
				}
				super.onPostExecute(result);
			}
		}.execute();
		
	}
	
	/**
	 * Chooses how the advertisement in pInfo is shown by its advType; it must run on the main
	 * thread because it can start an activity.
	 */
	public void playAdvVideo()
	{
		android.util.Log.d("cao_adv", "===============================playAdvVideo==>");
		if (pInfo.getAdvType()==Consts.ADV_VIDEO_TYPE) {
			playPath = pInfo.getLocalPath();
			isReset = true;
		}else if (pInfo.getAdvType()==Consts.ADV_VIDEO_POSETR_TYPE&&pInfo.getPaths().size()>1) {
			if (pInfo.getPaths().get(0).endsWith("jpg")||pInfo.getPaths().get(0).endsWith("png")) {
				playPath = pInfo.getPaths().get(1);
				bgPath = pInfo.getPaths().get(0);
			}else{
				playPath = pInfo.getPaths().get(0);
				bgPath = pInfo.getPaths().get(1);
			}
			isReset = false;
		}else if (pInfo.getAdvType()==Consts.ADV_POSTER_LIST_TYPE||pInfo.getAdvType()==Consts.ADV_POSTER_TYPE) {
			startAdvPicAct();
			return;
		}else{
			// Any other type, or a video-poster item with fewer than two paths, is skipped.
			playNext(5);
			return;
		}
		playMovie(3);
		android.util.Log.d("giaour", "play path=======>"+playPath);
	}
	
	/**
	 * The tag is only logged. The window size and any PositionInfo stored under the path come from
	 * DataStore.
	 */
	public void playMovie(int tag)
	{
		android.util.Log.d("cao_adv", "===============================playMovie==>"+tag);
		
		screenWidth = DataStore.getInstance().getInt("screenWidth");
		screenHeight = DataStore.getInstance().getInt("screenHeight");
		PositionInfo positionInfo = DataStore.getInstance().getObject(playPath,PositionInfo.class);
		if (isReset) 
		{
			if (positionInfo == null) {
				videoPlayer.startPlay(playPath, screenWidth,screenHeight,0,0, isReset);
			}else{
				videoPlayer.startPlay(playPath, screenWidth,screenHeight,positionInfo.getVideoX(),positionInfo.getVideoY(), isReset);	
			}
			blurImageview.release();
			bgImage.recycleBitmaps();
		}else{
			// In background mode, nothing is started when no PositionInfo is stored for the path.
			if (positionInfo != null) 
			{
				videoPlayer.startPlay(playPath, positionInfo.getVideoWidth(),positionInfo.getVideoHeight(),positionInfo.getVideoX(),positionInfo.getVideoY(), isReset);
				bgImage.loadImage(bgPath);
			}
		}
		
		// After the player starts, the QR text and the play-size list are updated on the main
		// thread.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
				// qrPath is cleared first and then rebuilt from "qrinfo"; for an advertisement the
				// item's info id is appended after a "|".
				providerManager.putString("qrPath","");
				String qrPath = providerManager.getString("qrinfo");
				if (playType == Consts.ADV_TYPE&&pInfo!=null) 
				{
					android.util.Log.d("cao_adv", "pInfo == null====================>"+(pInfo == null));
					qrPath = qrPath+"|"+pInfo.getInfo_id();
				}
				providerManager.putString("qrPath",qrPath);
				ArrayList<PlaySizeInfo> playSizeInfos = loopManager.getPlaySize();
				if (Consts.ADV_TYPE == playType&&pInfo!=null) 
				{
					// Makes sure the list has an entry whose module id is ADV_TYPE. A new
					// one-entry list gets workIndex 0.
					if (playSizeInfos == null||playSizeInfos.size() ==0) {
						playSizeInfos = new ArrayList<PlaySizeInfo>();
						PlaySizeInfo playSizeInfo = new PlaySizeInfo();
						playSizeInfo.setModuleId(Consts.ADV_TYPE+"");
						playSizeInfo.setModuleName(getString(R.string.adv_module_name));
						playSizeInfo.setWorkIndex(0);
						playSizeInfos.add(playSizeInfo); 
					}else{
						boolean hasAdv = false;
						for (int i = 0; i < playSizeInfos.size(); i++) {
							if (playSizeInfos.get(i).getModuleId().equals(Consts.ADV_TYPE+"")) {
								hasAdv = true;
								// The index of the matching entry is stored on entry 0. Example:
								// with entries [A, B, adv], entry 0 gets workIndex 2.
								playSizeInfos.get(0).setWorkIndex(i);
								break;
							}
						}
						if (!hasAdv) 
						{
							PlaySizeInfo playSizeInfo = new PlaySizeInfo();
							playSizeInfo.setModuleId(Consts.ADV_TYPE+"");
							playSizeInfo.setModuleName(getString(R.string.adv_module_name));
							// An appended advertisement entry takes the old list size as its
							// index, which is its new position.
							playSizeInfo.setWorkIndex(playSizeInfos.size());
							playSizeInfos.add(playSizeInfo); 
						}
					}
					
				}else if (Consts.MODULE_TYPE == playType) {
					
					// With no play-size list, module playback leaves the stored list unchanged and
					// returns before setPlaySizeInfos.
					if (playSizeInfos == null) {
						return;
					}
					pInfo= RadioController.getInstance().getCurrentInfo();
					for (int i = 0; i < playSizeInfos.size(); i++) {
						if (playSizeInfos.get(i).getModuleId().equals(pInfo.getModuleId())) {
							playSizeInfos.get(0).setWorkIndex(i);
							break;
						}
					}
				}
				
				loopManager.setPlaySizeInfos(playSizeInfos);
			}
		});
	}
	/**
	 * Passes the current item and remaining countdown under the same extra keys this activity
	 * reads, then finishes so that only one player is shown.
	 */
	void startAdvPicAct()
	{
		Intent i = new Intent(getApplicationContext(), AdvPictureActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("playinfo", pInfo);
		i.putExtra("palyTime", playTime);
		startActivity(i);
		overridePendingTransition(R.anim.fade, R.anim.hold);
		finish();
	}
	
	/**
	 * Makes only the first onResume start playback; later resumes continue the paused player.
	 */
	private boolean isInit = true;
	
	@Override
	protected void onResume() 
	{
		if (isInit) 
		{
			isInit = false;
			// The first init waits 1500 ms after the first resume.
			mHandler.sendEmptyMessageDelayed(INIT_MSG, 1500);
		}else{
			if (videoPlayer!=null) {
				videoPlayer.resume();
			}
		}
		android.util.Log.d("cao_jx", "=======================>onResume");
		super.onResume();
	}
	
	@Override
	protected void onStop() 
	{
		System.out.println("======================>onStop");
		super.onStop();
		videoPlayer.stop();
		videoPlayer.release();
		blurImageview.release();
		bgImage.recycleBitmaps();
		videoPlayer.setPlayerListener(null);
		getContentResolver().unregisterContentObserver(ObserverAdv);
		getContentResolver().unregisterContentObserver(ObserverRadio);
		finish();
	}
	@Override
	protected void onDestroy() {
		System.out.println("======================>onDestroy");
		
		super.onDestroy();
	}
	
	@Override
	public void onPlayStart() 
	{
		
	}
	@Override
	public void onPlayPause() {
		
	}
	
	@Override
	public void onPlayStop() {

		
	}
	@Override
	public void onPlayCompletion() 
	{
		android.util.Log.d("cao_jx", "======>onPlayCompletion");
		// Tag 6 makes playNext record the finished advertisement before it advances.
		playNext(6);
	}
	@Override
	public void onPlayInit() {
		
	}
	@Override
	public void onPlayResume() {
		
	}
	@Override
	public void onPlayBack() {
		
	}
	@Override
	public void onSnycStatus() {
		
	}
	@Override
	public void onSeekComplete() {
		
	}
	@Override
	public void onControlStop() {

	}
	@Override
	public void onProgress(int progress) {

	}
	@Override
	public void onSeek() {

	}
	/**
	 * Called once per tick. It broadcasts the decremented countdown and counts the elapsed time
	 * that onDataChange subtracts.
	 */
	@Override
	public void onTimeChange(int maxLength, int timer) {
		
		Intent intent = new Intent("com.branero.start.UPDATE.TIME");
		intent.putExtra("playtime", --playTime);
		currentOderPlayTime ++;
		sendBroadcast(intent);
	}

	@Override
	public void BufferingUpdate(MediaPlayer mp, int percent) {

	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Up on the D-pad seeks to the duration, the end of the current item; the key is still
		// passed to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			videoPlayer.seek(videoPlayer.getDuration());
		} else {
			event.getKeyCode();
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Counts ACTION_DOWN touches toward opening the menu.
	 */
	private int num = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (num==3) {
			num = 0;
			startMenu();
		}else{
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				ShopUtils.clearDisk(false);
				num++;
				
			}
		}
		return true;
	}
	
	/**
	 * Opens MenuActivity without a transition animation, over this activity.
	 */
	void startMenu() {
		Intent i = new Intent();
		i.setClass(this, MenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
	}
	
	
}
