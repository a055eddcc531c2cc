/*
 * Runs when startPlay's fade-in ends and keeps linkParent visible. Only when a PlayStateListener
 * is set does it notify the listener of leadership, load the entry's media through applyPlayInfo
 * and store "invisible" as 1. finishPlay and the close paths reset that flag to 0.
 */
package com.branero.tv;

import android.animation.Animator;
import android.util.Log;
import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;
import com.branero.tv.cache.DataStore;
import com.branero.tv.model.PlayInfo;

class PostAnimListener extends AnimatorEndListener {
  final LinkPlayer owner;
  private final PlayInfo info;

  PostAnimListener(LinkPlayer linkPlayer, PlayInfo info) {
    owner = linkPlayer;
    this.info = info;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);

    owner.linkParent.setVisibility(View.VISIBLE);

    if (owner.listener != null) {
      owner.listener.onVisibilityChanged(owner.isLeader);
      owner.applyPlayInfo(info);
      Log.d("linkcheck", " =========>onAnimationEnd");
      DataStore.getInstance().putInt("invisible", 1);
    }
  }
}
