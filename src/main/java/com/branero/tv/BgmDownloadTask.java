/*
 * Runs on its own thread to queue background-music downloads and prune the local music folder.
 * Each material in the BgmInfo becomes a DloadReadyInfo added to the service's shared readyList
 * and urlSet, and is persisted through playStore only when its local file is missing. Files in the
 * Constants.userName folder that match no queued local path are then deleted, and MSG_REFRESH_LIST
 * is posted a second later.
 */
package com.branero.tv;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.BgmInfo;
import com.branero.tv.model.DloadReadyInfo;
import com.branero.tv.model.MusicInfo;

import java.io.File;
import java.util.ArrayList;

class BgmDownloadTask implements Runnable {

    private final BgmInfo bgmInfo;
    final BgmListCallback parent;

    BgmDownloadTask(BgmListCallback parent, BgmInfo bgmInfo) {
        this.parent = parent;
        this.bgmInfo = bgmInfo;
    }

    @Override
    public void run() {
        ArrayList<MusicInfo> materials = bgmInfo.getMaterial_list();
        for (int i = 0; i < materials.size(); i++) {
            String loadUrl = materials.get(i).getMaterial_url();
            String saveFile = loadUrl;
            // Keeps only the last path segment as the local name, e.g. "music/2/song.mp3" gives
            // "song.mp3"; a URL without "/" is used whole.
            if (saveFile.contains("/"))
                saveFile = loadUrl.split("/")[loadUrl.split("/").length - 1];
            DloadReadyInfo info1 = new DloadReadyInfo();
            info1.setLoadUrl(Constants.resourceUrl + materials.get(i).getMaterial_url());
            info1.setType(Constants.typePlayEnd);
            info1.setLocalPath(Constants.userName + saveFile);
            info1.setDownLoadId(PlaybackUtils.generateUuid());

            parent.service.urlSet.add(Constants.resourceUrl + materials.get(i).getMaterial_url());
            parent.service.readyList.add(info1);
            File file = new File(info1.getLocalPath());
            Logger.debug("bgm", "  path " + Constants.resourceUrl
                    + materials.get(i).getMaterial_url() + " abspath "
                    + file.getAbsolutePath());
            // Files already on disk are still in readyList, so the cleanup below treats them as
            // wanted.
            if (!file.exists()) {
                parent.service.playStore.saveReadyInfo(info1);
            }

        }

        // remove local files that are no longer in the list
        File file = new File(Constants.userName);
        ArrayList<File> deleteFiles = new ArrayList<File>();
        // listFiles returns null when the folder is missing or unreadable, and then the cleanup is
        // skipped.
        if (file.listFiles() != null) {
            for (int j = 0; j < file.listFiles().length; j++) {
                boolean delete = true;
                for (int k = 0; k < parent.service.readyList.size(); k++) {
                    // A file survives only when some queued local path equals its absolute path
                    // exactly, so the prefix in Constants.userName must yield the same string
                    // getAbsolutePath returns.
                    if (parent.service.readyList.get(k).getLocalPath()
                            .equals(file.listFiles()[j].getAbsolutePath())) {
                        Logger.debug("bgm", " is exsit "
                                + file.listFiles()[j].getAbsolutePath());
                        delete = false;
                    }
                }
                if (delete) {
                    deleteFiles.add(file.listFiles()[j]);
                }

            }
            for (int l = 0; l < deleteFiles.size(); l++) {
                try {
                    Logger.debug("bgmd",
                            "start dele " + deleteFiles.get(l).getName()
                                    + "   num:" + l);
                    deleteFiles.get(l).delete();
                    Logger.debug("bgmd",
                            "dele succuss " + deleteFiles.get(l).getName());
                } catch (Exception ignored) {
                }
            }
        }
        parent.service.serviceHandler.sendEmptyMessageDelayed(ShopService.MSG_REFRESH_LIST, 1000);
    }
}
