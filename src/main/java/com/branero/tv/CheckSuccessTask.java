/*
 * Runnable posted 100 ms after a successful check; it asks LinkManager to send the start page for
 * the owning player's nextInfo.
 */
package com.branero.tv;

import com.branero.tv.anim.LinkManager;

class CheckSuccessTask implements Runnable {
  final CheckCallbackImpl owner;

  CheckSuccessTask(CheckCallbackImpl checkCallback) {
    owner = checkCallback;
  }

  @Override
  public void run() {
    LinkManager.getInstance().sendStartPage(owner.owner.nextInfo, 1);
  }
}
