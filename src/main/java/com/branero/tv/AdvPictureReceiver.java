/*
 * Receives broadcasts for an AdvPictureActivity and reaches into its fields directly. The
 * background-music action re-reads the "bgm_flag" cache entry: "true" plays the next track, any
 * other value may stop the player. The link-play start action finishes the activity.
 */
package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branero.tv.log.Logger;

class AdvPictureReceiver extends BroadcastReceiver {
    final AdvPictureActivity activity;

    AdvPictureReceiver(AdvPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.branero.playbgm.ACTION")) {
            activity.bgmFlag = activity.cache.getString("bgm_flag");
            if (activity.bgmFlag.equals("true")) {
                activity.playNextBgm();
            } else {
                // The player is stopped only when one exists and the current item has no BGM path
                // of its own, so item-specific music keeps playing when the global flag is off.
                if (activity.mediaPlayer != null
                        && activity.playInfo.getBgmPath() == null) {
                    activity.mediaPlayer.stop();
                }
            }
        }else if("shoplink.linkpaly.start.ACTION".equals(intent.getAction())){
			Logger.debug("playb", "pic clear");
			activity.finish();
		}
    }
}
