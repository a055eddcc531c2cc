/*
 * Steps through the paths of the current ad item on a timer, and picks background music files in
 * turn. beginPlay stores a PlayInfo and resets the index. schedulePosterCheck stores a listener
 * and posts a delayed message to a PosterHandler, which calls nextPath and passes the result to
 * that listener. Each schedule also runs updateQrPath, which writes a QR string for the current
 * item into DataStore and records in PlayDataStore where the order-player module sits. getInstance
 * hands out one shared instance, although the constructor is public as well.
 */
package com.branero.tv.anim;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.branero.tv.R;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;

import java.io.File;
import java.util.ArrayList;

public class AdPlayController {
	
	/**
	 * Created lazily by getInstance without locking, so it is meant to be reached from a single
	 * thread.
	 */
	private static AdPlayController instance;
	
	/**
	 * Paths of the current item. beginPlay replaces the list, and PosterHandler sets it to null
	 * once nextPath runs past the end.
	 */
	ArrayList<String> paths = new ArrayList<String>();
	
	Handler handler;
	
	/**
	 * Index into paths of the path now shown; nextPath increments it before reading.
	 */
	private int pathIndex = 0;
	
	private final int posterMsgWhat = 0x143;//323
	
	/**
	 * Play mode copied from PlayInfo and compared with Constants.modeSingle and
	 * Constants.modeLoop.
	 */
	private int advType;
	
	private DataStore prefs = DataStore.getInstance();
	/**
	 * Folder whose entries are rotated through as background music.
	 */
	private File bgmDir;
	/**
	 * Read from and written back to DataStore under "bgmIndex", so the rotation carries on from
	 * the last call.
	 */
	private int bgmIndex;
	
	private Context context;
	
	private String bgmFlag;
	
	public static AdPlayController getInstance(){
		if(instance == null){
			instance = new AdPlayController();
		}
		return instance;
	}
	
	/**
	 * A null value means there is nothing to schedule. nextPath and PosterHandler clear it when
	 * the paths run out.
	 */
	PlayInfo currentPlayInfo;
	public AdPlayController(){
		bgmDir = new File(Constants.userName);
		handler = new PosterHandler(this);
	}
	
	public String beginPlay(PlayInfo playInfo){
		
		currentPlayInfo = playInfo;
		
    	advType = playInfo.getAdvType();
		paths = playInfo.getPaths();
		pathIndex = 0;
		// In single mode the item's local path is returned; otherwise the first entry of paths is
		// returned, so paths must then hold at least one entry.
		return advType == Constants.modeSingle ? playInfo.getLocalPath()	: paths.get(pathIndex);
	}
	
	PathChangeListener listener;
	
	/**
	 * Returns without scheduling while no item is current. Pending messages are not removed here;
	 * cancelScheduled does that.
	 */
	public void schedulePosterCheck(int elapsed,PathChangeListener posterListener){
		if(currentPlayInfo == null){
			return;
		}
		Log.d("playChange", "checkPlayPoster");
		listener = posterListener;
		if(advType == Constants.modeLoop){
			if(paths == null)
				return;
			Log.d("playChange", "checkPlayPoster1");
			// In loop mode 30 seconds are split evenly across the paths and the time already
			// elapsed is subtracted. For example, 3 paths and elapsed 4000 give 10000 - 4000 =
			// 6000 ms. Integer division truncates, so 7 paths give 4285 ms each.
			int timeDuration = 30000 / paths.size();
			int delay = timeDuration - elapsed;
			
			handler.sendEmptyMessageDelayed(posterMsgWhat, delay);
		}else{
			Log.d("playChange", "checkPlayPoster2");
			handler.sendEmptyMessageDelayed(posterMsgWhat, 31000);
		}
		
		 // Reached only when a message was posted, because loop mode with null paths returns
		 // earlier.
		 updateQrPath();
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	/**
	 * Works only when "bgm_flag" is exactly "true". It advances the stored index, wraps it to 0
	 * past the last listed entry, and returns that entry's absolute path if it ends in "mp3",
	 * otherwise null. For example, 3 entries and a stored index of 2 give 3 > 2, so the index
	 * becomes 0.
	 */
	public String nextBgmPath(){
		bgmFlag = prefs.getString("bgm_flag");
		if(bgmFlag.equals("true")){
			bgmIndex = prefs.getInt("bgmIndex");
			bgmIndex++;
			if(bgmDir == null || bgmDir.list() == null){
					return null;
			}
			if(bgmIndex > bgmDir.list().length-1){
				bgmIndex = 0;
			}
			// The index is saved before the mp3 check, so an entry that is not an mp3 still uses
			// up its turn.
			prefs.putInt("bgmIndex",bgmIndex);
			
			if(bgmDir.length() == 0){
				return null;
			}
			if(bgmDir.list().length == 0){
				return null;
			}
			String pathStr = bgmDir.listFiles()[bgmIndex == -1 ? 0 :bgmIndex].getAbsolutePath();
			if(pathStr.endsWith("mp3")){
				return pathStr;
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Advances to the next path. Past the end it clears currentPlayInfo and returns null. For
	 * example, with 2 paths and the index at 1, incrementing gives 2 > 1, so the result is null.
	 */
	public String nextPath(){
		String str =null;
			if(paths == null){
				return null;
			}
			pathIndex ++;
			if(paths == null || pathIndex > paths.size()-1){
				currentPlayInfo = null;
			}else{
				str = paths.get(pathIndex);
			}
		return str;
	}
	
	/**
	 * Removes every pending poster message, which stops the timed path changes.
	 */
	public void cancelScheduled(){
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Writes the QR string for the current item and keeps the order-player module's position in
	 * the saved play-size list.
	 */
	public void updateQrPath(){
		// Cleared first, so "qrPath" stays empty when no item is current.
		DataStore.getInstance().putString("qrPath", "");
		String qrpath = DataStore.getInstance().getString("qrinfo");//获取二维码地址
		if(currentPlayInfo == null){
			DataStore.getInstance().putString("qrPath", "");
			return;
		}
		qrpath = qrpath + "&info_id=" + currentPlayInfo.getInfo_id() ;
		Log.d("dev_log","pic qr path====================>"+qrpath);
		
		DataStore.getInstance().putString("qrPath", qrpath);
		//找到控制播放的模块，把它的位置记到第一项的播放索引
		ArrayList<PlaySizeInfo> playlist = PlayDataStore.getInstance().getPlaySizes();
		// For an existing list, the index of the first order-player module is stored as the work
		// index of entry 0.
		if(playlist !=null && playlist.size() != 0 ){
			for (int j=0; j<playlist.size(); j++) {
				if(playlist.get(j).getModuleId().equals(Constants.typeOrderPlayer+"")){
					playlist.get(0).setWorkIndex(j);
					break;
				}
			}
		}else{
			// For a null or empty list, a one-entry list is built whose name comes from resources,
			// so setContext must have been called beforehand.
			playlist = new ArrayList<PlaySizeInfo>();
			PlaySizeInfo pi = new PlaySizeInfo();
			pi.setModuleId(Constants.typeOrderPlayer+"");
			pi.setModuleName(context.getString(R.string.adv_module_name));
			pi.setWorkIndex(0);
			playlist.add(pi);
		}
		// The list is saved in both branches.
		PlayDataStore.getInstance().savePlaySizes(playlist);
	}
}
