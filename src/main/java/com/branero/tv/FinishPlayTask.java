/*
 * Runnable posted after a failed check; it resets the stored "invisible" flag to 0 and then
 * finishes the player's activity.
 */
package com.branero.tv;

import com.branero.tv.cache.DataStore;

class FinishPlayTask implements Runnable {
  final CheckCallbackImpl owner;

  FinishPlayTask(CheckCallbackImpl checkCallback) {
    owner = checkCallback;
  }

  @Override
  public void run() {
    DataStore.getInstance().putInt("invisible", 0);
    owner.owner.activity.finish();
  }
}
