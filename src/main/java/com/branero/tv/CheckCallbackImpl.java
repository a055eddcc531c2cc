/*
 * Handles the answer to a link check sent from LinkPlayer.checkNextInfo. It cancels the pending
 * 1009 close and sends the end report for the current link. On success it schedules the next start
 * page; otherwise it finishes the activity.
 */
package com.branero.tv;

import com.branero.tv.anim.ConnectCallback;
import com.branero.tv.log.Logger;

class CheckCallbackImpl implements ConnectCallback {
  final LinkPlayer owner;

  CheckCallbackImpl(LinkPlayer linkPlayer) {
    owner = linkPlayer;
  }

  @Override
  public void onResult(int code) {
    Logger.debug("linkplay", " ========= >check result is :" + code);
    // Drops the 1009 message that checkNextInfo queued 5 s before the check, so a late answer does
    // not also close the page.
    owner.handler.removeMessages(1009);
    if (code == 1) {
     Logger.debug("linkplay", " check success ");
      //通知end
      String nextFlag = "0";
      // The end report carries "1" only when exactly one valid play entry remains, and "0" in
      // every other case.
      if (owner.playInfos.size() == 1) {
        nextFlag = "1";
      }
      owner.api.sendEnd(owner.currentInfo.getLink_id(), nextFlag);
      owner.handler.postDelayed(new CheckSuccessTask(this), 100);
    } else {
      owner.api.sendEnd(owner.currentInfo.getLink_id(), "0");
      owner.handler.post(new FinishPlayTask(this));
    }
  }
}
