/*
 * Builds a paged list of what is scheduled to play and lets a remote control browse it by module.
 * initViews loads current advertisements and then each module's entries off the UI thread and cuts
 * them into pages of ITME_DISPLAY_COUNT rows. As each module is reached, its name is placed in the
 * next hidden title. Focusing a title jumps the pager to that module's first page and shows the
 * arrow buttons when it has more pages. Leaving a title saves the pager position and module name,
 * which the left/right key handling on switchLeft uses to keep paging inside that module.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.utils.Consts;
import com.branero.tv.utils.LoopDataManager;
import com.branero.tv.utils.ShopUtils;
import com.branero.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class PlayListPage implements View.OnClickListener{
	/**
	 * All page views in pager order, advertisement pages first, then each module's pages; each
	 * carries its module name under module_name_key.
	 */
	private List<View> chlids=new ArrayList<View>();
	private Activity mActivity;
	private ArrayList<PlayInfo> advInfos;
	private ArrayList<PlayInfo> radioInfos;
	/**
	 * Rows per page, 14 in portrait and 8 otherwise; both page building and getPageSize divide by
	 * it.
	 */
	private int ITME_DISPLAY_COUNT=8;
	private MyViewPager viewPager;
	/**
	 * Scale factors read by convertViewSize; they start at 0, so setHeightPercent must be called
	 * before the pages are built or rows collapse to zero height.
	 */
	private float hPercent;
	private float wPercent;
	private TextView[] titles=new TextView[6];
	private int[] titleIds=new int[]{R.id.title_1,R.id.title_2,R.id.title_3,R.id.title_4,R.id.title_5,R.id.title_6};
	private Button switchLeft,switchRight;
	/**
	 * Number of current advertisements, counted while the pages are built and read by getPageSize.
	 */
	private int advSize=0;
	private String titleStr;
	/**
	 * Pager index saved when a title loses focus; the arrow keys keep the pager between this index
	 * and the module's last page.
	 */
	private int curtIdex;
	private int foucsId;
	
	Handler handler=new Handler();
	
	public void setHeightPercent(float hPercent,float wPercent){
		this.hPercent=hPercent;
		this.wPercent=wPercent;

	}
	/***
	 * init lookplayList data;
	 * @param activity
	 * @param layoutRoot
	 */
	public void loadPlayListData(Activity activity,View layoutRoot){
		if(ShopUtils.isPortrait()){
			ITME_DISPLAY_COUNT=14;
		}else{
			ITME_DISPLAY_COUNT=8;
		}
		this.mActivity=activity;
		viewPager=(MyViewPager) layoutRoot.findViewById(R.id.viewPager);
		for(int i=0;i<titleIds.length;i++){
			titles[i]=(TextView) layoutRoot.findViewById(titleIds[i]);
			titles[i].setVisibility(View.INVISIBLE);
			titles[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(final View v, boolean hasFocus) {
					if(hasFocus){
						// The work is posted to the handler, so it runs after this focus callback
						// has returned.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								String title=((TextView)v).getText().toString();
								// The arrow buttons are shown only when the focused module spans
								// more than one page.
								int size=getPageSize(title);
								if(size>1){
									swtichControl(true);
								}else{
									swtichControl(false);
								}
								Log.d("dev_play",title);
								// Without a page tagged with this title the pager goes to page 0;
								// otherwise it goes to the first match, the module's first page,
								// because pages are added in order.
								int pageIndex=0;
								for(int j=0;j<chlids.size();j++){
							        if(chlids.get(j).getTag(R.id.module_name_key).toString().equals(title)){
							        	pageIndex=j;
							        	break;
							        }
								}		
								viewPager.setCurrentItem(pageIndex,true);
								
							}
						});
						
					}else{
						// Losing focus records the module and the page it was showing, for the key
						// handler below, and sends up-navigation from switchLeft back to this
						// title.
						titleStr=((TextView)v).getText().toString();
						curtIdex=viewPager.getCurrentItem();
						foucsId=v.getId();
						switchLeft.setNextFocusUpId(foucsId);
						
					}
					
				}
			});
		}
		switchLeft=(Button) layoutRoot.findViewById(R.id.switch_left);
		switchRight=(Button) layoutRoot.findViewById(R.id.switch_right);
		swtichControl(false);
		switchLeft.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// The pager background shows the selected state while switchLeft holds focus.
					viewPager.setBackgroundResource(R.drawable.selected_content_bg);
				}else{
					viewPager.setBackgroundResource(R.drawable.content_bg);
				}
				
			}
		});
		switchLeft.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_DOWN){
					int pageSize=getPageSize(titleStr);
					// pageSize now counts the module's pages after its first one. For example,
					// with 3 pages and curtIdex 4, the right key can advance only as far as index
					// 6.
					pageSize=pageSize-1;
					if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
						clickEffect(switchLeft);
						int idex=viewPager.getCurrentItem();
						//切换到本模块
						if(curtIdex<idex){
							viewPager.setCurrentItem(idex-1);
						}					
						// Consuming the left and right keys keeps focus on the button while
						// paging.
						return true;						
					}else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
						clickEffect(switchRight);
						int idex=viewPager.getCurrentItem();
						if(pageSize>0){
							if(idex<curtIdex+pageSize){
								viewPager.setCurrentItem(idex+1);
							}							
						}			
						return true;						
					}
				}
				return false;
			}
		});
		initViews();	
	}
	
	
	/**
	 * Returns the pages a module needs: 1 when its items fit on one page, including when it has
	 * none, otherwise items divided by rows, rounded up. For example, 20 ads at 8 rows give
	 * (20+7)/8 = 3. A name that matches no module returns 0.
	 */
	private int getPageSize(String str){
		int pageSize=0;
		float count;
		if(str.equals(mActivity.getResources().getString(R.string.adv_module_name))){
			 count=(float) advSize/ITME_DISPLAY_COUNT;
			 if(count<=1){
				 pageSize=1;
			 }else{
				 pageSize=(advSize+ITME_DISPLAY_COUNT-1)/ITME_DISPLAY_COUNT;
			 }				
		}else{
			for(int i=0;i<radioInfos.size();i++){
				if(radioInfos.get(i).getModuleName().equals(str)){
					ArrayList<ModuleSubInfo> moduleSubInfos=radioInfos.get(i).getModuleSubInfos();
					count=(float) moduleSubInfos.size()/ITME_DISPLAY_COUNT;
					if(count<=1){
						pageSize=1;
						break;
					}else{
						pageSize=(moduleSubInfos.size()+ITME_DISPLAY_COUNT-1)/ITME_DISPLAY_COUNT;
						break;
					}		
									
				}
			}

		}
		return pageSize;
	}
	
	/**
	 * Shows the pressed background for 100 ms and then restores the normal one; any button other
	 * than switch_left gets the right-hand images.
	 */
	public void clickEffect(final Button button){
		if(button.getId()==R.id.switch_left){
			button.setBackgroundResource(R.drawable.switch_left_choose);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					button.setBackgroundResource(R.drawable.switch_rleft_nomor);
					
				}
			},100);

		}else{
			button.setBackgroundResource(R.drawable.switch_right_choose);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					button.setBackgroundResource(R.drawable.switch_right_nomar);
					
				}
			},100);									
		}
		
	}
	
	public void swtichControl(boolean isVsible){
		if(isVsible){
			switchLeft.setVisibility(View.VISIBLE);
			switchRight.setVisibility(View.VISIBLE);
		}else{
			switchLeft.setVisibility(View.INVISIBLE);
			switchRight.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Fills one row with a name and a play time and scales it. The scaling multiplies the values
	 * already on the views, so each call scales them again.
	 */
	public void convertViewSize(RelativeLayout child,String workName,String playTime){
		child.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams childParams=(android.widget.LinearLayout.LayoutParams)child.getLayoutParams();
		// For example, a 60 px row with hPercent 1.5 becomes 90 px.
		childParams.height=(int) (childParams.height*hPercent);
		child.setLayoutParams(childParams);
		TextView name=(TextView) child.getChildAt(0);
		name.setText(workName);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, name.getTextSize()*hPercent);
		RelativeLayout.LayoutParams nameParams=(android.widget.RelativeLayout.LayoutParams)name.getLayoutParams();
		nameParams.leftMargin=(int) (nameParams.leftMargin*hPercent);
		nameParams.width=(int) (nameParams.width*wPercent);
		name.setLayoutParams(nameParams);	
		TextView time=(TextView) child.getChildAt(1);
		// The play time is shown in seconds with an "s" suffix.
		time.setText(new StringBuilder(String.valueOf(playTime)).append("s").toString());
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, time.getTextSize()*hPercent);
		RelativeLayout.LayoutParams timeParams=(android.widget.RelativeLayout.LayoutParams)time.getLayoutParams();
		timeParams.leftMargin=(int) (timeParams.leftMargin*hPercent);
		time.setLayoutParams(timeParams);
	}
	
	
	
	
	private void initViews(){
		// The background step builds every page, each publishProgress reveals the next module
		// title on the UI thread, and onPostExecute installs the pages in the pager.
		new AsyncTask<Void, String, List<View>>(){

			@Override
			protected void onProgressUpdate(String... values) {
				// Fills the first still-hidden title; once all six are shown, further module names
				// are dropped.
				for(int i=0;i<titles.length;i++){
					if(titles[i].getVisibility()==View.INVISIBLE){
						titles[i].setVisibility(View.VISIBLE);
						titles[i].setText(values[0]);
						break;
					}
				}
				super.onProgressUpdate(values);
			}
			@Override
			protected List<View> doInBackground(Void... params) {
					advInfos=LoopDataManager.getInstance().getPlayInfosForType(Consts.ADV_TYPE);
					if(advInfos!=null&&advInfos.size()>0){
						ArrayList<PlayInfo> curInfos=new ArrayList<PlayInfo>();
						for(int i=0;i<advInfos.size();i++){
							Log.d("dev_save", new StringBuilder(String.valueOf(advInfos.get(i).getWork_name())).append("    ").append(advInfos.get(i).getStartDate()).toString());
							// Only advertisements whose date check gives ADV_CURR are counted and
							// listed.
							if(ShopUtils.checkAdvDate(advInfos.get(i))==Consts.ADV_CURR){
								advSize++;
								curInfos.add(advInfos.get(i));
							}
						}
						if(curInfos!=null&&curInfos.size()>0){
							publishProgress(mActivity.getResources().getString(R.string.adv_module_name));
							for(int i=0;i<curInfos.size();i++){
								
								// A new page starts at every multiple of the row count. For
								// example, 20 items at 8 rows start pages at 0, 8 and 16, and the
								// last page holds 4 items.
								if(i%ITME_DISPLAY_COUNT==0){
									View group;
									//竖屏
									if(ShopUtils.isPortrait()){
										 group=LayoutInflater.from(mActivity).inflate(R.layout.playlist_rotaion_itme, null);
									}else{
										group=LayoutInflater.from(mActivity).inflate(R.layout.playlist_itme, null);
									}								
									group.setTag(R.id.module_name_key, mActivity.getResources().getString(R.string.adv_module_name));
									int viewPosition=0;
									for(int j=i;j<i+ITME_DISPLAY_COUNT;j++){
										// Slots past the last item stay as they were inflated.
										if(j<curInfos.size()){
											PlayInfo info=curInfos.get(j);
											RelativeLayout child=(RelativeLayout) ((LinearLayout)group).getChildAt(viewPosition);
											convertViewSize(child, info.getWork_name(),info.getPlayTime()+"");
											
										}	
										viewPosition++;
									}
									chlids.add(group);								
								}						
							}	
						
						}																			
					}							
					radioInfos=LoopDataManager.getInstance().getPlayInfosForType(Consts.MODULE_TYPE);
					if(radioInfos!=null&&radioInfos.size()>0){
						for(int i=0;i<radioInfos.size();i++){
							// A module's title is published even when it has no entries, in which
							// case it adds no page.
							publishProgress(radioInfos.get(i).getModuleName());
							ArrayList<ModuleSubInfo> subInfos = radioInfos.get(i).getModuleSubInfos();
							for(int j=0;j<subInfos.size();j++){
								if(j%ITME_DISPLAY_COUNT==0){
									View group;
									//竖屏
									if(ShopUtils.isPortrait()){
										 group=LayoutInflater.from(mActivity).inflate(R.layout.playlist_rotaion_itme, null);
									}else{
										group=LayoutInflater.from(mActivity).inflate(R.layout.playlist_itme, null);
									}									
									group.setTag(R.id.module_name_key, radioInfos.get(i).getModuleName());
									int viewPosition=0;
									for(int k=j;k<j+ITME_DISPLAY_COUNT;k++){
										if(k<subInfos.size()){
											RelativeLayout child=(RelativeLayout) ((LinearLayout)group).getChildAt(viewPosition);
											child.setVisibility(View.VISIBLE);
											String fileName = subInfos.get(k).getFileName();
											convertViewSize(child, fileName, subInfos.get(k).getPlayTime()+"");
										}
										viewPosition++;								
									}	
									chlids.add(group);								
								}		
							}
							
						}																				
					}	
					
					return chlids;
			}

			@Override
			protected void onPostExecute(List<View> result) {
				if(result.size()>0){
					MyPagerAdapter myPagerAdapter = new MyPagerAdapter(result);
					viewPager.setAdapter(myPagerAdapter);
					// idx becomes the first hidden title, so idx-1 is the last shown one; when all
					// six are shown, the sixth is linked instead.
					int idx=-1;
					for(int i=0;i<titles.length;i++){
						if(titles[i].getVisibility()==View.INVISIBLE){
							idx=i;
							break;
						}
					}
					if(idx>-1){
						idx=idx-1;
						// Pressing right on the last title moves focus to switchLeft.
						titles[idx].setNextFocusRightId(R.id.switch_left);
					}else{
						titles[5].setNextFocusRightId(R.id.switch_left);
					}
					
					titles[0].requestFocus();
				}
			}			
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}


	/**
	 * Serves the prebuilt pages; they are added to and removed from the container and never
	 * re-created.
	 */
	class MyPagerAdapter extends PagerAdapter {
		List<View> views;
		public MyPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}
		
		public List<View> getAllViews(){
			return views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page object is its own view, so this is an identity check.
			return arg0 == arg1;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {

			super.setPrimaryItem(container, position, object);
		}

		/**
		 * 加载界面
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same prebuilt view is added and returned as the page's key object.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	@Override
	public void onClick(View v) {
		
	}	
	
	
	
}
