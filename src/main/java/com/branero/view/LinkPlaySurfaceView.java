/*
 * Plays a local video file through a newly built SimpleExoPlayer on this surface and reports
 * start, stop and errors to a PlayerStateCallback. play tears down any previous player and
 * measures the file with MediaMetadataRetriever. When rotate is set, it posts a size task so the
 * layout can be fitted. The saved window index and position are written on release and on errors
 * and cleared by resetState. Handler message 100 is scheduled 20 s after the first READY of a play
 * call and cancelled on release, on errors and on any later READY. Errors of the
 * behind-live-window kind restart playback of the same path.
 */
package com.branero.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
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
import com.google.android.pp2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.pp2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.google.android.pp2.source.BehindLiveWindowException;
import com.google.android.pp2.source.ExtractorMediaSource;
import com.google.android.pp2.source.TrackGroupArray;
import com.google.android.pp2.trackselection.AdaptiveTrackSelection;
import com.google.android.pp2.trackselection.DefaultTrackSelector;
import com.google.android.pp2.trackselection.TrackSelectionArray;
import com.google.android.pp2.upstream.DataSource;
import com.google.android.pp2.upstream.DefaultBandwidthMeter;
import com.google.android.pp2.upstream.DefaultDataSourceFactory;
import com.google.android.pp2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.pp2.upstream.HttpDataSource;
import com.branero.tv.R;
import com.branero.tv.cache.DataStore;
import com.branero.tv.log.Logger;

import java.io.File;
import java.util.HashMap;

public class LinkPlaySurfaceView extends SurfaceView implements SurfaceHolder.Callback, ExoPlayer.EventListener {



    /**
     * One meter is shared by all instances and feeds both the data source factory and adaptive
     * track selection in play.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    private SimpleExoPlayer player;
    private SurfaceHolder surfaceHolder;
    private DataSource.Factory dataSourceFactory;
    boolean initialized = false;
    private String currentPath;

    private DefaultTrackSelector trackSelector;
    /**
     * These stay at C.TIME_UNSET and C.INDEX_UNSET until saveState records a real value.
     */
    private long currentPosition;
    private int currentWindowIndex;
    private float heightScale, widthScale;
    int screenWidth;
    int screenHeight;
    PlayerStateCallback listener;
    private int errorCount = 0;
    /**
     * Receives message 100 and is also passed to ExtractorMediaSource as its event handler.
     */
    private Handler handler=new LinkPlayErrorHandler(this);


    public LinkPlaySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LinkPlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LinkPlaySurfaceView(Context context) {
        super(context);
        initView();
    }

