/*
 * Drives the linked-playback layer of a TV player activity as a lazily created single instance.
 * initView must run before the rest: it binds the views that this class and its helpers
 * (LinkHandler, CheckCallbackImpl, PostAnimListener and others) use through the package fields.
 * startPlay fades the layer in, and PostAnimListener then calls applyPlayInfo to choose the video,
 * overlay and poster paths. checkNextInfo decides what follows, either through a LinkManager check
 * answered by CheckCallbackImpl or through handler messages. playNext and finishPlay hand control
 * back to the PlayStateListener and hide the layer.
 */
package com.branero.tv;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.branero.net.PlayMessageHandler;
import com.branero.tv.anim.ConnectCallback;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PositionInfo;
import com.branero.view.AnimParentGroupView;
import com.branero.view.CustomPlayerView;
import com.branero.view.PlayerStateCallback;
import com.branero.view.WatermarkView;

import java.util.ArrayList;

public class LinkPlayer {


    /**
     * Creates the instance on first use; later calls return that same object.
     */
    public static LinkPlayer getInstance() {
        if (instance == null) {
            instance = new LinkPlayer();
        }
        return instance;
    }

    private static LinkPlayer instance;

    private WatermarkView watermark;
    private ViewGroup controlView;
    private String posterPath;

    CustomPlayerView player;
    ViewGroup linkParent;
    private boolean checkedModule;
    private int currentType;
    /**
     * The link entry now on screen, set by startPlay; its link id and order id key the check, end
     * and order-list logic.
     */
    PlayInfo currentInfo;
    /**
     * Idle module entries, refreshed by checkNextInfo; the field is null until checkNextInfo first
     * runs.
     */
    ArrayList<PlayInfo> moduleInfos;
    /**
     * Entry stored by playFromPoint and passed to the listener by playNext when this player is the
     * leader.
     */
    private PlayInfo pendingInfo;
    private String overlayPath;
    /**
     * Video path chosen by applyPlayInfo and read when MSG_PLAY_VIDEO is handled.
     */
    String mainPath;
    /**
     * Set from the end flag of a completion message; startPlay consumes it to start the fade at
     * full opacity.
     */
    boolean endFlag;
    boolean playing = false;
    LinkManager api = LinkManager.getInstance();
    PlayStateListener listener;
    AnimParentGroupView posterView;

    /**
     * Handler what codes. LinkHandler compares against these and also handles the literal codes
     * 1008 to 1012.
     */
    public static int MSG_NONE = 1004;
    public static int MSG_READY = 1006;
    public static int MSG_PLAY_VIDEO = 1007;

    // 联动播放
    boolean isLeader = false;

    // 播放器状态回调
    PlayerStateCallback playCallback = new LinkPlayerCallback(this);

    //Handler
    public Handler handler = new LinkHandler(this);


    //获取播放的数据
    public ArrayList<PlayInfo> playInfos = new ArrayList<>();

    // 下一条播放的数据
    PlayInfo nextInfo = null;

    PlayDataStore repository = PlayDataStore.getInstance();
    Activity activity;


