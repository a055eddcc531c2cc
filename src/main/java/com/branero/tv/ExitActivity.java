/*
 * Exit confirmation screen with OK and cancel buttons. It picks a rotated or normal layout, binds
 * its views, wires both buttons for click and focus, and starts ExitCountTask. OK broadcasts the
 * close action, stops ShopService and finishes. Cancel only finishes. The screen also finishes
 * whenever it is paused, and on each resume it posts a delayed message to ExitHandler.
 */
package com.branero.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.view.FocusLayout;

public class ExitActivity extends Activity implements View.OnClickListener{
	
	TextView weekTaskView;
	TextView doneCountView;
	TextView notDoneCountView;
	FocusLayout focusLayout;
	TextView exitOkText;
	TextView exitCancelText ;
	
	Button okButton;
	Button cancelButton;
	
	
	private int screenWidth;
	private int screenHeight;
	private ExitHandler handler;
	
	
	private TextView[] weekTextViews = new TextView[7];
	private TextView[] weekCountViews = new TextView[7];
	private String weekNames[] = {"week2" , "week3" , "week4" , "week5" , "week6" , "week7" , "week1"};
	
	PlayDataStore manager = PlayDataStore.getInstance();
	
	/**
	 * Each call starts a new thread running ExitKeySender with this activity and the key code, so
	 * the work stays off the UI thread.
	 */
	final void startWorker(int keyCode) {
		final ExitActivity self = this;
		new Thread(new ExitKeySender(self, keyCode)	).start();
	}

	public void loadData() {
		// execute is varargs, so an empty Void array stands for "no parameters".
		new ExitCountTask(this).execute(new Void[0]);
	}
	
	/**
	 * One listener instance is shared by both buttons in onCreate.
	 */
	View.OnFocusChangeListener focusListener = new ExitFocusListener(this);

	void exitApp() {
		
		// The broadcast goes out before finish so that receivers registered for
		// closeActivityAction (MenuActivity registers one) can close as well.
		Intent closeIntent = new Intent(Constants.closeActivityAction);
		closeIntent.putExtra("isAll", true);
		sendBroadcast(closeIntent);
		
		stopService(new Intent("com.shop.service.Action").setClass(this, ShopService.class));
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id. Views other than the two buttons do nothing.
		if (v.getId() == R.id.ext_but_ok) {
			exitApp();
		} else if (v.getId() == R.id.ext_but_cancel) {
			finish();
		}
	}

	int counter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// In rotated mode the root is forced to a square whose side is the stored screenWidth that
		// MainActivity.initSystem saves; for example, 1920 gives 1920x1920.
		if(PlaybackUtils.applyOrientation()){
			screenWidth = DataStore.getInstance().getInt("screenWidth");
			screenHeight = DataStore.getInstance().getInt("screenHeight");
			
			setContentView(R.layout.exit_rotation_layout);
			ViewGroup rootView = (ViewGroup) findViewById(R.id.parent);
			ViewGroup.LayoutParams rootLayoutParams = rootView.getLayoutParams();
			rootLayoutParams.height = screenWidth;
			rootLayoutParams.width = screenWidth;
			rootView.setLayoutParams(rootLayoutParams);
		}else{
			setContentView(R.layout.app_exit_layout);	
		}
		
		
		// 建立UI Handler
		handler = new ExitHandler(ExitActivity.this, this);
		

		weekTaskView = (TextView) findViewById(R.id.week_task);
		doneCountView = (TextView) findViewById(R.id.done_count);
		notDoneCountView = (TextView) findViewById(R.id.not_done_count);
		focusLayout = (FocusLayout) findViewById(R.id.focus_layout);
		
		
		
		exitOkText = (TextView) findViewById(R.id.exit_txt_ok);
		exitCancelText = (TextView) findViewById(R.id.exit_txt_cancel);
		
		okButton = (Button) findViewById(R.id.ext_but_ok);
		cancelButton = (Button) findViewById(R.id.ext_but_cancel);
		
		okButton.setOnFocusChangeListener(focusListener);
		cancelButton.setOnFocusChangeListener(focusListener);
		
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Called last so that every view field is already bound when the count task starts.
		loadData();
		
	}
	
	
	@Override
	protected void onPause() {
		// Finishing here means the dialog never survives losing the foreground; showing it again
		// needs a fresh launch.
		finish();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		// Each resume queues message 0 to ExitHandler 400 ms later.
		handler.sendEmptyMessageDelayed(0, 400);
		
		super.onResume();
	}
	
}
