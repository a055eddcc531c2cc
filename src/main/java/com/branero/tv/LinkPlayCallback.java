/*
 * Receives playback events for the order player and turns them into state on OrderPlayerActivity.
 * A reported item updates the recorded duration and current play info, then posts PlayCompleteTask
 * to the activity handler; a null item advances the playlist through PlayNextTask. Hiding the
 * player saves the resume point as "playMark" and tears down the video player, scheduled ads and
 * poster.
 */
package com.branero.tv;

import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;

class LinkPlayCallback implements PlayStateListener {

	final OrderPlayerActivity orderPlayerActivity;

	LinkPlayCallback(OrderPlayerActivity activity) {
		super();
		this.orderPlayerActivity = activity;
	}

	@Override
	public void onPlayInfoChanged(PlayInfo info, boolean hasError) {
		if (info != null) {
			// A position replaces the stored duration only for an error-free report with a
			// positive value; 0 or an error keeps the previous duration.
			if (!hasError && info.getCurPosition() > 0) {
				orderPlayerActivity.duration = info.getCurPosition();
			}
			Log.d("linkpage", " onLinkPlayComplation================> "
					+ info.getModuleName() + info.getWork_name()+orderPlayerActivity.duration);
			if (info.getType() == Constants.statusIdle) {
				// Idle items are re-fetched from playManager by type and module id; if that lookup
				// returns null, the separate null check below also runs, so both the complete and
				// next tasks get posted.
				info = orderPlayerActivity.playManager.queryPlayInfoByKey(info.getType(), info.getModuleId());
				orderPlayerActivity.playType = Constants.statusIdle;

			}
			orderPlayerActivity.setPlayInfo(info, 10);

			orderPlayerActivity.handler.post(new PlayCompleteTask(this));
		}

		if (info == null) {
			Log.d("linkpage", " onLinkPlayComplation================>playNext  " + Constants.debugMode);
			orderPlayerActivity.setPlayInfo(orderPlayerActivity.playManager3
					.next(), 11);
			orderPlayerActivity.handler.post(new PlayNextTask(this));
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		Log.d("linkplay", "braodcast receive s================>" + Constants.debugMode);
		orderPlayerActivity.handler2.removeMessages(OrderPlayerActivity.msgTimeout);
		if (!visible && orderPlayerActivity.playInfo != null) {
			// The player's current position is saved only for custom or random ad types or the
			// idle play type; other items keep the position they already carry.
			if (orderPlayerActivity.playInfo.getAdvType() == Constants.modeCustom
					|| orderPlayerActivity.playInfo.getAdvType() == Constants.modeRandom
					|| Constants.statusIdle == orderPlayerActivity.playType) {
				int curDuration = orderPlayerActivity.videoPlayer.getCurrentPos();
				orderPlayerActivity.playInfo.setCurPosition(curDuration);
			}

			Log.d("linkpage",
					"relase get current daration"
							+ orderPlayerActivity.playInfo.getCurPosition() + "   "
							+ orderPlayerActivity.playInfo.getWork_name());
			orderPlayerActivity.prefs.putObject("playMark", orderPlayerActivity.playInfo);
			orderPlayerActivity.playInfo = null;
		}

		// Teardown runs on every visibility change, shown or hidden, whether or not a play info
		// was saved.
		orderPlayerActivity.videoPlayer.reset();
		if (orderPlayerActivity.videoPlayer.isPlaying()) {
			orderPlayerActivity.videoPlayer.stop();
		}
		orderPlayerActivity.videoPlayer.release();

		Logger.debug("playb", "video clear");
		orderPlayerActivity.advManager.cancelScheduled();
		orderPlayerActivity.posterView.hide();
	}
}
