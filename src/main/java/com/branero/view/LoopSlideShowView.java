/*
 * Shows adapter views in two modes: full-size views swapped by one of ten transitions, and
 * item-sized tiles that are tilted and placed either on a grid or at random spots. start4 builds
 * the grid states, adds the first full-size view and queues a what-0 message on loopHandler.
 * nextFrame queues further what-0 messages, so the pacing lives in that handler. currentIndex,
 * loopCount and animSet are shared by all paths, and each animation method ends the running
 * animSet first. The listeners of every transition except animateScaleAlpha receive the outgoing
 * view. resetPending, set by cancelTransition, makes the next transition the flip at animIds[3].
 */
package com.branero.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shop.autolayout.config.GlobalVar;
import com.branero.tv.R;

import java.util.ArrayList;
import java.util.Random;

public class LoopSlideShowView extends RelativeLayout {

	/**
	 * Length in milliseconds of the AnimatorSet transitions (zoom, scale-alpha, slide); the XML
	 * animations and the 3000 ms tile animations do not read it.
	 */
	private int playDuration = 3000;
	/**
	 * Adapter position of the next full-size view: addNextView uses it and then increments it,
	 * while nextFrame(true) increments it first and then wraps it.
	 */
	private int currentIndex = 0;
	private BaseAdapter adapter;
	private int itemWidth = 0, itemHeight = 0;

	/**
	 * loopCount counts nextFrame(true) calls; on reaching playCount + 1 it resets to 0.
	 */
	private int loopCount = 0, playCount = 10;

	/**
	 * Each animation method ends this set before doing its own work; end() jumps its animators to
	 * their final values and fires their end listeners.
	 */
	private AnimatorSet animSet;

	private ObjectAnimator scaleXInAnim;

	private ObjectAnimator scaleYInAnim;

	private ObjectAnimator scaleXOutAnim;

	private ObjectAnimator scaleYOutAnim;

	private ObjectAnimator rotateAnim;
	private SlideShowCallback animListener;

	private ObjectAnimator slideOutAnim;

	private ObjectAnimator slideInAnim;

	private ObjectAnimator fadeInAnim;

	private ObjectAnimator fadeOutAnim;

	ArrayList<Integer> indexes = new ArrayList<Integer>();
	/**
	 * Subtracted from the start position of the incoming view in animateSlide; at 0 the new view
	 * starts exactly one view width away.
	 */
	private int offsetX = 0;
	private int itemTotal = 10;
	private View firstChild;

	private View secondChild;

	/**
	 * Set by cancelTransition and cleared by the next playTransition, which then uses the flip at
	 * animIds[3] instead of the count-based choice.
	 */
	private boolean resetPending;


	/**
	 * Set when playTransition falls through to the tile mode; cleared by nextFrame's playCount
	 * reset and by cancelTransition.
	 */
	boolean cycleDone;
	/**
	 * XML view animations picked by index: animateFade uses 0 or 5, animateFlip 1 or 3, and
	 * animateAppear 3 or 4.
	 */
	int[] animIds = new int[] { R.anim.block_move_right, R.anim.in_scale_x,
			R.anim.small_2_big, R.anim.appear_top_left_in,
			R.anim.disappear_bottom_right_in, R.anim.flip_horizontal_in };

	/**
	 * One state per grid cell from initItems; placeView reads a state's currentIndex as the left
	 * margin, totalCount as the top margin and delay as the tilt in degrees.
	 */
	private ArrayList<SlideShowState> items = new ArrayList<SlideShowState>();
	private void showItem(int index, boolean needAnim) {
		if (needAnim) {
			// maxH and maxT are the free ranges for the left and top margins, and Random.nextInt
			// throws unless both are positive. Example: width 1920 and itemWidth 400 give maxH
			// 760, so the left margin falls between 200 and 959.
			int maxH = getWidth() / 2 - itemWidth / 2;
			int maxT = getHeight() / 2 - itemHeight / 2;
			View child = adapter.getView(index, null, this);
			SlideShowState state = new SlideShowState(this);
			state.setCurrentIndex(new Random().nextInt(maxH) + itemWidth / 2);
			state.setTotalCount(new Random().nextInt(maxT) + itemHeight / 2);
			// The tilt range depends on the previous rotationSign: after a positive value it is 10
			// - nextInt(20), that is -9 to 10; otherwise it is nextInt(20) + 10, that is 10 to 29.
			if (rotationSign > 0) {
				rotationSign = -new Random().nextInt(20) + 10;
			} else {
				rotationSign = new Random().nextInt(20) + 10;
			}
			state.setDelay(rotationSign);
			placeView(child, state, needAnim);
		} else {
			// Without animation the index is ignored, and each grid state gets the adapter view at
			// its own position.
			for (int i = 0; i < items.size(); i++) {
				placeViewScaled(adapter.getView(i, null, this), items.get(i),
						needAnim);
			}
		}
	}

