/*
 * TextureView that plays a video through a VideoPlayer created once its SurfaceTexture is
 * available, and places itself on screen by animating x, y and its layout width and height
 * together. setSourceWithLayout scales the requested rectangle from a 1920 × 1080 design space to
 * the stored screen size, stores it as the target and, unless preparing is set, starts playback.
 * onVideoSizeChanged later posts one of the fit tasks, chosen by orientation and the video's
 * shape. When PlaybackUtils.applyOrientation() is true the view is rotated and positions are
 * converted to the rotated coordinate system. Playback calls made before the surface exists do
 * nothing because player is still null.
 */
package com.branero.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.branero.tv.R;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

/**
 * 基于TextureView的视频播放控件，支持旋转和位置调整
 */
public class VerticalVideoPlayerView extends TextureView implements MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener, VideoPlayerControl {
    /**
     * Screen size without bars, read from DataStore in initView.
     */
    int screenWidth, screenHeight;
    /**
     * Rectangle from the last setSourceWithLayout call, already scaled to screen pixels.
     */
    int targetWidth, targetHeight;
    float targetX, targetY;
    private boolean preparing;
    private boolean fadeIn;

    private VideoPlayer player;
    private ObjectAnimator xAnimator, yAnimator, hAnimator, wAnimator;
    private int videoWidth, videoHeight;
    private AnimatorSet animatorSet;
    VideoPlayerListener playerListener;
    boolean sizeFixed = false;
    private int animDuration = 0;
    /**
     * Scale factors from the 1920 × 1080 design space: widthRatio is screen height / 1080 and
     * heightRatio is screen width / 1920.
     */
    float widthRatio, heightRatio;

    public VerticalVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerticalVideoPlayerView(Context context) {
        super(context);
        initView();
    }

