/*
 * Removes one order-player entry from PlayDataStore. It deletes that entry's local media only when
 * no other stored entry has the same work id. The count is taken over the whole order-player list,
 * which includes the entry itself, so a count of 1 means nothing else still uses the files. Failed
 * deletes are ignored, and the entry is removed in every case.
 */
package com.branero.tv.cache;

import android.text.TextUtils;
import android.util.Log;

import com.branero.tv.model.PlayInfo;

import java.io.File;
import java.util.ArrayList;

class CleanupTask implements Runnable {
    private final PlayInfo info;

    CleanupTask(PlayInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        ArrayList<PlayInfo> plays = PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer);
        int workPlayCount = 0;
        // Example: stored work ids A, A, B with info for A give a count of 2, so the files stay
        // and only the entry is removed.
        for (int i = 0; i < plays.size(); i++) {
            if (plays.get(i).getWorkId().equals(info.getWorkId())) {
                workPlayCount++;
            }
        }
        if (workPlayCount == 1) {
            if (!TextUtils.isEmpty(info.getBgmPath())) {
                File file = new File(info.getBgmPath());
                if (file.exists()) {
                    try {
                        Log.d("tvlog", "删除bgm");
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }

            ArrayList<String> paths = info.getPaths();
            if (paths != null) {
                // A non-empty paths list covers every media file. Only an empty list falls back to
                // the single local path, and a null list deletes nothing beyond the bgm.
                if (paths.size() > 0) {
                    for (int i = 0; i < paths.size(); i++) {
                        File file = new File(paths.get(i));
                        if (file.exists()) {
                            try {
                                Log.d("tvlog", "删除广告");
                                file.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    File file = new File(info.getLocalPath());
                    if (file.exists()) {
                        try {
                            Log.d("tvlog", "删除广告");
                            file.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        PlayDataStore.getInstance().removePlayInfo(Constants.typeOrderPlayer, info);
    }
}
