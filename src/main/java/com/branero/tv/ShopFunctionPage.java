/*
 * Builds a four-page image carousel inside a supplied view and lets the D-pad page through it.
 * loadData binds the pager and the two arrow buttons and installs the key handling. initViews then
 * inflates the pages on a background thread and hands them to MyPagerAdapter on the UI thread. The
 * chlids list is shared: the task fills it, and the key handler reads its size to keep paging in
 * range. Portrait mode picks the rotated layout and drawables.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.branero.tv.utils.ShopUtils;
import com.branero.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ShopFunctionPage {

	private MyViewPager viewPager;
	/**
	 * Filled by the background task and empty until it finishes, so arrow keys pressed before then
	 * cannot move the pager.
	 */
	private List<View> chlids = new ArrayList<View>();
	private Button switchLeft, switchRight;
	private Activity activity;
	/**
	 * Indexed 0..3 by the page loop in initViews, so each array needs at least four entries;
	 * imageRotationIds is used in portrait.
	 */
	private int[] imageIds = { R.drawable.function1, R.drawable.function2,
			R.drawable.function3, R.drawable.function4 };

	private int[] imageRotationIds = { R.drawable.function_rotaion1,
			R.drawable.function_rotaion2, R.drawable.function_rotaion3,
			R.drawable.function_rotaion4 };
	
	
	public void loadData(Activity activity, View view) {
		this.activity = activity;
		viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
		switchLeft = (Button) view.findViewById(R.id.switch_left);
		switchRight = (Button) view.findViewById(R.id.switch_right);
		switchLeft.setBackgroundResource(R.drawable.switch_rleft_nomor);
		switchRight.setBackgroundResource(R.drawable.switch_right_nomar);
		// Only the left button gets a listener, but it handles both directions; this works because
		// onPostExecute gives it focus. Returning true for either key consumes it, so focus stays
		// on this button even at the first or last page.
		switchLeft.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						int idex = viewPager.getCurrentItem();
						clickEffect(switchLeft);
						if (idex > 0 && chlids.size() > 0)
							viewPager.setCurrentItem(idex - 1, true);

						return true;
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int idex = viewPager.getCurrentItem();
						clickEffect(switchRight);
						// With an empty list size()-1 is -1, so no move happens.
						if (idex < chlids.size() - 1)
							viewPager.setCurrentItem(idex + 1, true);
						return true;

					}
				}
				return false;
			}
		});
		initViews();
	}
	
	
	/**
	 * Created when the page object is constructed, so its runnables run on that thread's looper.
	 */
	Handler handler  = new Handler();
	/**
	 * Shows the pressed drawable for 100 ms, then restores the normal one; any button whose id is
	 * not switch_left gets the right-hand drawables.
	 */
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

	private void initViews() {

		// Inflation runs off the UI thread; only onPostExecute touches the pager. Each call uses a
		// fresh cached thread pool.
		new AsyncTask<Void, String, List<View>>() {

			@Override
			protected List<View> doInBackground(Void... params) {
				View group;
				int[] sourceIds;
				for (int i = 0; i < 4; i++) {
					if (ShopUtils.isPortrait()) {
						sourceIds = imageRotationIds;
						group = LayoutInflater.from(activity).inflate(
								R.layout.function_itme_rotaion_layout, null);

					} else {
						sourceIds = imageIds;
						group = LayoutInflater.from(activity).inflate(
								R.layout.function_itme_layout, null);
					}
					ViewGroup vewgroup = (ViewGroup) group;
					// Expects the image view to be the first child of the inflated root.
					ImageView imageView = (ImageView) vewgroup.getChildAt(0);
					imageView.setBackgroundResource(sourceIds[i]);
					chlids.add(group);
				}
				return chlids;
			}

			@Override
			protected void onPostExecute(List<View> result) {
				MyPagerAdapter myPagerAdapter = new MyPagerAdapter(result);
				viewPager.setAdapter(myPagerAdapter);
				// Focus goes to the left button because it alone carries the key listener.
				switchLeft.requestFocus();
			}

		}.executeOnExecutor(Executors.newCachedThreadPool());

	}

	/**
	 * Keeps every page view alive; pages are only attached to and detached from the container,
	 * never rebuilt.
	 */
	class MyPagerAdapter extends PagerAdapter {

		List<View> views;

		public MyPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		public List<View> getAllViews() {
			return views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so identity comparison matches a page to
			// its view.
			return arg0 == arg1;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}
 
}