    public VerticalVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.upgrade_bg_2);
        screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
        screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");

        // On a 1280 × 720 screen both ratios come out as 720 / 1080 = 1280 / 1920 ≈ 0.667.
        widthRatio = (float) screenHeight / 1080;
        heightRatio = (float) screenWidth / 1920;
        setSurfaceTextureListener(this);
        if (PlaybackUtils.applyOrientation()) {
            setRotation(Constants.angleRotateLeft);
        }
        // The "h" and "w" properties resolve to setH and setW, so every animated value also
        // updates the layout params.
        this.xAnimator = ObjectAnimator.ofFloat(this, "x", new float[] { 0 });
        this.yAnimator = ObjectAnimator.ofFloat(this, "y", new float[] { 0 });
        this.hAnimator = ObjectAnimator.ofInt(this, "h", new int[] { 0 });
        this.wAnimator = ObjectAnimator.ofInt(this, "w", new int[] { 0 });
        this.animatorSet = new AnimatorSet();
        this.animatorSet.setDuration(0);
        this.animatorSet.addListener(new VerticalAnimEndListener(this));
        // All four animators run together, and VerticalAnimEndListener receives the set's end
        // callback.
        this.animatorSet.playTogether(new Animator[] { this.xAnimator, this.yAnimator, this.hAnimator,
                this.wAnimator });
    }

    @Override
    public void release() {
        Log.d("cao_pl", "===========>stop");
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void seekTo(int seek) {
        if (player != null) {
            player.seekTo(seek);
        }
    }

    /**
     * Field initialisers run after the superclass constructor, so getContext() is already
     * available here; the handler runs on the main looper.
     */
    Handler handler = new VerticalPlayerHandler(this, getContext().getMainLooper());

    public void adjustPosition(int width, int height, float x, float y) {
        System.out.println("=====================>画面矫正");
        // Compares against the current view width and the height last set through setH; an
        // unchanged size forces a zero-length move.
        if (this.getWidth() == width && height == this.getH()) {
            System.out.println("=====================>画面无变化");    
            animDuration = 0;
        }
        if (this.animatorSet != null) {
            // Ending a running set first jumps its animators to their end values, so a new target
            // never starts from a half-finished move.
            this.animatorSet.end();
        }
        if (PlaybackUtils.applyOrientation()) {
            // 旋转后坐标系互换，先求中心点再换算左上角
            float currentXo = (height / 2 + y);
            float currentYo = (width / 2 + (this.screenHeight - x - width));
            // Example: screen height 1080, width 400, height 300, x 100, y 50 gives a centre of
            // (200, 780) and a top-left of (0, 630).
            currentXo -= (float) width / 2;
            currentYo -= (float) height / 2;

            float deltaX = currentXo;
            float deltaY = currentYo;
            // For a 90° rotation x is mirrored across the screen width, e.g. 1920 − 0 − 400 = 1520
            // for the example above; any other angle uses the converted value directly.
            if (Constants.angleRotateLeft == 90) {
                deltaX = this.screenWidth - currentXo - width;
                this.xAnimator.setFloatValues(new float[] {
                        deltaX
                });
            } else {
                deltaX = currentXo;
                this.xAnimator.setFloatValues(new float[] { deltaX
                });
            }
            this.yAnimator.setFloatValues(new float[] { deltaY
            });
            this.hAnimator.setIntValues(new int[] { height
            });
            this.wAnimator.setIntValues(new int[] { width
            });
            // Without fade-in, a 400 ms fade from transparent to opaque starts here, and the fade
            // at the end of the method starts as well.
            if (!fadeIn) {
                ObjectAnimator.ofFloat(this, "alpha", new float[] { 0, 1 })
                .setDuration(400).start();
            }
        } else {

            this.xAnimator.setFloatValues(new float[] { x
            });
            this.yAnimator.setFloatValues(new float[] { y
            });
            this.hAnimator.setIntValues(new int[] { height
            });
            this.wAnimator.setIntValues(new int[] { width
            });
        }
        this.hAnimator.setDuration(0);
        this.wAnimator.setDuration(0);
        this.animatorSet.setDuration(animDuration);
        this.animatorSet.start();
        
        // Every call ends with a 400 ms fade from fully transparent to opaque, even when the
        // rectangle is unchanged.
        ObjectAnimator.ofFloat(this, "alpha", new float[] { 0, 1 })
                .setDuration(400).start();
    }

    @Override
    public void setSource(String pathPlay) {

        // Ignored until the surface has created the player; otherwise remembers the path for
        // isSourceValid and reset.
        if (player != null) {
            videoPath = pathPlay;
            player.play(pathPlay);
        }
    }

    String videoPath;

    @Override
    public void setSourceWithLayout(String pathPlay, int width, int height, float x, float y, boolean fadeIn) {
        this.fadeIn = fadeIn;
        this.videoPath = pathPlay;
        if (fadeIn) {
            // Starting fully transparent means the view stays invisible until a later alpha
            // animation fades it in.
            setAlpha(0);
        }
        if (PlaybackUtils.applyOrientation()) {
            // With rotation, width scales by widthRatio, height by heightRatio, x by widthRatio
            // and y by heightRatio; the int casts truncate toward zero.
            int currentHeight = (int) ((float) heightRatio * height);
            int currentWidth = (int) ((float) widthRatio * width);

            float currentYo = heightRatio * y;
            float currentXo = widthRatio * x;
            System.out.println("=====================>开始准备播放============>" + currentWidth
                    + "=======H==" + currentHeight + "===x==" + currentXo + "====y===" + currentYo);
            width = currentWidth;
            height = currentHeight;
            y = currentYo;
            x = currentXo;
        } else {
            // Without rotation the ratios swap roles: on a 1280 × 720 screen a 960 × 540 request
            // at (300, 150) becomes 640 × 360 at (200, 100).
            int currentHeight = (int) ((float) heightRatio * width);
            int currentWidth = (int) ((float) widthRatio * height);

            float currentXo = heightRatio * x;
            float currentYo = widthRatio * y;
            width = currentHeight;
            height = currentWidth;
            y = currentYo;
            x = currentXo;
        }
        System.out.println("=====================>转换后============>" + width
                + "=======H==" + height + "===x==" + heightRatio + "====y===" + widthRatio);
        this.targetWidth = width;
        this.targetHeight = height;
        this.targetX = x;
        this.targetY = y;
        // While preparing is true only the target rectangle is stored and nothing plays.
        if (!preparing) {
            if (player != null) {
                videoPath = pathPlay;
                // 视频再次准备播放
                handler.postDelayed(startTask, 0);
                // When called on the main thread, the posted startTask runs only after play() has
                // returned.
                player.play(pathPlay);
            }
        }

    }

    @Override
    public void setMuted(boolean b) {
        this.preparing = b;
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Same animated move as adjustPosition, but x and y are used as given in both orientations,
     * without the centre conversion, the mirroring or the unchanged-size check.
     */
    public void autoAdjustPosition(int width, int height, float x, float y) {
        System.out.println("=====================>autoAdjustPosition画面矫正");
        if (this.animatorSet != null) {
            this.animatorSet.end();
        } else {

            this.animatorSet = new AnimatorSet();
        }
        if (PlaybackUtils.applyOrientation()) {
            float deltaX =  x;
            float deltaY =  y;
            this.xAnimator.setFloatValues(new float[] { deltaX
            });
            this.yAnimator.setFloatValues(new float[] { deltaY
            });
            this.hAnimator.setIntValues(new int[] { height
            });
            this.wAnimator.setIntValues(new int[] { width
            });

        } else {

            this.xAnimator.setFloatValues(new float[] { x
            });
            this.yAnimator.setFloatValues(new float[] { y
            });
            this.hAnimator.setIntValues(new int[] { height
            });
            this.wAnimator.setIntValues(new int[] { width
            });
        }
        this.hAnimator.setDuration(0);
        this.wAnimator.setDuration(0);
        this.animatorSet.setDuration(animDuration);
        this.animatorSet.start();
        ObjectAnimator.ofFloat(this, "alpha", new float[] { 0, 1 })
                .setDuration(400).start();
    }

    @Override
    public boolean isSourceValid(String pathPlay) {

        // True only when pathPlay equals the last stored path and the player is currently playing;
        // a null pathPlay with a stored path throws NullPointerException.
        return videoPath != null && pathPlay.equals(videoPath) && isPlaying();
    }

    @Override
    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    Runnable startTask = new VerticalAnimStartTask(this);

    @Override
    public void stop() {
        // Only fades the view out over 200 ms; playback itself is stopped by release.
        ObjectAnimator.ofFloat(this, "alpha", new float[] { 1, 0 })
                .setDuration(200).start();
    }

    @Override
    public void reset() {
        if (player != null) {
            // 视频再次准备播放
            handler.postDelayed(startTask, 0);
            // Plays the last stored videoPath again, with startTask posted first as in
            // setSourceWithLayout.
            player.play(videoPath);
        }
    }

    @Override
    public int getCurrentPos() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void setSurfaceCtrlView(View v) {

    }

    public int getH() {
        // Height last set through setH, which adjustPosition compares against; 0 until the first
        // animation runs.
        return videoHeight;
    }

    public void setH(int value) {
        this.videoHeight = value;
        // Called for each value from hAnimator, so getLayoutParams() must already be non-null when
        // it runs; setW below has the same requirement.
        ViewGroup.LayoutParams para = getLayoutParams();
        para.height = value;
        setLayoutParams(para);
    }

    public int getW() {
        return videoWidth;
    }

    public void setW(int value) {
        this.videoWidth = value;
        ViewGroup.LayoutParams para = getLayoutParams();
        para.width = value;
        setLayoutParams(para);
    }

    @Override
    public void setPlayerListener(VideoPlayerListener l) {
        this.playerListener = l;
        // The listener is also stored so that a player created later in onSurfaceTextureAvailable
        // receives it.
        if (player != null) {
            player.setPlayerListener(l);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        System.out.println("=====================>start init");
        // Each available surface creates a new VideoPlayer, which is then posted to the main
        // handler as a Runnable.
        player = new VideoPlayer(surface, this);
        player.setPlayerListener(playerListener);
        handler.post(player);
        System.out.println("=====================>init over");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false means the SurfaceTexture is not released automatically after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
            int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        handler.removeMessages(123);
        // Removing any pending message 123 before sending it again keeps only one queued, so a
        // burst of size changes yields a single message 200 ms after the last.
        handler.sendEmptyMessageDelayed(123, 200);
        Log.d("cao_jx", "=====================>hight" + width + "=====" + height);

        if (!PlaybackUtils.applyOrientation()) {

            Log.d("surface", "=====================>onVideoSizeChanged");
            // Without rotation a portrait video (height > width) gets VerticalFitWidthTask and any
            // other shape VerticalChangeSizeTask; with rotation every shape gets
            // VerticalFitHeightTask. The fit tasks receive height before width. Nothing is posted
            // unless fadeIn was requested in setSourceWithLayout.
            if ((height > width)) {
                if(fadeIn){
                post(new VerticalFitWidthTask(this, height, width));
                }
            } else if (fadeIn) {

                post(new VerticalChangeSizeTask(this, width, height));
            }
        } else {
            if (fadeIn) {
                post(new VerticalFitHeightTask(this, height, width));
            }
        }
    }

}
