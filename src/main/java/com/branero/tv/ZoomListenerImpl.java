/*
 * Poster animation callback. Each progress report, whatever the scale, queues MSG_PLAY_VIDEO 100
 * ms later, which starts the modeCustom video that applyPlayInfo does not start itself; onFinished
 * does nothing.
 */
package com.branero.tv;

import com.branero.view.AnimProgressListener;

class ZoomListenerImpl implements AnimProgressListener {
  final LinkPlayer owner;

  ZoomListenerImpl(LinkPlayer linkPlayer) {
    owner = linkPlayer;
  }

  @Override
  public void onFinished() {

  }

  @Override
  public void onProgress(int scale) {
    owner.handler.sendEmptyMessageDelayed(owner.MSG_PLAY_VIDEO, 100);
  }
}
