/*
 * Dispatches LinkPlayer's handler messages by their what code, reading and writing the shared
 * LinkPlayer fields. A completion message (1011) is filtered by link id and end flag before it
 * triggers the fade-out (1012). Message 1010, queued for non-leaders, decides what comes next from
 * the saved "playMark" entry and the current lists. 1008 reacts to a removed current order, 1009
 * closes the activity, and MSG_READY and MSG_PLAY_VIDEO report readiness or prepare the video.
 */
package com.branero.tv;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;

class LinkHandler extends Handler {
  final LinkPlayer owner;

  LinkHandler(LinkPlayer linkPlayer) {
    owner = linkPlayer;
  }

  @Override
  public void handleMessage(Message msg) {
    // The payload is split on "@": index 1 is the link id and index 2 the end flag. For example,
    // "x@42@1" sets endFlag and stops, while "x@42@0" goes on only if "42" equals currentInfo's
    // link id.
    if (1011 == msg.what) {
      String info = msg.obj.toString();
      Logger.debug("linkplay", "LINKPLAY_COMPLATION_MSG " + info);
      // An empty payload skips all id checks and goes straight to the fade-out.
      if (!TextUtils.isEmpty(info)) {
        String linkId = "";
        // A payload without an id segment leaves linkId empty, and the check below then rejects
        // the message.
        try {
          linkId = info.split("@")[1];
        } catch (Exception e) {

        }
        // A payload without a flag segment leaves endFlag unchanged and falls through to the id
        // check.
        try {
          Logger.debug("linkplay", "get end flag ");
          String endflag = info.split("@")[2];
          if (endflag.equals("1")) {
            // endFlag makes the next startPlay begin its fade at full opacity and keep the player
            // shown.
            owner.endFlag = true;
            Logger.debug("linkplay", "end flag is 1 ");
            return;
          } else {
            owner.endFlag = false;
          }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(linkId) || owner.currentInfo == null) {
          Logger.debug("linkplay", "info  == null");
          return;
        } else if (!linkId.equals(owner.currentInfo.getLink_id())) {
          Logger.debug("linkplay",
            "id  dont ===" + linkId + "            inf id " + owner.currentInfo.getLink_id());
          return;
        }
      }
      // Removing before sending keeps at most one 1012 pending, so repeated completions fade the
      // layer once.
      removeMessages(1012);
      sendEmptyMessage(1012);
    } else if (msg.what == 1012) {
      Logger.debug("linkplay", "LEDAR_PLAY_END_MSG === " + Constants.debugMode);
      // While debugMode is true, as startPlay sets it, the fade-out is skipped; checkNextInfo,
      // 1010 and 1008 set it back to false.
      if (!Constants.debugMode) {
        owner.posterView.setVisibility(View.INVISIBLE);
        Logger.debug("linkplay", "----------------------> play anim ");
        PlayAnimator
          .getInstance()
          .fadeAlpha(owner.linkParent, 1.0f, 0.0f, new PlayEndAnimListener(this), 400);
      }
    } else if (msg.what == 1010) {
      Constants.debugMode = false;
      // Returns when the link layer is already hidden, or when linkParent is still null and the
      // visibility call throws.
      try {
        if (owner.linkParent.getVisibility() != View.VISIBLE) {
          return;
        }
      } catch (Exception ex) {
        return;
      }
      Logger.debug("linkplay", "NO_LEADER_CHECK_MSG ");
      // 读取保存的播放标记
      owner.nextInfo = DataStore.getInstance().getObject("playMark", PlayInfo.class);
      // Without a mark, the layer is finished and the listener told when other entries remain
      // (more than one play entry or any module); otherwise 1009 closes the activity after 3 s.
      if (owner.nextInfo == null) {
        //获取到的数据中没有下一播放的单子
        if ((owner.playInfos != null && owner.playInfos.size() > 1) || (owner.moduleInfos.size() > 0)) {
          // 当前的播放列表中还有单子
          Log.d("linkplay","finish link play   module size :" + owner.moduleInfos.size() +" play "+owner.playInfos.size());
          if (owner.listener != null) {
            owner.listener.onPlayInfoChanged(null, false);
          }
          owner.finishPlay();
        } else {
          // 销毁页面
          owner.handler.sendEmptyMessageDelayed(1009, 3000);
        }
      } else {
        //获取到下一条数据
        int time = owner.nextInfo.getCurPosition();
        // The mark is only a key: order entries are reloaded by order id and idle entries by
        // module id, and the saved position is copied onto the reloaded entry. For example, a mark
        // at position 42 for order A resumes A's stored entry at 42. Other types keep the mark as
        // read.
        if (owner.nextInfo.getType() == Constants.typeOrderPlayer) {
          owner.nextInfo = owner.repository.queryPlayInfoByKey(owner.nextInfo.getType(), owner.nextInfo.getOrderId());
        } else if (owner.nextInfo.getType() == Constants.statusIdle) {
          owner.nextInfo = owner.repository.queryPlayInfoByKey(owner.nextInfo.getType(), owner.nextInfo.getModuleId());
        }
        // 替换时间

        if (owner.nextInfo != null) {
          owner.nextInfo.setCurPosition(time);
        }

        Log.d("linkpage", "duan dian time=========>" + time);
        // The keyed lookup found nothing. The play type is switched, then the order entry after
        // currentInfo is handed over, or a module when no more than one order exists; a lone entry
        // with no modules closes after 3 s.
        if (owner.nextInfo == null) {
          //获取到的数据依然为空
          if ((owner.playInfos != null && owner.playInfos.size() > 1) || (owner.moduleInfos.size() > 0)) {
            // 当前的播放列表中还有单子
            owner.switchPlayType();
            if (owner.playInfos.size() > 1) {
              owner.nextInfo =
                PlaybackUtils.findNextPlayInfo(owner.currentInfo, owner.playInfos, 5);

              // findNextPlayInfo found no successor, so playback wraps around to the first entry.
              if (owner.nextInfo == null) {
                //当前为数量大于1个
                owner.playNext(owner.playInfos.get(0), 11);
              } else {
                owner.playNext(owner.nextInfo, 10);
              }

            } else if (owner.moduleInfos.size() > 0) {
              owner.playNext(null, 9);
            }
          } else {
            // 销毁页面
            Log.d("linkplay", "当前只有一个联动作品 不做任何处理");
            owner.handler.sendEmptyMessageDelayed(1009, 3000);
          }
        } else {
          Log.d("linkpage", "=========>" + owner.nextInfo.getWork_name());

          owner.playNext(owner.nextInfo, 8);
        }
      }
    } else if (1009 == msg.what) {
        // Delayed close: clears the stored "invisible" flag before finishing the activity.
        DataStore
                .getInstance()
                .putInt("invisible", 0);
        owner.activity.finish();
    } else if (1008 == msg.what) {

      Constants.debugMode = false;
      // The current order was removed, so the player is released before choosing what follows.
      owner.player.releasePlayer();
      // A leader continues with the remaining link entries, else switches to idle modules, else
      // clears MyApplication.initialized and closes. A follower reruns the 1010 decision at once.
      if (owner.isLeader) {
        ArrayList<PlayInfo> modules = PlayDataStore.getInstance().queryPlayInfos(Constants.statusIdle);
        if (owner.playInfos.size() > 0) {
          // 当前是联动模式,在原基础上播放新的联动
          owner.playNext(null, 7);
        } else if (modules.size() > 0) {
          // 切换为模块化播放
          owner.playNext(null, 6);
        } else {
          // 销毁页面
          MyApplication.initialized = false;
          owner.activity.finish();
        }
      } else {
        Logger.debug("linkpage", "on remove curr info");
        owner.handler.sendEmptyMessageDelayed(1010, 0);
      }

    } else if (LinkPlayer.MSG_NONE != msg.what) {
      // MSG_NONE is ignored. MSG_READY reports currentInfo as ready, and MSG_PLAY_VIDEO prepares
      // mainPath, passing true only for modeRandom entries.
      if (msg.what == owner.MSG_READY) {
        owner.api.sendReady(owner.currentInfo);
      } else if (owner.MSG_PLAY_VIDEO == msg.what) {
        if (owner.currentInfo.getAdvType() == Constants.modeRandom) {
          owner.player.prepare(owner.mainPath, true);
        } else {
          owner.player.prepare(owner.mainPath, false);
        }
      }
    }
  }
}
