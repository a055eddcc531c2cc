/*
 * A TextureView that plays video through a VideoPlayer on its own surface and moves and resizes
 * itself by animating x, y and the custom w and h properties. startPlay scales a rectangle given
 * in a 1920x1080 frame to the screen size stored in DataStore and starts the source. After 500 ms,
 * postAdjustPosion animates the view to that rectangle. If auto adjust is on, onVideoSizeChanged
 * cancels that pending move and fits and centers the view to the video's aspect instead. In
 * portrait the view is rotated -90 degrees, and coordinates are remapped to match. Progress and
 * completion from the player are relayed to an IPlayerListener.
 */
package com.branero.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import com.branero.tv.anim.AnimatorEndListener;
import com.branero.tv.cache.DataStore;
import com.branero.tv.utils.ShopUtils;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener, VideoPlayerListener {

    private static final String TAG = "MediaControler";
    /**
     * Null until onSurfaceTextureAvailable creates it; it is posted to the handler, so its run()
     * executes on the handler's looper thread.
     */
    private VideoPlayer mediaPlayerRunnable;

    /**
     * Receives onTimeChange and onPlayCompletion, relayed from the player's callbacks to this
     * view.
     */
    private IPlayerListener listener;

    private String currPath;

    /**
     * Set to true just before an auto-fit animation starts; the end listener posted from the
     * AnimatorSet puts it back to false.
     */
    private boolean isSzieChangeAdjuest = false;
    
    private ObjectAnimator animatorX;

    private ObjectAnimator animatorY;

    private ObjectAnimator animatorH;

    private ObjectAnimator animatorW;

    private AnimatorSet set;

    /**
     * Milliseconds for each adjustPosition call that changes the size, and for every
     * autoAdjustPosition call.
     */
    private int animDuration = 800;

    /**
     * Read once in init from DataStore; every scale and centering computation uses these values.
     */
    private int screenWidth, screenHeight;

    /**
     * Scaled rectangle from the last startPlay, consumed when postAdjustPosion runs.
     */
    private int sourceWidth, sourceHeight;

    private float sourceX, sourceY;

    /**
     * Backing values for the animated "w" and "h" properties; they hold only what setW/setH last
     * wrote and start at 0.
     */
    private int w, h;

    /**
     * new Handler() binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();

    float screenHeightPercent;

    float screenWidthPercent;

    private boolean isAudtoAdjust;

    public VideoPlayerView(Context context) {
        super(context);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet arg1) {
        super(context, arg1);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet arg1, int arg2) {
        super(context, arg1, arg2);
        init();
    }

    private void init() {
        screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
        screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
        // Ratios to a 1920x1080 reference; for a 1280x720 screen both are about 0.667.
        screenHeightPercent = screenHeight / (float) 1080;
        screenWidthPercent = screenWidth / (float) 1920;
        this.setSurfaceTextureListener(this);
        if (ShopUtils.isPortrait()) {
            this.setRotation(-90);
        }
        // ObjectAnimator finds setX/setY and setW/setH by property name, so renaming setW or setH
        // breaks the w and h animations. The 0 targets are replaced before each start.
        animatorX = ObjectAnimator.ofFloat(this, "x", 0);
        animatorY = ObjectAnimator.ofFloat(this, "y", 0);
        animatorH = ObjectAnimator.ofInt(this, "h", 0);
        animatorW = ObjectAnimator.ofInt(this, "w", 0);
        set = new AnimatorSet();
        set.setDuration(0);
        // The flag reset is posted to the view's queue, so it runs after the end callback returns
        // rather than inside it.
        set.addListener(new AnimatorEndListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                System.out.println("=====================onAnimationEnd");
                VideoPlayerView.this.post(new Runnable() {

                    @Override
                    public void run() {
                        System.out.println("=====================>动画完毕");
                        if (!isSzieChangeAdjuest) {
                            if (TextUtils.isEmpty(currPath)) {

                            }
                        }
                        isSzieChangeAdjuest = false;
                    }
                });
                super.onAnimationEnd(animation);
            }

        });
        // All four properties animate in parallel over the set's duration.
        set.playTogether(animatorX, animatorY, animatorH, animatorW);
    }

    public void setPlayerListener(IPlayerListener listener) {
        this.listener = listener;
        if (mediaPlayerRunnable != null) {
            // The player always reports to this view, which forwards to listener; re-registering
            // keeps the chain intact after a listener change.
            mediaPlayerRunnable.setPlayerListener(this);
        }
    }

    public void adjustPosition(int w, int h, float x, float y) {
        System.out.println("=====================>画面矫正");
        int duration = animDuration;
        // The no-change test compares w with the laid-out width, but compares h with the last
        // value set through setH.
        if (getWidth() == w && h == getH()) {
            System.out.println("=====================>画面无变化");
            // Only this call runs without animation; animDuration stays for later calls.
            duration = 0;
        }
        if (set != null) {
            // end() jumps any running animation to its final values, so the next animation starts
            // from the previous target.
            set.end();
        }
        if (ShopUtils.isPortrait()) {
            // The view rotates about its center, so the portrait rectangle is centered where the
            // rotated image should sit. Example: screenHeight 1080, x 100, y 200, w 400, h 300
            // gives newX 200, newY 580, center (350, 780), nx 150 and ny 630.
            float newX = y;
            float newY = screenHeight - x - w;
            float cx = newX + h / 2;
            float cy = newY + w / 2;

            float nx = cx - w / 2.0f;
            float ny = cy - h / 2.0f;
            animatorX.setFloatValues(nx);
            animatorY.setFloatValues(ny);
            animatorH.setIntValues(h);
            animatorW.setIntValues(w);
        } else {
            animatorX.setFloatValues(x);
            animatorY.setFloatValues(y);
            animatorH.setIntValues(h);
            animatorW.setIntValues(w);
        }

        animatorH.setDuration(0);
        animatorW.setDuration(0);
        set.setDuration(duration);
        set.start();
    }

    public void stop() {
        Log.d("cao_pl", "===========>stop");
        if (mediaPlayerRunnable != null)
            mediaPlayerRunnable.stop();
    }

    public int getW() {
        return w;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Each animation frame writes the layout params width and requests a new layout; the view must
     * already have layout params.
     */
    public void setW(int mWidth) {
        this.w = mWidth;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = mWidth;
        setLayoutParams(params);
    }

    public int getH() {
        return h;
    }

    public void setH(int mHeight) {
        this.h = mHeight;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = mHeight;
        setLayoutParams(params);
    }

    /**
     * isLoop becomes the auto-adjust flag. In portrait, width and x scale by the height ratio
     * because the view is rotated. Example, landscape on 1280x720: w 960, h 540, x 480, y 270
     * become 640, 360, 320 and 180.
     */
    public void startPlay(String path, int w, int h, float x, float y, boolean isLoop) {
        this.isAudtoAdjust = isLoop;
        this.currPath = path;
        int changeHeight = 0, changeWidth = 0;
        float changeY = 0, changeX = 0;
        System.out.println("=====================>开始准备播放============>" + w + "=======H==" + h + "===x==" + x + "====y===" + y);
        if (ShopUtils.isPortrait()) {
            changeWidth = (int) (w * screenHeightPercent);
            changeHeight = (int) (h * screenWidthPercent);
            changeY = y * screenWidthPercent;
            changeX = x * screenHeightPercent;
            System.out.println("=====================>开始准备播放============>" + changeWidth + "=======H==" + changeHeight + "===x==" + changeX + "====y==="
                    + changeY);
        } else {
            changeWidth = (int) (w * screenWidthPercent);
            changeHeight = (int) (h * screenHeightPercent);
            changeX = x * screenWidthPercent;
            changeY = y * screenHeightPercent;
        }
        this.sourceWidth = changeWidth;
        this.sourceHeight = changeHeight;
        this.sourceX = changeX;
        this.sourceY = changeY;
        play(path);
        // The move runs 500 ms later unless onVideoSizeChanged removes it first.
        handler.postDelayed(postAdjustPosion, 500);
    }

    /**
     * Reads the source fields when it runs, so it uses the latest startPlay values.
     * removeCallbacks drops every pending post of it.
     */
    Runnable postAdjustPosion = new Runnable() {

        @Override
        public void run() {
            System.out.println("=====================>开启线程动画");
            adjustPosition(sourceWidth, sourceHeight, sourceX, sourceY);

        }
    };

    public void play(String path) {
        // Before onSurfaceTextureAvailable there is no VideoPlayer. This and the other
        // control calls are then dropped, not queued.
        if (this.mediaPlayerRunnable != null)
            mediaPlayerRunnable.play(path);
    }

    public void pause() {
        if (this.mediaPlayerRunnable != null)
            mediaPlayerRunnable.pause();
    }

    public void resume() {
        if (this.mediaPlayerRunnable != null)
            mediaPlayerRunnable.start();
    }

    public void onSeek() {
    }

    public void seek(int mSec) {

        if (this.mediaPlayerRunnable != null)
            mediaPlayerRunnable.seekTo(mSec);
    }

    public boolean isPalying() {
        return mediaPlayerRunnable == null ? false : mediaPlayerRunnable.isPlaying();
    }

    public boolean isPause() {
        // Counts as paused only when the position is past 0 and the player is not playing; returns
        // false when there is no player.
        return mediaPlayerRunnable == null ? false : mediaPlayerRunnable.getCurrentPos() > 0 && !mediaPlayerRunnable.isPlaying();
    }

    public void release() {

        if (this.mediaPlayerRunnable != null)
            mediaPlayerRunnable.release();
    }

    /**
     * 
     * @return 获取视频的时长
     */
    public int getDuration() {
        // Returns 0 when there is no player yet.
        return mediaPlayerRunnable == null ? 0 : mediaPlayerRunnable.getDuration();
    }

    /**
     * 
     * @return 当前播放位置
     */
    public int getCurrentPos() {
        return mediaPlayerRunnable == null ? 0 : mediaPlayerRunnable.getCurrentPos();
    }

    public void onDestroy() {
        // Same effect as release().
        if (this.mediaPlayerRunnable != null)
            mediaPlayerRunnable.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        System.out.println("=====================>start init");
        // A new VideoPlayer is created for each available surface. It reports to this view, which
        // passes progress and completion on to the listener.
        if (this.mediaPlayerRunnable != null)
            mediaPlayerRunnable.release();
        this.mediaPlayerRunnable = new VideoPlayer(surface, this);
        this.mediaPlayerRunnable.setPlayerListener(this);
        handler.post(mediaPlayerRunnable);
        System.out.println("=====================>init over");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture on its own.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Each branch does its work inside View.post, so the layout changes run on the UI thread.
     * postAdjustPosion is removed before the fit starts, so the startPlay rectangle never
     * overrides the fitted one.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int videoWidth, final int videoHeight) {

        Log.d("cao_jx", "=====================>hight" + videoWidth + "=====" + videoHeight);

        // 画面是横的
        if (!ShopUtils.isPortrait()) {
            if (videoHeight > videoWidth && isAudtoAdjust) {
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        Log.d("cao_jx", "=====================>矫正");
                        // A portrait video is centered, scaled down to the screen height when it
                        // is taller than the screen.
                        float p = Math.min(1f, screenHeight / (float) videoHeight);
                        // Worked example: screen 1920x1080 and video 720x1280 give p 0.84375, fitW
                        // 607, fitH 1080, newX 657 and newY 0.
                        final int fitW = (int) (p * videoWidth);
                        final int fitH = (int) (p * videoHeight);
                        final int newX = screenWidth / 2 - fitW / 2;
                        final int newY = screenHeight / 2 - fitH / 2;
                        isSzieChangeAdjuest = true;
                        VideoPlayerView.this.post(new Runnable() {

                            @Override
                            public void run() {
                                handler.removeCallbacks(postAdjustPosion);
                                autoAdjustPosition(fitW, fitH, newX, newY);
                            }

                        });

                    }
                });
            } else {// 画面是横放的
                if (isAudtoAdjust) {
                    this.post(new Runnable() {

                        @Override
                        public void run() {
                            // Width is scaled to the screen width first; finalHeight holds the
                            // width and finalWidth holds the height, matching the argument order
                            // below. Example: a 640x480 video on 1920x1080 gives 1440 high, which
                            // is clamped to 1080, so the width becomes 1440 and newX is 240.
                            int finalHeight = screenWidth;
                            float p = screenWidth / (float) videoWidth;
                            int finalWidth = (int) (p * videoHeight);
                            if (finalWidth > screenHeight) {
                                finalWidth = screenHeight;
                                p = screenHeight / (float) videoHeight;
                                finalHeight = (int) (p * videoWidth);
                            }

                            handler.removeCallbacks(postAdjustPosion);
                            final int newX = screenWidth / 2 - finalHeight / 2;
                            final int newY = screenHeight / 2 - finalWidth / 2;

                            isSzieChangeAdjuest = true;

                            System.out.println("=====================================>" + videoWidth + "  " + videoHeight + "  " + finalHeight + " "
                                    + finalWidth);

                            autoAdjustPosition(finalHeight, finalWidth, newX, newY);

                        }
                    });

                }
            }
        } else {

            if (isAudtoAdjust) {
                this.post(new Runnable() {

                    @Override
                    public void run() {
                        Log.d("cao_jx", "=====================>矫正");
                        isSzieChangeAdjuest = true;
                        handler.removeCallbacks(postAdjustPosion);
                        VideoPlayerView.this.post(new Runnable() {

                            @Override
                            public void run() {
                                // Because the view is rotated, the video height is laid along
                                // screenWidth. Example: screen 1080x1920 and video 1280x720 give p
                                // 1.5, a 1920x1080 layout at (-420, 420), which fills the screen
                                // once rotated.
                                int finalHeight = screenWidth;
                                float p = screenWidth / (float) videoHeight;
                                int finalWidth = (int) (p * videoWidth);
                                Log.d("cao_jx", "=====================>矫正" + "===========p>" + p + "===========>" + finalHeight);
                                int newX = screenWidth / 2 - finalWidth / 2;
                                int newY = screenHeight / 2 - finalHeight / 2;

                                // If the scaled width exceeds screenHeight, the width is clamped
                                // to it, and the height and center are recomputed from the other
                                // axis.
                                if (finalWidth > screenHeight) {
                                    finalWidth = screenHeight;
                                    p = screenHeight / (float) videoWidth;
                                    finalHeight = (int) (p * videoHeight);
                                    Log.d("cao_jx", "=====================>矫正" + "===========p>" + p + "===========>" + finalHeight);
                                    newX = screenWidth / 2 - finalWidth / 2;
                                    newY = screenHeight / 2 - finalHeight / 2;
                                }

                                autoAdjustPosition(finalWidth, finalHeight, newX, newY);

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Takes the rectangle in layout coordinates with no portrait remap, because the
     * onVideoSizeChanged callers already computed it that way. It always animates for
     * animDuration.
     */
    public void autoAdjustPosition(int w, int h, float x, float y) {
        System.out.println("=====================>autoAdjustPosition画面矫正");
        if (set != null) {
            set.end();
        }
        if (ShopUtils.isPortrait()) {
            animatorX.setFloatValues(x);
            animatorY.setFloatValues(y);
            animatorH.setIntValues(h);
            animatorW.setIntValues(w);
        } else {
            animatorX.setFloatValues(x);
            animatorY.setFloatValues(y);
            animatorH.setIntValues(h);
            animatorW.setIntValues(w);
        }

        animatorH.setDuration(0);
        animatorW.setDuration(0);
        set.setDuration(animDuration);
        set.start();
    }

    /**
     * VideoPlayer polls once a second while playing: passed on as the listener's time tick.
     */
    @Override
    public void onProgress(int current, int total) {
        if (listener != null) {
            // Reports duration and position read back from the player rather than the values
            // passed in.
            listener.onTimeChange(getDuration(), getCurrentPos());
        }
    }

    /**
     * VideoPlayer reports the end of a source as onResumed().
     */
    @Override
    public void onResumed() {
        if (listener != null) {
            listener.onPlayCompletion();
        }
    }

    @Override
    public void onMessage(String text) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onBufferComplete() {
    }

    @Override
    public void onCompleted() {
    }
}
