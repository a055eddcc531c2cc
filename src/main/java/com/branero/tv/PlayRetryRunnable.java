/*
 * Retries playback for a LinkPlayer: only a leader calls playNext with a null item and 20; for
 * other players the task does nothing.
 */
package com.branero.tv;

class PlayRetryRunnable implements Runnable {
    final LinkPlayer owner;

    PlayRetryRunnable(LinkPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //播放
        if (owner.isLeader) {
            owner.playNext(null,20);
        }
    }
}
