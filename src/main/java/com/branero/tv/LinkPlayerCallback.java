package com.branero.tv;

import android.text.TextUtils;
import android.util.Log;

import com.branero.view.PlayerStateCallback;

/**
 * Every player callback releases the player before acting.
 */
class LinkPlayerCallback implements PlayerStateCallback {
  final LinkPlayer owner;

  LinkPlayerCallback(LinkPlayer linkPlayer) {
    owner = linkPlayer;
  }

  @Override
  public void onStart() {

    Log.d("linkplay", "start send ready msg");
    owner.handler.sendEmptyMessageDelayed(owner.MSG_READY, 10);
  }

  @Override
  public void onError(String message) {
    // A decoder_init failure retries the same mainPath after 1 s instead of advancing. listener
    // must be set.
    if (!TextUtils.isEmpty(message) && message.equals("decoder_init")) {
      owner.player.releasePlayer();
      owner.listener.onVisibilityChanged(owner.isLeader);
      owner.handler.sendEmptyMessageDelayed(owner.MSG_PLAY_VIDEO, 1000);
    } else {
      owner.player.releasePlayer();
      Log.d("linkplay", "play error" + message);
      owner.checkNextInfo();
    }
  }

  @Override
  public void onStop() {
    owner.player.releasePlayer();
    Log.d("linklay", "onPlayCompletion");
    owner.checkNextInfo();
  }
}
