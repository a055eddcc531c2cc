/*
 * Runs property animations on views: slides, fades and two-view swaps. The slide methods store the
 * caller's callback in a field, and the end listeners read it back when the set ends, so a newer
 * slide replaces the callback of one still running. The three swap methods share one set field and
 * do nothing while that set is running.
 */
package com.branero.tv.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class PlayAnimator {
	
	/**
	 * Created lazily by getInstance without locking.
	 */
	private static PlayAnimator instance = null;
	
	private AnimatorSet set;

    private ObjectAnimator slideOut;
    private ObjectAnimator slideIn;

    public static PlayAnimator getInstance(){
    	if(instance == null){
    		instance = new PlayAnimator();
    	}
    	
    	return instance;
    }
    /**
     * The callback from the latest slide, read by ShowOnEndListener and SlideOnEndListener when a
     * slide ends.
     */
    AnimatorEndListener callback;
    public void slideInFromX(final View view,float start,float end,AnimatorEndListener callbak) {
    	
    	AnimatorSet set = new AnimatorSet();
    	this.callback = callbak;
    	if(set != null)
    	set.end();
    	// Made visible before the animation starts so that the slide can be seen from its first
    	// frame.
    	view.setVisibility(View.VISIBLE);
		// Moves from start to end while alpha rises from 0.9 to 1, over 300 ms with linear timing.
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", start,end);
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.9f,1.0f);
		
		set.setDuration(300);
		set.addListener(new SlideOnEndListener(this,view));
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(animatorX,animatorAlpha);
		set.start();
	}
    
    ObjectAnimator alphaAnimator;
    /**
     * The animator is kept in alphaAnimator so that getAlphaAnimator can return it. A null
     * listener is allowed.
     */
    public void fadeAlpha(View view, float from, float to, AnimatorEndListener l, int totalTime) {
    	alphaAnimator = ObjectAnimator.ofFloat(view, "alpha",from ,to);
    	alphaAnimator.setDuration(totalTime);
    	if(l != null)   	
    		alphaAnimator.addListener(l);    	
    	alphaAnimator.setInterpolator(new LinearInterpolator());    	
    	alphaAnimator.start();
    }
	
	/**
	 * 淡出
	 * @param view
	 * @param listener
	 */
	public void fadeOut(View view, AnimatorEndListener listener, int totalTime, float from, float to) {
		ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", from,to);
		fadeAnimator.setDuration(totalTime);
		fadeAnimator.addListener(new AlphaEndListener(this, listener, to, view));
		fadeAnimator.setInterpolator(new AccelerateInterpolator());
		fadeAnimator.start();
	}
	
	public void slideHorizontal(final View view, int width, boolean toLeftAnim,AnimatorEndListener callbak) {
    	
		ObjectAnimator animatorX;
    	AnimatorSet set = new AnimatorSet();
    	Log.d("animlog", "==============>"+"toLeftAnim"+toLeftAnim);
    	this.callback = callbak;
    	if(set != null)
    		set.end();
    	view.setVisibility(View.VISIBLE);
		
    	// When true, the view moves from width to 0 and enters from the right; when false, it
    	// moves from 0 to width and leaves to the right. For example, width 1920 means a 1920 px
    	// travel.
    	if(toLeftAnim){
    		animatorX = ObjectAnimator.ofFloat(view, "translationX", width,0);
    	}else{
    		animatorX = ObjectAnimator.ofFloat(view, "translationX", 0,width);
    	}
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.9f,1.0f);
		
		set.setDuration(300);
		set.addListener(new ShowOnEndListener(this,view));
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(animatorX,animatorAlpha);
		set.start();
    }
    
    /**
     * view2 slides left by its own width while view1 comes in from the right, over 500 ms. A call
     * made while an earlier swap is still running is dropped, not queued. Widths are read at call
     * time, and getWidth gives 0 before layout.
     */
    public void swapViews(View view1, View view2) {
    	if(set ==null || !set.isRunning()){
    		set = new AnimatorSet();
            slideOut = ObjectAnimator.ofFloat(view2, "translationX",0 , -view2.getWidth());
            slideIn = ObjectAnimator.ofFloat(view1, "translationX",view1.getWidth() , 0);
            set.addListener(new HideOnEndListener(this,view2));
		    set.setDuration(500);
		    set.setInterpolator(new AccelerateDecelerateInterpolator());
		    set.playTogether(slideOut, slideIn);
		    set.start();
            
    	}
    }
    
    /**
     * Moves like swapViews, but the caller's listener takes the place of hiding view2.
     */
    public void swapViewsWithListener(View view1, View view2, AnimatorEndListener listener) {
    	if(set ==null || !set.isRunning()){
    		set = new AnimatorSet();
            slideOut = ObjectAnimator.ofFloat(view2, "translationX",0 , -view2.getWidth());
            slideIn = ObjectAnimator.ofFloat(view1, "translationX",view1.getWidth() , 0);
            set.addListener(listener);
		    set.setDuration(500);
		    set.setInterpolator(new AccelerateDecelerateInterpolator());
		    set.playTogether(slideOut, slideIn);
		    set.start();  		
    	}
    }
    
    /**
     * Returns the animator from the latest fadeAlpha call, or null before the first one.
     */
    public ObjectAnimator getAlphaAnimator(){
    	return alphaAnimator;
    }
    
    /**
     * Runs the mirror of swapViews: view2 leaves to the right while view1 comes in from the left.
     */
    public void swapViewsReverse(View view1, View view2, AnimatorEndListener listener) {
    	if(set ==null || !set.isRunning()){
    		set = new AnimatorSet();
            slideOut = ObjectAnimator.ofFloat(view2, "translationX",0 , view2.getWidth());
            slideIn = ObjectAnimator.ofFloat(view1, "translationX",-view1.getWidth() , 0);
            set.addListener(listener);
		    set.setDuration(500);
		    set.setInterpolator(new AccelerateDecelerateInterpolator());
		    set.playTogether(slideOut, slideIn);
		    set.start();
    	}
    }
    
    
}
