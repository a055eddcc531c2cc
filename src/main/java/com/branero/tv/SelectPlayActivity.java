/*
 * Side list for choosing a play item. Items load asynchronously through PlayListLoadTask. The list
 * slides in from and out to the left by its own width, with layout, touch-close and animation-end
 * events handled by the SelectPlay* listener classes. A click broadcasts the chosen PlayInfo under
 * the "playinfo" extra for another component to play, then hides the list.
 */
package com.branero.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.anim.PlayListAdapter;
import com.branero.tv.model.PlayInfo;
import com.branero.view.ModuleLayout;
import com.branero.view.TouchCloseLayout;

import java.util.ArrayList;

public class SelectPlayActivity extends Activity implements AdapterView.OnItemClickListener {

	ListView listView;
	PlayListAdapter adapter;
	TextView tipsView;
	TouchCloseLayout rootLayout;
	/**
	 * onItemClick indexes this by list position, so it must hold the same items, in the same
	 * order, as the adapter.
	 */
	ArrayList<PlayInfo> playInfos;
	private ModuleLayout listLayout;

	private void loadPlayList() {
		// An empty Void array runs the task with no parameters.
		new PlayListLoadTask(this).execute(new Void[0]);
	}

	/**
	 * 隐藏列表
	 */
	final void hideList() {
		// Moves the root from x 0 to minus the list width, off the left edge; getWidth is read now
		// and is 0 before the list has been laid out.
		PlayAnimator.getInstance().slideInFromX(rootLayout, 0, -listLayout.getWidth(), new SelectPlayCloseListener(this));
	}

	/**
	 * 显示列表
	 */
	public void showList() {
		// Reverse of hideList: from minus the list width back to 0.
		PlayAnimator.getInstance().slideInFromX(rootLayout, -listLayout.getWidth(), 0, new SelectPlayViewListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_play_layout);
		listView = (ListView) findViewById(R.id.listview);
		rootLayout = (TouchCloseLayout) findViewById(R.id.parent);
		listLayout = (ModuleLayout) findViewById(R.id.listViewlayout);
		listLayout.setDelayVisible(new SelectPlayListener(this));

		rootLayout.setOnCloseTouchListener(new SelectPlayRefreshListener(this));

		tipsView = (TextView) findViewById(R.id.tips);
		listView.setOnItemClickListener(this);
		loadPlayList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent("com.branero.link.clickplay.ACTION");
		intent.putExtra("playinfo", playInfos.get(position));
		sendBroadcast(intent);
		// The list is hidden only after the broadcast has been sent.
		hideList();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

}