	private void placeView(View newChild, SlideShowState state, boolean needAnim) {
		if (animSet != null) {
			animSet.end();
		}
		animSet = new AnimatorSet();
		// Both specs are UNSPECIFIED with size 0, so the child measures at its own wanted size;
		// the fixed item size then comes from its layout params.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		newChild.measure(w, h);
		LayoutParams p = new LayoutParams(itemWidth, itemHeight);
		p.topMargin = state.getTotalCount();
		p.leftMargin = state.getCurrentIndex();
		newChild.setLayoutParams(p);
		// The static path sets the tilt as the view's rotation property at once, through a
		// zero-duration animator; the animated path only notifies the callback here.
		if (!needAnim) {
			ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(newChild,
					"rotation", 0f, state.getDelay());
			rotateAnim.setDuration(0);
			rotateAnim.start();
		} else {
			if (animListener != null) {
				animListener.onSlideChanged();
			}

		}
		addView(newChild);
		if (!needAnim) {
			return;
		}

		// This is a view animation, so the child's real scale and rotation properties stay
		// unchanged and setFillAfter keeps the end frame drawn. The child starts 5 times larger,
		// settles at 1.4 times, fades from 0.5 to full and turns by the state's delay about its
		// centre.
		AnimationSet s = new AnimationSet(true);
		RotateAnimation rotateAnim1 = new RotateAnimation(0, state.getDelay(),
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		ScaleAnimation scaleAnim = new ScaleAnimation(5, 1.4f, 5, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
		s.addAnimation(scaleAnim);
		s.addAnimation(rotateAnim1);
		s.addAnimation(alphaAnim);
		s.setDuration(3000);
		s.setFillAfter(true);
		newChild.startAnimation(s);

	}

	private int getDsWidth(){
		return GlobalVar.instance().getDsWidth();
	}
	private int getDsheight(){
		return GlobalVar.instance().getDsHeight();
	}
	/**
	 * Holds the last random tilt; showItem reads its sign to pick the next range.
	 */
	private int rotationSign = 0;

	void initItems() {
		items.clear();
		itemWidth = (int) getResources().getDimensionPixelSize(
				R.dimen.palbum_itme_width);
		itemHeight = (int) getResources().getDimensionPixelSize(
				R.dimen.palbum_itme_height);
		for (int i = 0; i < itemTotal; i++) {
			indexes.add(i % 10);
		}
		// Before the first layout getWidth() is 0, so columns is 0 and no state is made.
		int columns = getWidth() / itemWidth;
		int rows = 0;
		// An extra row is added when the leftover height is more than a quarter item. Example:
		// height 1080 and itemHeight 400 give 2 rows plus 280 left over, which is more than 100,
		// so rows is 3.
		if (getHeight() % itemHeight > itemHeight / 4) {
			rows = getHeight() / itemHeight + 1;
		} else {
			rows = getHeight() / itemHeight;
		}
		int curColums = 0;
		for (int i = 0; i < columns; i++) {
			curColums++;
			for (int j = 0; j < rows; j++) {
				SlideShowState state = new SlideShowState(this);
				// With fewer columns than rows the loops swap roles: j gives the left offset and i
				// gives the top offset.
				if (columns < rows) {
					int currentIndex = j * itemWidth;
					int totalCount = i * itemHeight;
					// Clamping pulls an item that would overflow back inside the view. With height
					// 1080 and itemHeight 400, row 2 would sit at 800 and end at 1200, so it moves
					// to 680 and overlaps the row above.
					if (totalCount + itemHeight > getHeight()) {
						totalCount = getHeight() - itemHeight;
					}
					if (currentIndex + itemWidth > getWidth()) {
						currentIndex = getWidth() - itemWidth;
					}
					state.setCurrentIndex(currentIndex);
					state.setTotalCount(totalCount);
				} else {
					int currentIndex = i * itemWidth;
					int totalCount = j * itemHeight;
					if (totalCount + itemHeight > getHeight()) {
						totalCount = getHeight() - itemHeight;
					}
					if (currentIndex + itemWidth > getWidth()) {
						currentIndex = getWidth() - itemWidth;
					}
					state.setCurrentIndex(currentIndex);
					state.setTotalCount(totalCount);

				}
				// curColums counts from 1, so odd columns tilt by -10 to -29 degrees and even ones
				// by +10 to +29.
				if (curColums % 2 == 0) {
					state.setDelay(new Random().nextInt(20) + 10);
				} else {
					state.setDelay(-(new Random().nextInt(20) + 10));
				}
				items.add(state);
			}
		}

	}

	public LoopSlideShowView(Context context) {

		super(context);
	}
	int tick = 0;

	public LoopSlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * nextFrame and start4 post what-0 messages to this handler, and stop clears them.
	 */
	Handler loopHandler = new SlideShowHandler(this);
	void playTransition(int count) {
		View last;
		View current;

		// With more than two children no view is added: the running set is ended, and the next
		// call uses the reset flip.
		if (getChildCount() > 2) {
			cancelTransition();

		} else {
			// The new view is added INVISIBLE; the loop finds it by that visibility, makes it
			// visible and keeps the last other child as the outgoing view.
			this.addNextView(0);
			System.out.println("============>" + getChildCount());
			last = null;
			current = null;
			try {
				for (int i = 0; i < getChildCount(); i++) {
					if (getChildAt(i).getVisibility() == View.INVISIBLE) {
						current = getChildAt(i);
						current.setVisibility(View.VISIBLE);
					} else {
						last = getChildAt(i);
					}
				}
			} catch (Exception e) {
				// Any exception while scanning the children ends this step without a transition.
				return;
			}
			if (resetPending) {
				animateFlip(current, last, false);
				resetPending = false;
			} else {
				// count picks one of ten transitions; any other value sets cycleDone and switches
				// to the grid of tiles through nextFrame(false).
				switch (count) {
				case 0:
					animateFade(current, last, true);
					break;
				case 1:
					animateSlide(current, last,true);
					break;
				case 2:
					animateZoomIn(current, last);
					break;
				case 3:
					animateAppear(current, last,false);
					break;
				case 4:
					animateAppear(current, last,true);
					break;
				case 5:
					animateFlip(current, last,false);
					break;
				case 6:
					animateFade(current, last,false);
					break;
				case 7:
					animateScaleAlpha(current, last);
					break;
				case 8:
					animateFlip(current, last, true);
					break;
				case 9:
					animateSlide(current, last,false);
					break;

				default:
					cycleDone = true;
					nextFrame(false);
				}
			}
		}
	}


	public void releaseView(View child) {
		if (animListener != null) {
			animListener.onSlideChanged();
		}
		// The child must hold an ImageView with id image; otherwise findViewById returns null and
		// the next call throws.
		final ImageView imgview = (ImageView) child
				.findViewById(R.id.image);
		// The drawing cache is enabled only so getDrawingCache can hand back a bitmap to recycle;
		// clearing the background callback stops the drawable from referring back to the view.
		imgview.setDrawingCacheEnabled(true);
		if (imgview.getBackground() != null) {
			imgview.getBackground().setCallback(null);
			Log.d("focuslayout", "reflected release drawable");
		}
		if (imgview.getDrawingCache() != null) {
			imgview.getDrawingCache().recycle();
			Log.d("focuslayout", "reflected release bitmap");

		}
		imgview.setDrawingCacheEnabled(false);
		imgview.setBackgroundResource(0);
		imgview.setImageBitmap(null);
		removeView(child);
	}
	public void animateZoomIn(View child, View last) {
		if (animSet != null) {
			animSet.end();
		}
		animSet = new AnimatorSet();
		// The incoming child shrinks from 2 times to normal size while its alpha goes from 0 to 1,
		// linearly over playDuration; the listener receives the outgoing view when the set ends.
		scaleXInAnim = ObjectAnimator.ofFloat(child, "scaleX", 2f, 1f);

		scaleYInAnim = ObjectAnimator.ofFloat(child, "scaleY", 2f, 1f);

		fadeOutAnim = ObjectAnimator.ofFloat(child, "alpha", 0f, 1f);
		animSet.addListener(new SlideRemoveChildListener(this, last));
		animSet.setDuration(playDuration);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.playTogether(fadeOutAnim, scaleXInAnim, scaleYInAnim);
		animSet.start();
	}



	public void animateFade(View child, View last,boolean forward) {
		if (animSet != null) {
			animSet.end();
		}
		// forward picks animIds[0], otherwise animIds[5]; the animation runs on the incoming child
		// and its listener receives the outgoing view.
		int resId = forward? 0:5;
		Animation fadeOut = AnimationUtils.loadAnimation(getContext(),
				animIds[resId]);
		fadeOut.setAnimationListener(new SlideFadeOutListener(this, last));
		child.startAnimation(fadeOut);

	}


	public void nextFrame(boolean addNext) {
		if (addNext) {
			currentIndex += 1;
			loopCount += 1;
			// With playCount 10, the eleventh call resets the counter and sends an immediate
			// what-0 message instead of showing an item; removing pending what-0 messages first
			// keeps just one queued from here.
			if (loopCount == playCount + 1) {
				cycleDone = false;
				loopCount = 0;
				loopHandler.removeMessages(0);
				loopHandler.sendEmptyMessage(0);
			} else {
				// Wraps past the last position, e.g. with 5 items index 5 becomes 0.
				if (currentIndex > (adapter.getCount() - 1)) {
					currentIndex = 0;
				}
				showItem(currentIndex, addNext);
			}
		} else {
			// Tile mode: all views are cleared, every grid state gets a static tilted tile, and
			// the next what-0 message follows after 2000 ms.
			removeAllViews();
			showItem(-1, addNext);
			loopHandler.removeMessages(0);
			loopHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	public void start4() {
		removeAllViews();
		// initItems reads getWidth and getHeight, so start4 must run after the view has been laid
		// out, or no grid state is made.
		initItems();
		this.addNextView(-1);
		loopHandler.sendEmptyMessageDelayed(0, 3000);
	}

	public void animateScaleAlpha(View child, View last) {
		if (animSet != null) {
			animSet.end();
		}
		animSet = new AnimatorSet();
		firstChild = child;
		secondChild = last;
		// Re-adding child at index 0 and last at index 1 draws last on top, so as last grows and
		// fades it uncovers child.
		removeAllViews();
		addView(firstChild, 0);
		addView(secondChild, 1);
		getChildAt(0);
		View first = getChildAt(1);
		fadeOutAnim = null;
		scaleXOutAnim = ObjectAnimator.ofFloat(first, "scaleX", 1f, 2f);

		scaleYOutAnim = ObjectAnimator.ofFloat(first, "scaleY", 1f, 2f);
		fadeOutAnim = ObjectAnimator.ofFloat(first, "alpha", 1.0f, 0f);
		// The set's setDuration replaces the 800 ms here with playDuration when the set starts,
		// while the 1200 ms start delay stays.
		fadeOutAnim.setDuration(800);
		fadeOutAnim.setStartDelay(1200);
		animSet.addListener(new SlideFirstChildRemoveListener(this));
		animSet.setDuration(playDuration);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.playTogether(scaleXOutAnim, scaleYOutAnim, fadeOutAnim);
		animSet.start();

	}

	public void animateSlide(View newView, View last,boolean dir) {
		if (animSet != null) {
			animSet.end();
		}
		animSet = new AnimatorSet(); 
		// dir true moves the outgoing view right while the new one enters from the left: with
		// width 1920, last goes from 0 to 1920 and newView from -1920 to 0; dir false mirrors
		// this.
		if(dir){
			this.slideOutAnim = ObjectAnimator.ofFloat(last,
					"translationX", 0, getWidth());
			slideInAnim = ObjectAnimator.ofFloat(newView,
					"translationX", -getWidth() - offsetX, 0);
		}else{
			this.slideOutAnim = ObjectAnimator.ofFloat(last,
					"translationX", 0, -getWidth());
			slideInAnim = ObjectAnimator.ofFloat(newView,
					"translationX", getWidth() - offsetX, 0);
		}
		
		fadeInAnim = ObjectAnimator.ofFloat(newView, "alpha", 0.5f, 1.0f);
		// The set's playDuration replaces these 50 ms durations; the 800 ms start delay on the
		// outgoing fade stays.
		fadeInAnim.setDuration(50);
		fadeOutAnim = ObjectAnimator.ofFloat(last, "alpha", 1.0f, 0f);
		fadeOutAnim.setDuration(50);
		fadeOutAnim.setStartDelay(800);
		// The end listener sits on slideOutAnim rather than on the set, so it fires when the
		// outgoing view finishes its move.
		slideOutAnim.addListener(new SlideRemoveAnimatorListener(this, last));
		animSet.setDuration(playDuration);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.playTogether(slideOutAnim, slideInAnim, fadeInAnim, fadeOutAnim);
		animSet.start();
	}


	public void setPlayDurtion(int durtion) {
		this.playDuration = durtion;
	}

	public void setAdpter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnAnimChange(SlideShowCallback animListener) {
		this.animListener = animListener;
	}

	public void stop() {
		removeAllViews();
		animListener = null;
		// Clearing what-0 messages stops the handler-driven loop; the callback is dropped, so no
		// further slide-change notice is sent.
		loopHandler.removeMessages(0);
	}

	public void animateFlip(View child, View last, boolean forward) {
		if (animSet != null) {
			animSet.end();
		}
		// forward picks animIds[1], otherwise animIds[3], which is the animation a pending reset
		// uses.
		int resId = forward? 1:3;
		Animation fadeOut = AnimationUtils.loadAnimation(getContext(),
				animIds[resId]);
		fadeOut.setAnimationListener(new SlideFadeInListener(this, last));
		child.startAnimation(fadeOut);

	}

	private void addNextView(int pos) {
		Log.d("slidedev", "===========>count+++" + this.getChildCount());
		// Only equality wraps, so with 5 items index 5 becomes 0.
		if (currentIndex == adapter.getCount()) {
			currentIndex = 0;
		}
		View newChild = adapter.getView(currentIndex, null, this);
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		newChild.measure(w, h);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// pos -1 adds the view visible, as start4 needs for its first frame; any other value adds
		// it INVISIBLE for playTransition to find.
		if (pos == -1) {
			newChild.setVisibility(View.VISIBLE);
		} else {
			newChild.setVisibility(View.INVISIBLE);
		}
		newChild.setLayoutParams(p);

		addView(newChild);
		currentIndex++;
	}

	private void placeViewScaled(View newChild, SlideShowState state,
			boolean needAnim) {
		if (animSet != null) {
			animSet.end();
		}
		animSet = new AnimatorSet();
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		newChild.measure(w, h);
		LayoutParams p = new LayoutParams(itemWidth, itemHeight);
		p.topMargin = state.getTotalCount();
		p.leftMargin = state.getCurrentIndex();
		newChild.setLayoutParams(p);
		if (!needAnim) {
			ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(newChild,
					"rotation", 0f, state.getDelay());
			rotateAnim.setDuration(0);
			rotateAnim.start();
		} else {
			if (animListener != null) {
				animListener.onSlideChanged();
			}

		}
		addView(newChild);
		if (!needAnim) {
			return;
		}

		// Property animators change the view's real rotation and scale, so the 1.4 times size and
		// the tilt stay on the view after the set ends.
		rotateAnim = ObjectAnimator.ofFloat(newChild, "rotation", 0f,
				state.getDelay());
		animSet.setInterpolator(new LinearInterpolator());
		scaleXInAnim = ObjectAnimator.ofFloat(newChild, "scaleX", 5f, 1.4f);

		scaleYInAnim = ObjectAnimator.ofFloat(newChild, "scaleY", 5f, 1.4f);
		animSet.setDuration(3000);
		animSet.playTogether(scaleXInAnim, scaleYInAnim, rotateAnim);
		animSet.start();
	}
	public void setPlayAblumCount(int playAblumCount) {
		// setPlayAblumCount and setPlayPicCount both write playCount, so the last call wins.
		this.playCount = playAblumCount;
	}
	void cancelTransition() {
		if (animSet != null) {
			animSet.end();
		}
		cycleDone = false;
		// The next playTransition will use the flip at animIds[3] instead of its count.
		resetPending = true;
	}

	public void animateAppear(View child, View last,boolean topLeft) {
		if (animSet != null) {
			animSet.end();
		}
		// topLeft uses animIds[3], otherwise animIds[4].
		int resId = topLeft? 3:4;
		Animation fadeOut = AnimationUtils.loadAnimation(getContext(),
				animIds[resId]);
		// The listener receives the outgoing view while the XML animation runs on the incoming
		// child.
		fadeOut.setAnimationListener(new SlideMoveListener(this, last));
		child.startAnimation(fadeOut);
	}

	public void setPlayPicCount(int displayCount) {
		this.playCount = displayCount;
	}

}