    /**
     * Chooses the media for an entry. For modeRandom with two or more paths, a first path ending
     * in jpg or png becomes the overlay and the second the main video; otherwise the roles are
     * reversed. For example, ["a.png", "b.mp4"] gives mainPath b.mp4 and overlay a.png, and the
     * watermark is placed from the PositionInfo stored under the overlay path. Both modeRandom
     * branches then post MSG_PLAY_VIDEO after 100 ms.
     */
    final void applyPlayInfo(PlayInfo info) {
        if (info != null) {
            Log.d("linkcheck", "checkPlayinfoType");
            if (info.getAdvType() == Constants.modeRandom) {
                mainPath = info.getLocalPath();
                if (info.getPaths().size() > 1) {
                    if (info.getPaths().get(0).endsWith("jpg") || info.getPaths().get(0).endsWith("png")) {
                        mainPath = info.getPaths().get(1);
                        overlayPath = info.getPaths().get(0);
                    } else {
                        mainPath = info.getPaths().get(0);
                        overlayPath = info.getPaths().get(1);
                    }
                    PositionInfo positionInfo = DataStore.getInstance().getObject(overlayPath, PositionInfo.class);
                    if (positionInfo != null) {
                        watermark.loadWatermark(overlayPath, positionInfo.getVideoWidth(), positionInfo.getVideoHeight(), positionInfo.getVideoX(), positionInfo.getVideoY());
                    }
                    handler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO, 100);
                } else {
                    mainPath = info.getLocalPath();
                    handler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO, 100);
                }
            } else if (info.getAdvType() == Constants.modeCustom) {
                if (info.getPaths().get(0).endsWith("jpg") || info.getPaths().get(0).endsWith("png")) {
                    try {
                        mainPath = info.getPaths().get(1);
                    } catch (Exception error) {
                    }
                    posterPath = info.getPaths().get(0);
                } else {
                    mainPath = info.getPaths().get(0);
                    try {
                        posterPath = info.getPaths().get(1);
                    } catch (Exception error) {
                    }
                }
                Logger.debug("linkp", "===>" + posterPath);
                posterView.setVisibility(View.VISIBLE);
                posterView.addPage(posterPath);
                PositionInfo positionInfo = DataStore.getInstance().getObject(mainPath, PositionInfo.class);
                if (positionInfo != null) {
                    player.layoutVideo(positionInfo.getVideoWidth(), positionInfo.getVideoHeight(), positionInfo.getVideoX(), positionInfo.getVideoY());
                }
            }
        }
    }

    /**
     * Refreshes both lists and decides what follows the current link entry. A leader looks for the
     * entry after currentInfo and wraps to the first only when no modules exist. When the next
     * entry is a leader ("1"), it sends a LinkManager check with a 5 s 1009 close as fallback. A
     * lone matching order repeats itself through a check, and other cases go to playFromPoint.
     * Followers wait 1.2 s and let message 1010 decide.
     */
    final void checkNextInfo() {
        Constants.debugMode = false;
        nextInfo = null;
        Logger.debug("linkplay", "start video for checkNextInfo");
        playInfos = PlayDataStore.getInstance().getValidPlayInfos();
        moduleInfos = PlayDataStore.getInstance().queryPlayInfos(Constants.statusIdle);
        if (isLeader) {
            // 从当前的播放数据中获取下一条数据
            nextInfo = PlaybackUtils.findNextPlayInfo(currentInfo, playInfos, 5);
            if (nextInfo == null && playInfos.size() > 0 && moduleInfos.size() == 0) {
                nextInfo = playInfos.get(0);
            }
            if (nextInfo != null && !TextUtils.isEmpty(nextInfo.getIs_leader()) && nextInfo.getIs_leader().equals("1")) {
                // 检查联动数据转换
                handler.sendEmptyMessageDelayed(1009, 5000);
                // The answer arrives in CheckCallbackImpl, which removes this pending 1009 before
                // acting.
                LinkManager.getInstance().sendCheck(currentInfo.getLink_id(), currentInfo.getWork_cnt(), checkCallback, 7);
            } else {
                if (nextInfo == null) {
                    Log.d("linkplay", "=========> " + playInfos.size());
                    if (moduleInfos.size() == 0 && playInfos.size() == 1) {
                        // The single entry is replayed only when it is the current order; a
                        // different single order leaves nextInfo null and schedules nothing.
                        if (playInfos.get(0).getOrderId().equals(currentInfo.getOrderId())) {
                            Log.d("linkplay", "=========> only one order");
                            nextInfo = currentInfo;
                            LinkManager.getInstance().sendCheck(currentInfo.getLink_id(), currentInfo.getWork_cnt(), checkCallback, 1);
                        }
                    } else {
                        // 切换播放类型
                        switchPlayType();
                        // If switching lands on order play but only modules remain, modules are
                        // used instead. A type of -1 matches neither branch below, so nothing is
                        // scheduled.
                        if (Constants.typeOrderPlayer == currentType && playInfos.size() == 0 && moduleInfos.size() > 0) {
                            currentType = Constants.statusIdle;
                        }
                        if (Constants.typeOrderPlayer == currentType) {
                            playFromPoint(playInfos.get(0), playInfos.get(0).getType(), 3);
                        } else if (Constants.statusIdle == currentType) {
                            playFromPoint(null, Constants.statusIdle, 2);
                        }
                    }
                } else {
                    // 播放下一条
                    playFromPoint(nextInfo, nextInfo.getType(), 1);
                }
            }
        } else {
            Logger.debug("linkpage", "checkNextInfo  NO_LEADER_CHECK_MSG");
            handler.sendEmptyMessageDelayed(1010, 1200);
        }
    }


    // 联动检查结果回调
    ConnectCallback checkCallback = new CheckCallbackImpl(this);

    /**
     * Binds the layout views and registers playCallback and the zoom listener. startPlay does
     * nothing while linkParent is unbound, and finishPlay uses these views directly.
     */
    public void initView(Activity activity) {
        Logger.debug("playb", "Create linkplay page  ");
        this.activity = activity;
        playInfos = repository.getValidPlayInfos();
        currentType = Constants.typeOrderPlayer;
        linkParent = (ViewGroup) activity.findViewById(R.id.link_parent);
        posterView = (AnimParentGroupView) activity.findViewById(R.id.linkposterView);
        watermark = (WatermarkView) activity.findViewById(R.id.link_wmark_view);
        player = (CustomPlayerView) activity.findViewById(R.id.link_player);
        controlView = (ViewGroup) activity.findViewById(R.id.linksfcntrolView);
        player.setLinkPlayerListener(playCallback);
        // The shared PlayMessageHandler is pointed at this player; finishPlay detaches it again.
        PlayMessageHandler.getInstance().setPlayerView(player);
        posterView.setOnZoomImageStateChange(new ZoomListenerImpl(this));
    }

    public void setListener(PlayStateListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a link entry. A null entry only hides the layer. Otherwise it records leadership from
     * is_leader, cancels any pending 1009 and 1010 messages and any running alpha fade, and fades
     * linkParent in over 400 ms, after which PostAnimListener loads the media.
     */
    public void startPlay(final PlayInfo info) {
        playing = true;
        Log.d("linkplay", "start play link " + endFlag);
        if (linkParent != null) {
            handler.removeMessages(1010);
            PlayMessageHandler.getInstance().setPlayerView(player);
            // debugMode true suppresses the 1012 fade-out until a later step sets it back to
            // false.
            Constants.debugMode = true;
            if (info == null) {
                finishPlay();
            } else {

                if (info.getIs_leader().equals("1")) {
                    isLeader = true;
                } else {
                    isLeader = false;
                }

                currentInfo = info;
                watermark.setVisibility(View.INVISIBLE);
                Log.d("linkplay", "start link page=========>" + currentInfo.getWork_name());
                handler.removeMessages(1009);
                handler.removeMessages(1010);
                if (PlayAnimator.getInstance().getAlphaAnimator() != null) {
                    PlayAnimator.getInstance().getAlphaAnimator().cancel();
                }

                linkParent.setVisibility(View.VISIBLE);

                // After a completion carrying end flag 1 the layer starts opaque and the player
                // stays visible. Otherwise the player is hidden while the layer fades in from 0.
                float startAlpha = 0.0f;

                if (endFlag) {
                    endFlag = false;
                    startAlpha = 1.0f;
                } else {
                    player.setVisibility(View.INVISIBLE);
                }

                Log.d("linkcheck", "start link page=========>" + currentInfo.getWork_name());
                PlayAnimator
                  .getInstance()
                  .fadeAlpha(linkParent, startAlpha, 1.0f, new PostAnimListener(this, info), 400);
            }
        }
    }


    /**
     * Reports the next entry to the listener and then hides the layer. A leader reports
     * pendingInfo from playFromPoint and ignores info; a follower reports info, which may be null.
     * The reason is only logged. Without a listener the layer is still hidden.
     */
    public void playNext(PlayInfo info, int reason) {
        Logger.debug("linkplay", " ====> play next " + reason);
        if (isLeader && listener != null) {
            //执行下一个
            listener.onPlayInfoChanged(pendingInfo, isLeader);
        } else if (listener != null) {
            listener.onPlayInfoChanged(info, isLeader);
        }

        finishPlay();

    }

    /**
     * Stores info for a later playNext. For a leader it also hides the poster, sends end "0" for
     * the current link and posts PlayRetryRunnable after 1.2 s. For a follower only pendingInfo
     * changes.
     */
    public void playFromPoint(PlayInfo info, int reason, int point) {
        Log.d("linkpage", "link playNext =====>" + point + isLeader);
        pendingInfo = info;

        if (isLeader) {
            posterView.setVisibility(View.INVISIBLE);
            api.sendEnd(currentInfo.getLink_id(), "0");
            handler.postDelayed(new PlayRetryRunnable(this), 1200);
        }

    }

    public PlayInfo getCurrentInfo() {
        return currentInfo;
    }

    /**
     * For a follower with no next link item: the linked item just played, so the activity's
     * playNext goes on with the entry after it.
     */
    public PlayInfo next() {
        return currentInfo;
    }

    /**
     * Schedules a LinkManager login, then rereads the valid entries after a data change. An empty
     * list removes the current type's order and posts 1008. Otherwise 1008 is posted only when
     * currentInfo's order id no longer appears in the list. Any exception is logged and dropped.
     */
    public void checkOrderList() {
        LinkManager.getInstance().scheduleLogin();

        try {
            if (currentInfo != null) {
                playInfos = repository.getValidPlayInfos();
                if (playInfos == null || playInfos.size() == 0) {
                    repository.removePlayOrder(currentType);
                    handler.sendEmptyMessage(1008);
                    return;
                }
                ArrayList<PlayInfo> tmps = new ArrayList<>();
                boolean isCurrent = false;

                // isCurrent stays true once the current order is met, so tmps holds that order and
                // the ones after it. For example, orders [A, B, C] with current B yield [B, C],
                // and a missing B yields an empty list.
                for (int i = 0; i < playInfos.size(); i++) {
                    if (playInfos.get(i).getOrderId().equals(currentInfo.getOrderId())) {
                        isCurrent = true;
                    }
                    if (isCurrent) {
                        tmps.add(playInfos.get(i));
                    }
                }

                if (tmps.size() == 0) {
                    handler.sendEmptyMessage(1008);
                }
            }
        } catch (Exception exception) {
            Log.d("datachange", "adv Exception");
        }
    }

    /**
     * Hides the link layer but does not release the player, which message 1008 does. It recycles
     * the watermark bitmap, detaches the player from PlayMessageHandler, removes the control view
     * from layout and resets "invisible" to 0, undoing PostAnimListener's 1.
     */
    public void finishPlay() {
        Logger.debug("linkplay", " ====> finish");
        watermark.recycleBitmap();
        PlayMessageHandler.getInstance().setPlayerView((CustomPlayerView) null);
        if (controlView != null) {
            controlView.setVisibility(View.GONE);
        }

        DataStore.getInstance().putInt("invisible", 0);

        linkParent.setVisibility(View.INVISIBLE);
        player.setVisibility(View.INVISIBLE);
    }

    /**
     * Toggles currentType between order and idle play. From order it moves to idle if any idle
     * entries exist. If there are none, it falls into the idle branch and returns to order,
     * keeping order only when order entries exist and PlaybackUtils.hasValidOrder() holds, else
     * -1. From idle it moves to order without checks.
     */
    public void switchPlayType() {
        // 和当前类型不一样,通过判断当前类型,切换
        checkedModule = false;
        if (currentType == Constants.typeOrderPlayer) {
            currentType = Constants.statusIdle;
            if (repository.queryPlayInfos(Constants.statusIdle).size() > 0) {
                return;
            }
            checkedModule = true;
        }
        if (currentType == Constants.statusIdle) {
            currentType = Constants.typeOrderPlayer;
            // checkedModule is true only when the idle branch was reached straight from order with
            // no idle entries. For example, no idle entries and no valid order leave currentType
            // at -1.
            if (checkedModule) {
                if (repository.queryPlayInfos(Constants.typeOrderPlayer).size() > 0 && PlaybackUtils.hasValidOrder()) {
                    Logger.debug(this, "type=========== " + currentType);
                } else {
                    currentType = -1;
                }
            }
        }
    }


}
