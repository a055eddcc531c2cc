/*
 * Full-screen picture wall that loops the local files of all ready-state play entries in a
 * LoopSlideShowView. Slide changes go to PicturewallCountListener, and store changes reach
 * PicturewallDataObserver, which reports through PicturewallHandler (handler3). That handler also
 * gets message 3 1.5 s after every resume and message 2 when the list is empty or the activity
 * stops. The observer exists only when there were pictures, and onDestroy unregisters it.
 */
package com.branero.tv;

import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.branero.tv.anim.SlideshowAdapter;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.model.PlayInfo;
import com.branero.view.LoopSlideShowView;
import com.branero.view.SlideShowCallback;

import java.util.ArrayList;
import java.util.List;

public class PicturewallActivity extends BaseActivity {
	int pageIndex;
	int slideIntervalSeconds = 120;
	SlideshowAdapter pictureAdapter;
	boolean isPlaying;
	LoopSlideShowView slideShowView;
	PicturewallDataObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.initialized = true;
		Log.d("picwall", "start play picture tall");
		setContentView(R.layout.slideshow_layout);
		// The type the player is opened with when the wall ends; the wall's own pictures are the
		// entries of type statusReady.
		playType = Constants.typeOrderPlayer;
		isPlaying = false;
		slideShowView = (LoopSlideShowView) findViewById(R.id.loop_layout);
		List<PlayInfo> playInfos = PlayDataStore.getInstance().getPlayInfos(Constants.statusReady);
		// A null or empty list skips the adapter and observer and sends message 2 at once (the
		// adapter cannot show an empty list).
		if (playInfos != null && playInfos.size() > 0) {
			ArrayList<String> arrayList = new ArrayList<String>();
			for (int i = 0; i < playInfos.size(); i++) {
				// Paths are added in store order, so slide i shows ready entry i.
				String path = playInfos.get(i).getLocalPath();
				arrayList.add(path);
			}
			pictureAdapter = new SlideshowAdapter(getApplicationContext(), arrayList);
			slideShowView.setAdpter(pictureAdapter);
			slideShowView.setOnAnimChange(animChangeListener);
			observer = new PicturewallDataObserver(this, handler3);
			// Observes the Settings.System URI built from the numeric statusReady constant,
			// including descendant URIs (true).
			getContentResolver().registerContentObserver(
					Settings.System.getUriFor(String.valueOf(Constants.statusReady)), true, observer);
		} else {
			handler3.sendEmptyMessage(2);
		}
	}

	/**
	 * Field initializers run before onCreate, so this listener and handler3 already exist when
	 * onCreate uses them.
	 */
	SlideShowCallback animChangeListener = new PicturewallCountListener(this);

	Handler handler3 = new PicturewallHandler(this);

	@Override
	protected void onResume() {
		handler3.sendEmptyMessageDelayed(3, 1500);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Message 2 is sent on every stop, even when onCreate already sent it for an empty list.
		handler3.sendEmptyMessageDelayed(2, 0);
	}

	@Override
	protected void onDestroy() {
		// The null check covers the empty-list path, where no observer was registered.
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
		super.onDestroy();
	}

}
