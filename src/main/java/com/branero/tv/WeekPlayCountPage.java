/*
 * Builds a paged table of weekly play counts for advertising items and lets the D-pad page through
 * it. loadData binds the pager and arrow buttons and starts GetCountTask. The task filters the
 * items by start date, lays them out ITME_DISPLAY_COUNT rows per page, fills seven per-day counts
 * from DataStore and scales sizes by the percentages from setHeightPercent. onPostExecute installs
 * the pages in MyPagerAdapter and shows the arrows when there is more than one page. onKeyDown
 * reads chlids to keep paging in range.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.tv.cache.DataStore;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.utils.Consts;
import com.branero.tv.utils.LoopDataManager;
import com.branero.tv.utils.ShopUtils;
import com.branero.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class WeekPlayCountPage {

	private MyViewPager viewPager;
	private List<View> chlids = new ArrayList<View>();
	private Button switchLeft, switchRight;
	private Activity activity;
	/**
	 * Rows per page: 8, raised to 14 by loadData in portrait before the task starts.
	 */
	private int ITME_DISPLAY_COUNT = 8;
	/**
	 * Key prefixes in column order: row child k+1 shows keyVlaues[k], so the first count column is
	 * week2 and the last is week1.
	 */
	private String[] keyVlaues = new String[] { "week2", "week3", "week4",
			"week5", "week6", "week7", "week1" };
	private float hPercent,wPercent;

	/**
	 * Must be called before loadData, because the task multiplies sizes by these values; at their
	 * default of 0, rows and text would scale to zero.
	 */
	public void setHeightPercent(float hPercent,float wPercent) {
		this.hPercent = hPercent;
		this.wPercent = wPercent;
	}

	/**
	 * Returns true for left and right even at the first or last page, so those keys are consumed
	 * and the arrow flashes without a move.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

			int idex = viewPager.getCurrentItem();
			clickEffect(switchLeft);
			if (idex > 0 && chlids.size() > 0)
				viewPager.setCurrentItem(idex - 1, true);
			result = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

			int idex = viewPager.getCurrentItem();
			clickEffect(switchRight);
			// With no pages size()-1 is -1, so no move happens.
			if (idex < chlids.size() - 1)
				viewPager.setCurrentItem(idex + 1, true);
			result = true;
		}
		return result;
	}

	public void loadData(Activity activity, View view) {
		this.activity = activity;
		if (ShopUtils.isPortrait()) {
			ITME_DISPLAY_COUNT = 14;
		}
		viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
		switchLeft = (Button) view.findViewById(R.id.switch_left);
		switchRight = (Button) view.findViewById(R.id.switch_right);
		switchLeft.setBackgroundResource(R.drawable.switch_rleft_nomor);
		switchRight.setBackgroundResource(R.drawable.switch_right_nomar);
		initViews();
	}

	Handler handler = new Handler();

	public void clickEffect(final Button button) {

		if (button.getId() == R.id.switch_left) {
			button.setBackgroundResource(R.drawable.switch_left_choose);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					button.setBackgroundResource(R.drawable.switch_rleft_nomor);
				}
			}, 100);
		} else {
			button.setBackgroundResource(R.drawable.switch_right_choose);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					button.setBackgroundResource(R.drawable.switch_right_nomar);
				}
			}, 100);
		}

	}

	public void swtichControl(boolean isVsible) {
		if (isVsible) {
			switchLeft.setVisibility(View.VISIBLE);
			switchRight.setVisibility(View.VISIBLE);
		} else {
			switchLeft.setVisibility(View.INVISIBLE);
			switchRight.setVisibility(View.INVISIBLE);

		}
	}

	private void initViews() {
		new GetCountTask().execute();
	}

	class GetCountTask extends AsyncTask<Void, String, List<View>> {

		@Override
		protected List<View> doInBackground(Void... params) {
			long st = System.currentTimeMillis();
			// Takes the adv-type items and keeps those whose startDate, parsed as an integer, is
			// at most the second value from ShopUtils.getDateOfWeek; a startDate that is not an
			// integer makes Integer.valueOf throw here.
			ArrayList<PlayInfo> advInfos = LoopDataManager.getInstance()
					.getPlayInfosForType(Consts.ADV_TYPE);
			ArrayList<PlayInfo> infos = new ArrayList<PlayInfo>();
			if (advInfos != null) {
				int[] date = ShopUtils.getDateOfWeek();
				Log.d("cao_play", date[0] + "");
				Log.d("cao_play", date[1] + "");
				for (int i = 0; i < advInfos.size(); i++) {
					if (Integer.valueOf(advInfos.get(i).getStartDate()) <= date[1])
						infos.add(advInfos.get(i));
				}
			}
			Log.d("cao_jx", System.currentTimeMillis() - st + "");
			st = System.currentTimeMillis();
			if (infos != null && infos.size() > 0) {
				PlayInfo info;
				for (int i = 0; i < infos.size(); i++) {
					View group;
					// A page is started only at each multiple of the page size and filled with the
					// next rows. For example, 20 items at 8 per page give pages at i = 0, 8 and
					// 16, and the last page holds rows 16..19 in its first four slots; its
					// remaining slots keep their inflated state.
					if (i % ITME_DISPLAY_COUNT == 0) {
						if (ShopUtils.isPortrait()) {
							group = LayoutInflater.from(activity).inflate(
									R.layout.playcount_rotation_itme, null);

						} else {
							group = LayoutInflater.from(activity).inflate(
									R.layout.playcount_itme, null);
						}
						LinearLayout vewgroup = (LinearLayout) group;
						int viewPosition = 0;
						for (int j = i; j < ITME_DISPLAY_COUNT + i; j++, viewPosition++) {
							// Stops at the end of the list, so the last page may be only partly
							// filled.
							if (j < infos.size()) {
								info = infos.get(j);
								RelativeLayout childView = (RelativeLayout) vewgroup
										.getChildAt(viewPosition);
								childView.setVisibility(View.VISIBLE);
								LinearLayout.LayoutParams v = (LinearLayout.LayoutParams) childView
										.getLayoutParams();
								// Row height scales by hPercent; the name column's width scales by
								// wPercent, while margins and text sizes use hPercent.
								v.height = (int) (v.height * hPercent);
								childView.setLayoutParams(v);

								TextView txt_data = (TextView) childView
										.getChildAt(0);
								txt_data.setText(info.getWork_name());
								// Unit 0 is pixels, so the current pixel size is scaled directly.
								txt_data.setTextSize(0,
										txt_data.getTextSize() * hPercent);
								RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) txt_data
										.getLayoutParams();
								rp.leftMargin = (int) (rp.leftMargin * hPercent);
								rp.width = (int) (rp.width * wPercent);
								txt_data.setLayoutParams(rp);

								TextView tv_week_value;
								int tempValue;
								for (int k = 0; k < keyVlaues.length; k++) {
									// Counts are stored under the day key followed by the item's
									// orderId, e.g. week3 plus the orderId.
									tempValue = DataStore
											.getInstance().getInt(
													keyVlaues[k]
															+ info.getOrderId());
									tv_week_value = (TextView) childView
											.getChildAt(k + 1);
									// -1 from getInt is shown as 0.
									if (tempValue == -1)
										tempValue = 0;
									tv_week_value.setText(tempValue + "");
									tv_week_value.setTextSize(0,
											tv_week_value.getTextSize()* hPercent);
									RelativeLayout.LayoutParams weekParmas = (RelativeLayout.LayoutParams) tv_week_value
											.getLayoutParams();
									weekParmas.leftMargin = (int) (weekParmas.leftMargin * hPercent);
									tv_week_value
											.setLayoutParams(weekParmas);
								}
								childView.setVisibility(View.VISIBLE);
							}

						}
						chlids.add(group);
					}

				}

			}
			Log.d("cao_jx", System.currentTimeMillis() - st + "");
			return chlids;
		}

		@Override
		protected void onPostExecute(List<View> result) {
			long st2 = System.currentTimeMillis();
			MyPagerAdapter myPagerAdapter = new MyPagerAdapter(result);
			viewPager.setAdapter(myPagerAdapter);
			switchLeft.requestFocus();
			// The arrows are made visible only for two or more pages; with one page or none they
			// stay as the layout set them.
			if (result.size() > 1) {
				swtichControl(true);
			}
			Log.d("cao_jx", System.currentTimeMillis() - st2 + "");
		}

	}

	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Last position passed to setPrimaryItem.
		 */
		int tp = 0;
		List<View> views;

		public MyPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		public List<View> getAllViews() {
			return views;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Forwards to the base class whenever there are pages, or when the position is
			// unchanged.
			if (tp == position || views.size() != 0) {
				tp = position;
				super.setPrimaryItem(container, position, object);
			}
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Adds the prebuilt page view and returns it, so isViewFromObject can match by identity;
		 * destroyItem only detaches the view, keeping it for reuse.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d("cao_jx", "instantiateItem");
			container.addView(views.get(position));
			return views.get(position);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.d("cao_jx", "destroyItem");
			container.removeView(views.get(position));
		}

	}

}
