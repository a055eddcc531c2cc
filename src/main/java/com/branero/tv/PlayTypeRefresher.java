package com.branero.tv;

class PlayTypeRefresher implements Runnable {
    final PlayerBroadcastReceiver receiver;

    PlayTypeRefresher(PlayerBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // The play list is reloaded only when the new info's type differs from the current one.
        // The player is then reset, stopped and unmuted in that order before checkAdvVideo picks
        // the item.
        if (receiver.activity.playInfo.getType() != receiver.activity.playType) {
            receiver.activity.playType = receiver.activity.playInfo.getType();
            receiver.activity.playList = receiver.activity.dataManager.queryPlayInfos(receiver.activity.playType);
        }
        receiver.activity.videoPlayer.reset();
        receiver.activity.videoPlayer.stop();
        receiver.activity.videoPlayer.setMuted(false);
        receiver.activity.checkAdvVideo();
    }
}
