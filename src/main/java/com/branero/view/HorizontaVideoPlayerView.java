/*
 * Plays video through a VideoPlayer drawn on this view's surface, forwards the playback controls
 * to it, and places the view using layout values scaled from a 1920x1080 design space to the
 * stored screen size. initView builds the player on the surface holder and posts it to a handler
 * on the main looper. setSourceWithLayout stores the scaled size and offset and, unless
 * setMuted(true) was called, sets the source and posts prepareTask after 300 ms. When rotate is
 * set, a video size change posts a task with the video dimensions. adjustLayout applies a size and
 * margins and shows the control view, and stop hides it.
 */
package com.branero.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.branero.tv.cache.DataStore;

/**
 * 显示视频的播放view
 * 
 *
 */
public class HorizontaVideoPlayerView extends SurfaceView implements MediaPlayer.OnVideoSizeChangedListener ,SurfaceHolder.Callback,VideoPlayerControl {

	private SurfaceHolder holder;
	private VideoPlayer player;
	VideoPlayerListener playerListener;
	boolean ready=false;
	private boolean rotate;//是否旋转
	private boolean suspended;//是否暂停
	private float heightScale,widthScale;
	int left,top;//展示的宽高
	float x,y; //显示的偏移
	private String currentPath;//当前路径
	/**
	 * Field initializers run before each constructor body, so the handler exists by the time
	 * initView posts the player to it.
	 */
	Handler handler=new VideoHandler(this,getContext().getMainLooper());
    Runnable prepareTask=new HoriVideoStartTask(this);
	public HorizontaVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	public HorizontaVideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public HorizontaVideoPlayerView(Context context) {
		super(context);
		initView();
	}
	int screenWidth;
	int screenHeight;
	private void initView()
	{

		// Ratios against the 1920x1080 design space, e.g. 1280x720 gives 0.667 for both, so every
		// later layout value shrinks by a third.
		screenWidth= DataStore.getInstance().getInt("screenWidthNotbar");
		screenHeight=DataStore.getInstance().getInt("screenHeightNotbar");
		heightScale=screenHeight/1080.0F;
		widthScale=screenWidth/1920.0F;
		holder = this.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.setKeepScreenOn(true);
		holder.addCallback(this);
		// At construction playerListener is still null; setPlayerListener passes the real listener
		// to the player later.
		player = new VideoPlayer(holder,this);
		player.setPlayerListener(playerListener);
		handler.post(player);
	}

	
	@Override
	public void release(){
		Log.d("cao_pl", "===========>stop");
		if(player!=null) player.release();
	}
	
	@Override
	public void seekTo(int _s_id)
	{
		if(player!=null)
		player.seekTo(_s_id);
	}
	
	/**
	 * The cast needs a RelativeLayout parent. Setting the holder's fixed size too keeps the
	 * surface buffer in step with the new view bounds.
	 */
	public void adjustLayout(int w,int h,float x,float y){
		System.out.println("=====================>画面矫正");
		if(holder!=null){
			holder.setFixedSize(w, h);
		}
		RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) getLayoutParams();
		params.width=w;
		params.height=h;
		params.leftMargin=(int)x;
		params.topMargin=(int)y;
		setLayoutParams(params);
		invalidate();
		if(controlView!=null)
		controlView.setVisibility(VISIBLE);
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {
		Log.d("surface", "=====================>onVideoSizeChanged");
		// Removing message 123 before sending it again merges a burst of size changes into one
		// message, 200 ms after the last change.
		handler.removeMessages(123);
		handler.sendEmptyMessageDelayed(123, 200);
		// Portrait video (height > width) passes height first. Nothing is posted when rotate is
		// false.
		if(height>width&&rotate){
			post(new HoriVideoScaleTask(this,height,width));
		}
		else if(rotate){
			post(new HoriVideoWidthTask(this,width,height));
		}
	}

	@Override
	public void setSource(String _path) {
		if(player!=null){
			currentPath=_path;
			player.setSource(_path);
		}
	}
	@Override
	public void setSourceWithLayout(String _path,int w,int h,float x,float y,boolean rotate){
		currentPath=_path;
		this.rotate=rotate;
		// Despite their names, left and top hold the scaled width and height. For example, w=960
		// and h=540 on a 1280x720 screen give 640 and 360, and x=100 gives an offset of about
		// 66.7.
		int left=(int) (w*widthScale);
		int top=(int)(h*heightScale);
		float _x=x*widthScale;
		float _y=y*heightScale;
		this.left=left;
		this.top=top;
		this.x=_x;
		this.y=_y;
		// The layout values are always stored, but while suspended no source is set and nothing is
		// prepared.
		if(!suspended){
		setSource(_path);
		handler.postDelayed(prepareTask, 300);
		}
		
	}

	

	@Override
	public void pause() {
		if(player!=null)
		player.pause();
	}

	@Override
	public boolean isSourceValid(String path) {
		if(currentPath!=null){
			Log.d("bgmplay", "=============>"+(path.equals(currentPath))+currentPath+" "+path);
			if(path.equals(currentPath)&&player.isPlaying())
				return true;
		}
		return false;
	}

	@Override
	public void setMuted(boolean f) {
		suspended=f;
	}

	@Override
	public boolean isPlaying() {
		return (player==null?false:player.isPlaying());
	}


	@Override
	public void start() {
		if(player!=null)
		player.start();
	}
	
	

	@Override
	public void surfaceChanged(SurfaceHolder hol, int arg1, int arg2, int arg3) {
		Log.d("surface", "=====================>surfaceChanged");
		if(player!=null){
			holder=hol;
			player.setSurfaceHolder(holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		Log.d("surface", "=====================>surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		
	}

	@Override
	public void setPlayerListener(VideoPlayerListener listener) {
		
		this.playerListener=listener;
		if(player!=null) player.setPlayerListener(listener);
	}

	@Override
	public void stop() {
		if(controlView!=null)
		controlView.setVisibility(INVISIBLE);
	}
	public View controlView;
	@Override
	public void setSurfaceCtrlView(View v) {
		this.controlView=v;
	}

	@Override
	public void reset() {
		// This reuses the last path and runs prepareTask at once, without checking suspended.
		setSource(currentPath);
		handler.postDelayed(prepareTask, 0);
	}
	@Override
	public int getCurrentPos() {
		return player==null?0:player.getCurrentPosition();
	}

	public int getDuration() {
		return  player==null?0:player.getDuration();
	}


}
