/*
 * Stacks full-screen picture pages and animates the switch between them. addPage inflates a hidden
 * page, loads its image and puts it on top of or behind the current children, choosing from a
 * shuffled bag of "A" and "C" entries unless fading is on. startSwitchAnim, removeViewAnimated and
 * fadeLastChild then slide, shrink or fade pages, passing each finished animation to a listener
 * that holds this view. The casts in clearChildren and removeViewAnimated expect every child to be
 * an AnimSubGroupView.
 */
package com.branero.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.branero.tv.R;
import com.branero.tv.cache.PlaybackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * 切换过渡动画控件，根据随机出来的动画替身，动画替身播放完成后自销毁
 */
public class AnimParentGroupView extends RelativeLayout {
	public AnimParentGroupView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPattern();

	}

	public AnimParentGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPattern();

	}

	AnimSubGroupView subView;

	private ObjectAnimator scaleXAnimator;
	private ObjectAnimator scaleYAnimator;
	int slotA = 123;
	int slotB = 125;
	private Random random = new Random();
	private ObjectAnimator alphaAnimator;
	boolean doAlpha = false;
	private int alphaDuration = 900;
	/**
	 * A ten-entry bag drawn without replacement and refilled by initPattern once empty, so every
	 * ten pages added without fading consume five "A" and five "C" entries.
	 */
	public ArrayList<String> animPattern = new ArrayList<String>();
	private boolean appendView;
	String lastType = "";
	private String lastPath = "";

	/**
	 * 切换动画开始到结束的监听
	 */
	AnimProgressListener zoomStateListener;

	private ObjectAnimator translationAnimator;
	private ObjectAnimator heightAnimator;
	private ObjectAnimator widthAnimator;
	private AnimatorSet animatorSet;

	AnimParentHandler zoomHelper = new AnimParentHandler(this, this);

	public void initPattern() {
		animPattern.add("A");
		animPattern.add("A");
		animPattern.add("A");
		animPattern.add("C");
		animPattern.add("A");
		animPattern.add("C");
		animPattern.add("C");
		animPattern.add("C");
		animPattern.add("A");
		animPattern.add("C");
	}

	/**
	 * 移除View
	 */
	public void removeViewAnimated(View vieww) {
		animatorSet = new AnimatorSet();
		Log.d("animView", "dele view id == >" + vieww.getId());
		((AnimSubGroupView) vieww).setDoCustomerAnim(true);

		// The "h" and "w" property names make ObjectAnimator call AnimSubGroupView.setH or setW on
		// each frame, and the saved height lets the page's children keep their size while it
		// collapses.
		if (PlaybackUtils.applyOrientation()) {
			((AnimSubGroupView) vieww).setAnimViewHeight(vieww.getHeight());

			heightAnimator = ObjectAnimator.ofInt(vieww, "h",
					vieww.getHeight(), 0);
			animatorSet.playTogether(heightAnimator);
		} else {

			widthAnimator = ObjectAnimator.ofInt(vieww, "w", vieww.getWidth(),
					0);
			animatorSet.playTogether(widthAnimator);
		}

		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.setDuration(700);
		animatorSet.addListener(new AnimParentEndListener(this));

		animatorSet.start();

	}

	/**
	 * 开始切换动画主方法 后面的view 替换为正在播放的view 前面的view 替换为正在加载的view
	 */
	public void startSwitchAnim(View lastView, View currentView) {

		Log.d("admin", "=================start anim");
		// end() jumps the running set to its final values and fires its end listeners, so the
		// previous switch completes before animatorSet is replaced.
		if (animatorSet != null) {
			animatorSet.end();
		}

		animatorSet = new AnimatorSet();

		alphaAnimator = null;

		scaleXAnimator = ObjectAnimator
				.ofFloat(lastView, "scaleX", 0.4f, 1.0f);

		scaleYAnimator = ObjectAnimator
				.ofFloat(lastView, "scaleY", 0.4f, 1.0f);

		scaleXAnimator.setDuration(500);

		scaleYAnimator.setDuration(500);

		// The scale-up from 40% and the later alpha rise run as separate animators outside
		// animatorSet, so ending that set does not stop them.
		scaleXAnimator.start();
		scaleYAnimator.start();

		lastView.setAlpha(0.5f);
		alphaAnimator = ObjectAnimator
				.ofFloat(lastView, "alpha", 0.5f, 1.0f);

		// currentView slides away by this view's width along X, or by its own height along Y, over
		// 700 ms before AnimClearCacheListener runs.
		if (PlaybackUtils.applyOrientation()) {
			translationAnimator = ObjectAnimator.ofFloat(currentView,
					"translationX", 0f, getWidth());
		} else {

			translationAnimator = ObjectAnimator.ofFloat(currentView,
					"translationY", 0f, currentView.getHeight());
		}

		alphaAnimator.setDuration(300);
		alphaAnimator.setStartDelay(100);
		alphaAnimator.start();

		animatorSet.addListener(new AnimClearCacheListener(this));

		animatorSet.setDuration(700);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.playTogether(translationAnimator);

		animatorSet.start();

	}

	/**
	 * 添加图片路径到view
	 * 
	 * @param str
	 */
	public void addPage(final String str) {

		// A missing file adds no page but still reports onFinished to the listener, if one is set.
		File file = new File(str);
		if (!file.exists()) {
			if (this.zoomStateListener != null) {
				this.zoomStateListener.onFinished();
			}
			return;
		}

		subView = (AnimSubGroupView) LayoutInflater.from(getContext())
				.inflate(R.layout.adv_picture_tiem, null);

		subView.setVisibility(View.INVISIBLE);

		// With fading on, the page always goes on top and the bag is neither read nor consumed.
		if (doAlpha) {
			appendView = true;
			addView(subView);
		} else {

			if (animPattern.size() == 0) {
				initPattern();
			}

			// nextInt(10) keeps returning 0 to 9 while the bag shrinks, so any index past the end
			// falls back to 0; with three entries left a draw of 7 becomes 0, making the first
			// entry likelier as the bag empties.
			int r = random.nextInt(10);
			if (r > (animPattern.size() - 1))
				r = 0;
			lastType = animPattern.get(r);
			// The same path twice in a row forces "A", yet the drawn entry is still removed below.
			if (lastPath.equals(str))
				lastType = "A";
			lastPath = str;

			if (lastType.equals("A")){

				appendView = true;
			}else if((lastType.equals("B"))||(lastType.equals("C"))) {
				appendView = false;

			}
			
			animPattern.remove(r);

			// Index 0 places the page beneath the others, so it shows only once the pages above
			// are removed or faded.
			if (appendView){
				addView(subView);
				Log.d("animView", "3child count ==> " + getChildCount());
			}

			else
				addView(subView, 0);
		}


			subView.loadImage(str);

			subView.setOnZoomImageStateChange(new AnimParentListener(this));

			Log.d("animView", "child count add ==> " + getChildCount());
		
	}

	/**
	 * 根据配置淡化移除对应的替身动画view
	 * 
	 * @param alpha
	 */
	public void fadeLastChild(boolean alpha) {

		// Both branches act only with two or more pages and only on the topmost child: fade-in
		// over alphaDuration, or fade-out over a fixed 1200 ms.
		if (alpha) {
			if (getChildCount() > 1) {

				ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
						getChildAt(getChildCount() - 1), "alpha", 0f, 1f);
				alphaAnimator.addListener(new AnimDelayedRemoveListener(this));
				alphaAnimator.setDuration(alphaDuration);
				alphaAnimator.setInterpolator(new AccelerateInterpolator());
				alphaAnimator.start();
			}
		} else {
			if (getChildCount() > 1) {
				ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
						getChildAt(getChildCount() - 1), "alpha", 1f, 0f);

				alphaAnimator.addListener(new AnimRemoveLastListener(this));

				alphaAnimator.setDuration(1200);
				alphaAnimator.setInterpolator(new AccelerateInterpolator());
				alphaAnimator.start();

			}
		}
	}

	/**
	 * 从缓存中清除所有子view
	 */
	public void clearChildren() {
		// Frees bitmaps but leaves the children attached.
		for (int i = 0; i < getChildCount(); i++) {
			((AnimSubGroupView) getChildAt(i)).recycle();
		}

	}

	/**
	 * Recycles and removes all pages, so the next addPage starts on an empty view.
	 */
	public void reset() {
		// Pending zoomHelper callbacks go first, and pages are recycled while getChildAt can still
		// reach them, before removal.
		zoomHelper.removeCallbacksAndMessages(null);
		clearChildren();
		removeAllViews();
	}

	/**
	 * Drops the pages when another screen takes over. The view itself stays visible, because
	 * addPage only shows the new page.
	 */
	public void hide() {
		reset();
	}

	/**
	 * 根据配置设置是否淡化处理
	 * 
	 * @param doAlpha
	 */
	public void setDoAlpha(boolean doAlpha) {

		// alphaDuration is read only by the fade-in branch of fadeLastChild.
		if (doAlpha) {
			alphaDuration = 600;
		} else {
			alphaDuration = 900;
		}

		this.doAlpha = doAlpha;

	}

	public void setOnZoomImageStateChange(AnimProgressListener l) {
		this.zoomStateListener = l;
	}

}
