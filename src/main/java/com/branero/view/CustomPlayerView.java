/*
 * Plays a local video file with ExoPlayer onto this TextureView, and moves and resizes the view
 * with four zero-length animators over x, y and the "h"/"w" properties. Callers set a
 * PlayerStateCallback, call prepare with a file path, then call startPlayback. releasePlayer tears
 * the player down and keeps its window index and position for the next prepare. Layout values come
 * in 1920x1080 design units and are scaled to the screen size stored in DataStore. When
 * PlaybackUtils.applyOrientation() is true the view is rotated and the axes are swapped, and
 * player events are passed on to the callback as onStart, onStop and onError.
 */
package com.branero.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.pp2.C;
import com.google.android.pp2.DefaultRenderersFactory;
import com.google.android.pp2.ExoPlaybackException;
import com.google.android.pp2.ExoPlayer;
import com.google.android.pp2.ExoPlayerFactory;
import com.google.android.pp2.PlaybackParameters;
import com.google.android.pp2.SimpleExoPlayer;
import com.google.android.pp2.Timeline;
import com.google.android.pp2.extractor.DefaultExtractorsFactory;
import com.google.android.pp2.mediacodec.MediaCodecRenderer;
import com.google.android.pp2.mediacodec.MediaCodecUtil;
import com.google.android.pp2.source.BehindLiveWindowException;
import com.google.android.pp2.source.ExtractorMediaSource;
import com.google.android.pp2.source.TrackGroupArray;
import com.google.android.pp2.trackselection.AdaptiveTrackSelection;
import com.google.android.pp2.trackselection.DefaultTrackSelector;
import com.google.android.pp2.trackselection.MappingTrackSelector;
import com.google.android.pp2.trackselection.TrackSelectionArray;
import com.google.android.pp2.upstream.DataSource;
import com.google.android.pp2.upstream.DefaultBandwidthMeter;
import com.google.android.pp2.upstream.DefaultDataSourceFactory;
import com.google.android.pp2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.pp2.upstream.HttpDataSource;
import com.branero.tv.R;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CustomPlayerView extends TextureView implements MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, ExoPlayer.EventListener {

    /**
     * Static, so every instance shares one bandwidth estimate; it feeds both the data source
     * factories and the adaptive track selection built in prepare.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;
    private ObjectAnimator xAnimator, yAnimator, heightAnimator, widthAnimator;
    private AnimatorSet animatorSet;
    private int videoWidth, videoHeight;

    /**
     * Screen size without the system bar, read once in init; the rotated layout math uses
     * screenHeight along the x axis and screenWidth along the y axis.
     */
    int screenWidth, screenHeight;

    /**
     * Ratios of the screen size to the 1920x1080 design size, e.g. a 1280x720 screen gives 0.6667
     * for both.
     */
    private float heightScale, widthScale;
    private int scaledWidth, scaledHeight;
    private float posX, posY;
    /**
     * Set by prepare; when true the file is measured and a size task is posted, and the same value
     * is reused when an error makes prepare run again.
     */
    private boolean measureOnLoad;

    boolean initialized = false;
    private DataSource.Factory dataSourceFactory;
    /**
     * Filled by savePlaybackPosition when the player is released; C.INDEX_UNSET makes prepare tell
     * the player to reset its position.
     */
    private int windowIndex;
    private long position;
    private String videoPath;

    private int animationDuration = 0;
    /**
     * Index of the last renderer found with audio tracks; stays -1 until getRendererIndex finds
     * one.
     */
    private int audioRendererIndex = -1;
    PlayerStateCallback playerListener;
    /**
     * Carries message 100, which is sent 20 seconds after the first ready state and removed on
     * later ready states, on errors and on release.
     */
    private Handler messageHandler = new CustomPlayerErrorHandler(this);
    SimpleExoPlayer.VideoListener videoListener = new CustomPlayerVideoListener(this);
    /**
     * Guards the first STATE_READY after each prepare, so the setup and onStart run once per
     * prepare.
     */
    boolean playbackReady = false;

    public CustomPlayerView(Context context) {
        super(context);
        init();
    }

    public CustomPlayerView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public CustomPlayerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    public static String buildUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // Result has the form name/versionName (Linux;Android release) followed by the library
        // tag; versionName becomes "?" when the package lookup fails.
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/2.4.3";
    }

    /**
     * True only for source errors whose cause chain, walked to its end, holds a
     * BehindLiveWindowException; other error types return false at once.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs from every constructor: it clears the saved position, computes the scale factors and
     * builds the animator set that moves and sizes this view.
     */
    private void init() {
        resetPlaybackPosition();
        screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
        screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
        heightScale = screenHeight / 1080.0F;
        widthScale = screenWidth / 1920.0F;
        setSurfaceTextureListener(this);
        // Rotating the whole view is why layoutVideo and animateToBounds swap axes in this mode.
        if (PlaybackUtils.applyOrientation()) {
            setRotation(Constants.angleRotateLeft);
        }
        // ObjectAnimator finds setH/setW and getH/getW through the names "h" and "w", so renaming
        // those methods would stop resizing without any compile error.
        xAnimator = ObjectAnimator.ofFloat(this, "x", 0);
        yAnimator = ObjectAnimator.ofFloat(this, "y", 0);
        heightAnimator = ObjectAnimator.ofInt(this, "h", screenHeight);
        widthAnimator = ObjectAnimator.ofInt(this, "w", screenWidth);
        animatorSet = new AnimatorSet();
        // Zero duration makes each start jump straight to the target bounds; animateToBounds sets
        // it again from animationDuration.
        animatorSet.setDuration(0);
        animatorSet.playTogether(xAnimator, yAnimator, heightAnimator, widthAnimator);
    }

    /**
     * A window that cannot be seeked stores C.TIME_UNSET instead of a position, and negative
     * positions are clamped to 0.
     */
    private void savePlaybackPosition() {
        if (player != null) {
            windowIndex = player.getCurrentWindowIndex();
            position = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                    : C.TIME_UNSET;
        }
    }

    private void resetPlaybackPosition() {
        windowIndex = C.INDEX_UNSET;
        position = C.TIME_UNSET;
    }

    /**
     * Stores rather than returns: audioRendererIndex gets the index of the last audio renderer
     * that has tracks, while video and text renderers are only logged. It needs the trackSelector
     * from the current prepare.
     */
    private void getRendererIndex() {
        if (player != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                for (int i = 0; i < mappedTrackInfo.length; ++i) {
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                    Logger.debug(this, "mappedTrackInfo.length> " + i);
                    // Renderers with no track groups are skipped, so a file without audio leaves
                    // audioRendererIndex unchanged.
                    if (trackGroups.length != 0) {
                        switch (player.getRendererType(i)) {
                            case C.TRACK_TYPE_AUDIO:
                                audioRendererIndex = i;
                                Logger.debug(this, "get rander TRACK_TYPE_AUDIO ==> " + i);
                                break;
                            case C.TRACK_TYPE_VIDEO:
                                Logger.debug(this, "get rander TRACK_TYPE_VIDEO ==> " + i);
                                break;
                            case C.TRACK_TYPE_TEXT:
                                Logger.debug(this, "get rander TRACK_TYPE_TEXT ==> " + i);
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns a new DataSource factory.
     *
     * @param bandwidthMeter A {@link DefaultBandwidthMeter} to obtain current bandwidth estimates,
     *                       or null.
     * @return A new DataSource factory.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(getContext(), bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * With no player, because it was never prepared or was released when playback ended, onStop is
     * reported instead. playerListener is not null-checked here, so it must be set first.
     */
    public void startPlayback() {
        if (player == null) {
            Log.d("linkc", "startplay  change comp");
            playerListener.onStop();
        } else {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Acts only when prepare was called with measureOnLoad, and post queues the task on the UI
     * thread instead of running it inside prepare. In normal mode a portrait video passes its
     * sizes swapped to LandscapeSizeTask, e.g. 1080x1920 is posted as (1920, 1080).
     */
    public void applyVideoSize(int width, int height) {
        Log.d("cao_jx", "=====================>hight" + width + "=====" + height);
        if (!PlaybackUtils.applyOrientation()) {
            Log.d("state", "=====================>onVideoSizeChanged");
            if (height > width) {
                if (measureOnLoad) {
                    post(new LandscapeSizeTask(this, height, width));
                }
            } else {
                if (measureOnLoad) {
                    post(new ScreenSizeTask(this, width, height));
                }
            }
        } else {
            if (measureOnLoad) {
                post(new RotatedSizeTask(this, width, height));
            }
        }
    }

    /**
     * Moves this view to (posX, posY) and sizes it to width x height in screen pixels by
     * retargeting the shared animators. In rotated mode x and y of a rotated view refer to its
     * unrotated box. E.g. screenHeight 1080, width 400, height 200, posX 100 and posY 50 give x =
     * 50+100-200 = -50 and y = (1080-100-400)+200-100 = 680. At 90 degrees, x then becomes
     * screenWidth + 50 - 400.
     */
    public void animateToBounds(int width, int height, float posX,
                                float posY) {
        // When the size already matches, the move runs with no duration.
        if (this.getWidth() == width && height == this.getH()) {
            animationDuration = 0;
        }
        if (animatorSet != null) {
            // end() jumps any running move to its final values, so the new targets start from a
            // settled state.
            animatorSet.end();
        }
        if (PlaybackUtils.applyOrientation()) {
            // The half sizes mix integer division (height / 2, width / 2) with float division, so
            // odd sizes shift the result by half a pixel.
            posY = posY + height / 2;
            posX = screenHeight - posX - width;
            posX = posX + width / 2;
            posY = posY - width / 2.0F;
            posX = posX - height / 2.0F;
            if (Constants.angleRotateLeft == 90) {
                posY = screenWidth - posY - width;
            }
            // The axes are swapped here: the computed posY drives x and posX drives y.
            xAnimator.setFloatValues(posY);
            yAnimator.setFloatValues(posX);
            heightAnimator.setIntValues(height);
            widthAnimator.setIntValues(width);
            Log.d("adjust", width + "    " + height);
            // Only in rotated mode and only when the file was not measured on load, the
            // zero-length alpha animation makes the view fully opaque straight away.
            if (!measureOnLoad) {
                ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(0).start();
            }
        } else {
            xAnimator.setFloatValues(posX);
            yAnimator.setFloatValues(posY);
            heightAnimator.setIntValues(height);
            widthAnimator.setIntValues(width);
        }
        heightAnimator.setDuration(0);
        widthAnimator.setDuration(0);
        animatorSet.setDuration(animationDuration);
        animatorSet.start();
    }

    /**
     * Reads width and height from the file's metadata on the calling thread, so prepare waits for
     * it, then passes them to applyVideoSize. A missing key gives null and Integer.valueOf throws;
     * like any other failure this is only logged and no size task is posted. The retriever is
     * released in every case.
     */
    public void measureVideoSize(String videoPath) {
        long start = System.currentTimeMillis();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Logger.debug("states", "start measus");
            if (videoPath != null) {
                Map<String, String> map = new HashMap<>();
                retriever.setDataSource(videoPath);
            }
            String width =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Logger.debug("states", "width " + width + " h " + height);
            applyVideoSize(Integer.valueOf(width), Integer.valueOf(height));
        } catch (Exception e) {
            Log.e("linkPlay", "MediaMetadataRetriever exception " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e("linkPlay", "MediaMetadataRetriever release exception " + e);
            }
        }
        Logger.debug(this, "muser size  time " + (System.currentTimeMillis() - start));
    }

    /**
     * Replaces any current player with a new one that renders into this view; releasePlayer saves
     * the old player's window index first. A missing file still builds the player, but it is never
     * prepared and the listener gets "lost".
     */
    public void prepare(String videoPath, boolean measureOnLoad) {
        this.measureOnLoad = measureOnLoad;
        playbackReady = false;
        Logger.debug(this, "rest player" + screenWidth + screenHeight);
        if (player != null) {
            player.clearVideoSurface();
            releasePlayer();
        }
        this.videoPath = videoPath;
        // true hands the shared bandwidthMeter to both the default and the HTTP data source
        // factories.
        this.dataSourceFactory = buildDataSourceFactory(true);

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Extension renderers are off, so only the library's built-in renderers are used.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getContext(), null,
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF), trackSelector);
        player.addListener(this);
        player.setVideoListener(videoListener);
        player.setVideoTextureView(this);
        File sdcard = new File(videoPath);
        if (!sdcard.exists()) {
            if (playerListener != null) {
                playerListener.onError("lost");
            }
        } else {
            // Measuring happens before the media source is built, so the size task is queued
            // before playback starts.
            if (measureOnLoad)
                measureVideoSize(videoPath);
            // A window index saved from a released player keeps the position; with none, the
            // player is told to reset to the start.
            boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
            Uri uri = Uri.fromFile(sdcard);
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory,
                    new DefaultExtractorsFactory(), messageHandler, null);
            player.prepare(mediaSource, !haveStartPosition, false);
        }
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        String userAgent = buildUserAgent(getContext(), "sholink");
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Cancels message 100 first so it no longer fires after release; with no player, only that and
     * the drawable refresh happen.
     */
    public void releasePlayer() {
        messageHandler.removeMessages(100);
        refreshDrawableState();
        if (player != null) {
            // The position is read before release(), because a released player can no longer be
            // asked for it.
            savePlaybackPosition();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Converts a layout in 1920x1080 design units to screen pixels, e.g. width 960 and posX 480 on
     * a 1280 wide screen give 640 and 320. In rotated mode the scales swap, so width uses
     * heightScale and height uses widthScale, because the view's width then lies along the
     * screen's vertical axis.
     */
    public void layoutVideo(int width, int height, float posX, float posY) {
        if (PlaybackUtils.applyOrientation()) {
            scaledHeight = (int) (widthScale * height);
            scaledWidth = (int) (heightScale * width);
            this.posY = widthScale * posY;
            this.posX = heightScale * posX;
        } else {
            scaledWidth = (int) (widthScale * width);
            scaledHeight = (int) (heightScale * height);
            this.posX = widthScale * posX;
            this.posY = heightScale * posY;
        }
        animateToBounds(scaledWidth, scaledHeight, this.posX, this.posY);
    }

    /**
     * Applies the given bounds as screen pixels, with no scaling or rotation math, then makes the
     * view fully opaque at once.
     */
    public void showWithAnimation(int width, int height, float posX,
                                  float posY) {
        if (animatorSet != null) {
            animatorSet.end();
        } else {
            animatorSet = new AnimatorSet();
        }
        if (PlaybackUtils.applyOrientation()) {

            xAnimator.setFloatValues(posX);
            yAnimator.setFloatValues(posY);
            heightAnimator.setIntValues(height);
            widthAnimator.setIntValues(width);
        } else {
            xAnimator.setFloatValues(posX);
            yAnimator.setFloatValues(posY);
            heightAnimator.setIntValues(height);
            widthAnimator.setIntValues(width);
        }
        heightAnimator.setDuration(0);
        widthAnimator.setDuration(0);
        animatorSet.setDuration(animationDuration);
        animatorSet.start();
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(0).start();
    }

    /**
     * Return the size last set through setH and setW; the "h" and "w" animators, given one target
     * value, read these as their start values.
     */
    public int getH() {
        return videoHeight;
    }

    public int getW() {
        return videoWidth;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Empty
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParevaametrs) {
        // Empty
    }

    /**
     * Reports each error to the listener once: decoder setup failures as a localized message,
     * other errors as e.toString(). Errors behind the live window instead reset the position and
     * call prepare again with the same path and measure flag.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        String errorString = null;
        messageHandler.removeMessages(100);
        Log.d("state", "onPlayerError==> " + e.toString());
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                // With no decoder name, no decoder was found; the message depends on whether
                // querying decoders failed or a secure decoder was required.
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = getContext().getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getContext().getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getContext().getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    // A named decoder that failed to start reports "decoder_init" and returns
                    // early, so no position is saved.
                    errorString = getContext().getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
                    showToast(errorString);
                    if (playerListener != null) {
                        playerListener.onError("decoder_init");
                    }
                    return;
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
            if (playerListener != null) {
                playerListener.onError(errorString);
            }
        }
        if (isBehindLiveWindow(e)) {
            resetPlaybackPosition();
            prepare(videoPath, measureOnLoad);
        } else {
            // Keeps the window index and position for the next prepare.
            savePlaybackPosition();
            if (errorString == null && playerListener != null) {
                playerListener.onError(e.toString());
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d("state", "state==> " + playWhenReady + playbackState);
        // Ending releases the player without saving its position and reports onStop; trackSelector
        // stays set.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            player.release();
            player = null;
            if (playerListener != null) {
                Log.d("linkc", "state change comp");
                playerListener.onStop();
            }
        } else if (playbackState == ExoPlayer.STATE_READY) {
            Log.d("state", "start ready ==> " + playbackState + playWhenReady);
            // Only the first ready state after prepare does the setup: the audio renderer is
            // disabled so the video plays without sound, message 100 is armed for 20 seconds,
            // onStart fires and CustomPlayerShowTask is posted. A later ready state, or one with
            // no listener, just cancels message 100.
            if (playerListener != null && !playbackReady) {
                getRendererIndex();
                if (audioRendererIndex > -1) {
                    Logger.debug(this, "rendererIndex=============>" + audioRendererIndex);
                    trackSelector.setRendererDisabled(audioRendererIndex, true);
                    // Clearing overrides after disabling drops any manual track choice for that
                    // renderer.
                    trackSelector.clearSelectionOverrides(audioRendererIndex);
                }
                messageHandler.sendEmptyMessageDelayed(100, 20000L);
                playbackReady = true;
                Log.d("linkplay", "start send ready msg  view");
                playerListener.onStart();
                messageHandler.post(new CustomPlayerShowTask(this));
            } else {
                messageHandler.removeMessages(100);
            }
        }
    }

    @Override
    public void onPositionDiscontinuity() {
        // Empty
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("linkPlay", "onSurfaceTextureAvailable");
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture itself; under the
     * TextureView contract its owner must release it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Empty
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Empty
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Empty
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Empty
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Empty
    }

    /**
     * The view needs layout params, that is it must be in a parent, or getLayoutParams() returns
     * null here; the height is in pixels and setting it requests a new layout.
     */
    public void setH(int height) {
        this.videoHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    public void setLinkPlayerListener(PlayerStateCallback playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Same contract as setH, for the width.
     */
    public void setW(int width) {
        this.videoWidth = width;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }
}
