/*
 * Passes path changes on: a null path calls playNext directly, and a non-null one is posted to
 * activity.handler as a PlayChangeNotifier that adds it as a poster page.
 */
package com.branero.tv;

import com.branero.tv.anim.PathChangeListener;
import com.branero.tv.log.Logger;

class PlayChangeListener implements PathChangeListener {
    final OrderPlayerActivity activity;

    PlayChangeListener(OrderPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPathChanged(String path) {
        Logger.debug("playChange", "========>" + path);
        if (path == null) {
            activity.playNext(13);
        } else {
            activity.handler.post(new PlayChangeNotifier(this, path));
        }
    }
}