    /**
     * false passes a null meter, so no transfer measurement is attached.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return createDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    /**
     * The result has the form name/version (Linux;Android release) ExoPlayerLib/2.4.3, with "?" as
     * the version when the package lookup fails.
     */
    public static String buildUserAgent(Context context, String applicationName) {
        String applicationVersion;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            applicationVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            applicationVersion = "?";
        }
        return applicationName + "/" + applicationVersion + " (Linux;Android " + Build.VERSION.RELEASE + ") "
                + "ExoPlayerLib/" + "2.4.3";
    }

    /**
     * Only source-type errors are checked. The loop walks the whole cause chain, so a
     * BehindLiveWindowException wrapped at any depth still counts.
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

    private void initView() {
        // This clears any resume state before the first play, so that first prepare resets its
        // position.
        resetState();
        screenWidth = DataStore.getInstance().getInt("screenWidthNotbar");
        screenHeight = DataStore.getInstance().getInt("screenHeightNotbar");
        heightScale = (float) screenHeight / 1080.0F;
        widthScale = (float) screenWidth / 1920.0F;
        surfaceHolder = this.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private void saveState() {
        if (player != null) {
            currentWindowIndex = player.getCurrentWindowIndex();
            // A negative position is clamped to 0. A non-seekable window stores TIME_UNSET,
            // because a position there cannot be resumed.
            currentPosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                    : C.TIME_UNSET;
        }
    }

    private void resetState() {
        currentWindowIndex = C.INDEX_UNSET;
        currentPosition = C.TIME_UNSET;
    }

    public DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeterdefault) {
        return new DefaultDataSourceFactory(this.getContext(), bandwidthMeterdefault,
                createHttpDataSourceFactory(bandwidthMeterdefault));
    }

    public void release() {
        // The pending READY timeout is cancelled first so it cannot fire for a player that no
        // longer exists. State is saved before release while the player can still be queried, and
        // nulling the field makes play and saveState skip it.
        handler.removeMessages(100);
        if (player != null) {
            saveState();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    SimpleExoPlayer.VideoListener videoListener = new SimpleExoPlayer.VideoListener() {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio) {
            Log.d("state", "onVideoSizeChangedw :" + width + " h :" + height);
            // Same orientation rule as handleVideoSize. Portrait video passes height first.
            if (height > width && rotate) {
                post(new LinkPlayScaleTask(LinkPlaySurfaceView.this, height, width));
            } else if (rotate) {
                post(new LinkPlayWidthTask(LinkPlaySurfaceView.this, width, height));
            }

        }

        @Override
        public void onRenderedFirstFrame() {
        }
    };


    public void adjustLayout(int w, int h, float x, float y) {
        if (surfaceHolder != null) {
            surfaceHolder.setFixedSize(w, h);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = w;
        params.height = h;
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        setLayoutParams(params);
        invalidate();
    }

    /**
     * Runs on the caller's thread and blocks until the metadata is read. Missing or non-numeric
     * width or height makes Integer.valueOf throw. That exception is caught and logged, so
     * handleVideoSize is not called, and the retriever is released in every case.
     */
    public void readVideoSize(String _p) {
        long start = System.currentTimeMillis();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Logger.debug("states", "start measus");
            if (_p != null) {
                HashMap headers = new HashMap();
                retriever.setDataSource(_p);
            }
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Logger.debug("states", "width " + width + " h " + height);
            int wi = Integer.valueOf(width);
            int he = Integer.valueOf(height);
            handleVideoSize(wi, he);
        } catch (Exception ex) {
            Log.e("linkPlay", "MediaMetadataRetriever exception " + ex);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e("linkPlay", "MediaMetadataRetriever release exception " + e);
            }
        }
        long end = System.currentTimeMillis() - start;
        Logger.debug(this, "muser size  time " + end);
    }

    /**
     * For example, 1080x1920 (w x h) with rotate posts a LinkPlayScaleTask given 1920, 1080.
     * 1920x1080 posts a LinkPlayWidthTask given 1920, 1080. Nothing is posted when rotate is
     * false.
     */
    public void handleVideoSize(int wi, int he) {
        Log.d("state", "onVideoSizeChangedw :" + wi + " h :" + he);
        if (he > wi && rotate) {
            post(new LinkPlayScaleTask(LinkPlaySurfaceView.this, he, wi));
        } else if (rotate) {
            post(new LinkPlayWidthTask(LinkPlaySurfaceView.this, wi, he));
        }
    }

    boolean rotate;
    boolean readySent = false;

    public void play(String src, boolean ratate) {
        this.rotate = ratate;
        // Clearing readySent lets the next READY of this playback schedule the timeout and call
        // onStart once.
        this.readySent = false;
        if (player != null) {
            // The old player is detached from the surface before release, which also saves its
            // window and position.
            player.clearVideoSurface();
            release();
            Logger.debug(this, "rest player");
        }
        currentPath = src;
        dataSourceFactory = buildDataSourceFactory(true);
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultRenderersFactory factory = new DefaultRenderersFactory(getContext(), null, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        player = ExoPlayerFactory.newSimpleInstance(factory, trackSelector);
        player.addListener(this);
        player.setVideoListener(videoListener);
        player.setVideoSurfaceHolder(surfaceHolder);
        player.setVideoSurfaceView(this);
        File f = new File(src);
        // Only an existing local file gets prepared. Otherwise the new player stays idle and no
        // state callbacks arrive.
        if (!f.exists()) {
            Log.d("exo", "=====================>cun zai");
        } else {
            readVideoSize(src);
            // The second argument to prepare asks the player to reset its position when no window
            // index was saved. Because resetState is false, other player state is kept.
            boolean haveStartPosition = currentWindowIndex != C.INDEX_UNSET;
            Uri uri = Uri.fromFile(f);
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri,
                    dataSourceFactory, new DefaultExtractorsFactory(), handler, null);
            player.prepare(mediaSource, !haveStartPosition, false);

        }
    }


    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeterdefault) {
        // Every HTTP request made through this factory carries the user agent built with the name
        // sholink.
        String userAgent = buildUserAgent(this.getContext(), "sholink");
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeterdefault);
    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Cancelling message 100 here stops an error from also setting off the READY timeout.
        handler.removeMessages(100);
        Log.d("state", "onPlayerError==> " + e.toString());
        String errorString = null;
        // Only decoder initialization failures in a renderer produce user text. The resource
        // depends on the case: the decoder query failed, a secure decoder was required, no decoder
        // exists for the mime type, or a named decoder could not be created. All other errors show
        // nothing.
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof DecoderInitializationException) {
                // Special case for decoder initialization failures.
                DecoderInitializationException decoderInitializationException =
                        (DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof DecoderQueryException) {
                        errorString = getContext().getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString =
                                getContext().getString(
                                        R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                    } else {
                        errorString =
                                getContext().getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                    }
                } else {
                    errorString =
                            getContext().getString(
                                    R.string.error_instantiating_decoder,
                                    decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
            if (listener != null) {
                listener.onError(errorString);
            }
        }
        // A player that fell behind the live window is rebuilt from scratch on the same path and
        // rotate flag, with cleared resume state. Any other error only records the position.
        if (isBehindLiveWindow(e)) {
            release();
            resetState();
            play(currentPath, rotate);
        } else {
            saveState();
        }

    }

    @Override
    public void onPlayerStateChanged(boolean state, int _s) {
        Log.d("state", "state==> " + state + _s);
        // At the end the player is released but the field keeps it until the next play or release,
        // then the listener is told playback stopped.
        if (_s == ExoPlayer.STATE_ENDED) {
            player.release();
            if (listener != null) {
                listener.onStop();
            }
        } else if (_s == ExoPlayer.STATE_READY) {
            Log.d("linkplay", "start ready ==> " + (listener == null));
            // Only the first READY after play with a listener set schedules message 100 for 20 s
            // later and calls onStart. Each later READY, or any READY without a listener, cancels
            // that message.
            if (listener != null && !readySent) {
                handler.sendEmptyMessageDelayed(100, 20000);
                readySent=true;
                Log.d("linkplay", "start send ready msg");
                listener.onStart();
            }
            else{
                handler.removeMessages(100);
            }
        }

    }

    @Override
    public void onPositionDiscontinuity() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    /**
     * Set this before play, otherwise the first READY passes without calling onStart or scheduling
     * the timeout.
     */
    public void setLinkPlayerListener(PlayerStateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

}
