/*
 * Callback for player state: a play item changed, with whether it exists, and the player's
 * visibility changed.
 */
package com.branero.tv;

import com.branero.tv.model.PlayInfo;

public interface PlayStateListener {
    public void onPlayInfoChanged(PlayInfo info, boolean isExists);

    public void onVisibilityChanged(boolean visible);
}
