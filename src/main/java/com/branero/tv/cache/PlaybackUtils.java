/*
 * Static helpers for a playback terminal. They turn downloaded items into PlayInfo entries, test
 * entries against date, weekday and clock windows, and start OrderPlayerActivity or pass link
 * leader entries to LinkManager for a check. They also report storage, network, screen and version
 * facts. The build...Params methods share one recipe: gather "key=value" strings holding the
 * terminal id and a yyyyMMddHHmmss timestamp, sort them, join them with '&', and sign that text
 * through RsaUtil.sign with the key stored in DataStore; they return the plain values plus "sign",
 * or null when no key is stored. Shared state sits in static fields: the two stores fetched at
 * class load, a lazily filled screen scale cache, and the pending entry, handler and callback used
 * around link checks.
 */
package com.branero.tv.cache;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.branero.tv.MyApplication;
import com.branero.tv.OrderPlayerActivity;
import com.branero.tv.SettingsPanel;
import com.branero.tv.anim.ConnectCallback;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.log.Logger;
import com.branero.tv.model.DloadReadyInfo;
import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PlayCountInfo;
import com.branero.tv.model.PlayInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class PlaybackUtils
{
    /**
     * Cached ratio of the stored screen height to 1080; 0 means not computed yet, so
     * getHeightScale fills it on first use.
     */
    private static float heightScale;
    /**
     * Cached ratio of the stored screen width to 1920; 0 means not computed yet.
     */
    private static float widthScale;
    private static int screenHeight;
    /**
     * Store for play entries, ready items and version numbers; the builders read version numbers
     * from it and several write them back.
     */
    public static PlayDataStore playStore;
    /**
     * Set by startPlayback on every call, including calls that return early.
     */
    static Context appContext;
    /**
     * Key/value settings store that holds the terminal id, the signing key, term_seqno, port_num
     * and screen size.
     */
    private static DataStore configStore;
    /**
     * Link leader entry waiting on a LinkManager check. startPlayback clears it first and sets it
     * when it meets a leader entry; startPlayActivity sets it before its own check.
     */
    static PlayInfo pendingPlayInfo;
    /**
     * Passed to LinkManager.sendCheck by both launch paths, together with a code of 4 from
     * startPlayback or 3 from startPlayActivity.
     */
    static ConnectCallback playCallback;
    /**
     * Replaced by startPlayback and by startPlayActivity on calls that are not blocked by
     * MyApplication.initialized.
     */
    static Handler uiHandler;
    private static int screenWidth;
    
    static
    {
        // Runs once when the class loads, so every static helper below finds both stores already
        // assigned.
        configStore = DataStore.getInstance();
        playStore = PlayDataStore.getInstance();
        PlaybackUtils.screenHeight = 0;
        PlaybackUtils.heightScale = 0.0f;
        PlaybackUtils.widthScale = 0.0f;
        // One callback instance serves every link check this class starts.
        PlaybackUtils.playCallback = new PlayCheckCallback();
    }
    
    /**
     * Returns the byte count that FileInputStream.available reports for the file, and closes the
     * stream in the finally block even when available throws. A missing file is created empty and
     * 0 is returned, so calling this has a side effect on disk; getCacheSize only calls it after
     * an exists check.
     */
    private static long getFileSize(final File file) throws IOException {
        long available = 0L;
        if (file.exists()) {
            final FileInputStream stream = new FileInputStream(file);
            try {
                available = stream.available();
            }
            finally {
                stream.close();
            }
        }
        else {
            file.createNewFile();
        }
        return available;
    }
    
    /**
     * Copies the fields of a downloaded item into a new PlayInfo and keeps the item's own type. It
     * mutates its argument: for filetype 1 the local path moves to bgmPath, and the source path is
     * nulled before the copy at setLocalPath. For example, filetype 1 with localPath "a.mp3" gives
     * bgmPath "a.mp3" and localPath null. Nothing is saved or removed from a store here.
     */
    public static PlayInfo buildPlayInfo(final DloadReadyInfo dloadReadyInfo) {
        final PlayInfo playInfo = new PlayInfo();
        if (dloadReadyInfo.getFiletype() == 1) {
            playInfo.setBgmPath(dloadReadyInfo.getLocalPath());
            // This must run before setLocalPath below; that order is what leaves localPath null
            // for a background audio item.
            dloadReadyInfo.setLocalPath(null);
        }
        playInfo.setType(dloadReadyInfo.getType());
        playInfo.setAdvType(dloadReadyInfo.getAdvType());
        playInfo.setStartDate(dloadReadyInfo.getStartDate());
        playInfo.setEndDate(dloadReadyInfo.getEndDate());
        playInfo.setLocalPath(dloadReadyInfo.getLocalPath());
        playInfo.setWorkId(dloadReadyInfo.getWorkId());
        playInfo.setFileName(dloadReadyInfo.getFileName());
        playInfo.setOrderId(dloadReadyInfo.getOrderId());
        playInfo.setInfo_id(dloadReadyInfo.getInfo_id());
        playInfo.setModuleName(dloadReadyInfo.getModuleName());
        playInfo.setModule_seats(dloadReadyInfo.getModule_seats());
        playInfo.setModuleId(dloadReadyInfo.getModuleId());
        playInfo.setPlayTime(dloadReadyInfo.getPlayTime());
        playInfo.setWork_name(dloadReadyInfo.getWork_name());
        playInfo.setRangeId(dloadReadyInfo.getRangeId());
        playInfo.setIgnoreOther(dloadReadyInfo.getIgnoreOther());
        playInfo.setOrder_source(dloadReadyInfo.getOrder_source());
        playInfo.setPackage_id(dloadReadyInfo.getPackage_id());
        playInfo.setLink_id(dloadReadyInfo.getLink_id());
        playInfo.setIs_leader(dloadReadyInfo.getIs_leader());
        playInfo.setWork_cnt(dloadReadyInfo.getWork_cnt());
        playInfo.setStartTime(dloadReadyInfo.getStartTime());
        playInfo.setEndTime(dloadReadyInfo.getEndTime());
        playInfo.setOrderNum(dloadReadyInfo.getOrderNum());
        playInfo.setIsLimit(dloadReadyInfo.getIsLimit());
        playInfo.setRepeatWeek(dloadReadyInfo.getRepeatWeek());
        // A non-empty link id asks LinkManager to schedule its login once the entry is built.
        if (!TextUtils.isEmpty(dloadReadyInfo.getLink_id())) {
            LinkManager.getInstance().scheduleLogin();
        }
        return playInfo;
    }
    
    /**
     * For typePlayEnd it broadcasts the background audio action with "swtich"=true and returns an
     * empty PlayInfo without saving anything. For any other type it copies the item like
     * buildPlayInfo, with the given type in place of the item's own, and saves the result under
     * that type. In both branches the ready item is then removed from PlayDataStore, so a caller
     * cannot build the same item twice from the store.
     */
    public static PlayInfo buildPlayInfoWithType(final int type, final DloadReadyInfo dloadReadyInfo) {
        PlayInfo playInfo = new PlayInfo();
        if (type == Constants.typePlayEnd) {
            final Intent intent = new Intent("com.branero.playbgm.ACTION");
            intent.putExtra("swtich", true);
            MyApplication.instance.sendBroadcast(intent);
        }
        else {
            Logger.debug("ftype", "======>" + dloadReadyInfo.getFiletype());
            // Same background audio rule as buildPlayInfo: filetype 1 moves the path into bgmPath
            // and clears the item's localPath before it is copied.
            if (dloadReadyInfo.getFiletype() == 1) {
                playInfo.setBgmPath(dloadReadyInfo.getLocalPath());
                dloadReadyInfo.setLocalPath(null);
            }
            playInfo.setType(type);
            playInfo.setAdvType(dloadReadyInfo.getAdvType());
            playInfo.setStartDate(dloadReadyInfo.getStartDate());
            playInfo.setEndDate(dloadReadyInfo.getEndDate());
            playInfo.setLocalPath(dloadReadyInfo.getLocalPath());
            playInfo.setWorkId(dloadReadyInfo.getWorkId());
            playInfo.setFileName(dloadReadyInfo.getFileName());
            playInfo.setOrderId(dloadReadyInfo.getOrderId());
            playInfo.setInfo_id(dloadReadyInfo.getInfo_id());
            playInfo.setModuleName(dloadReadyInfo.getModuleName());
            playInfo.setModule_seats(dloadReadyInfo.getModule_seats());
            playInfo.setModuleId(dloadReadyInfo.getModuleId());
            playInfo.setPlayTime(dloadReadyInfo.getPlayTime());
            playInfo.setWork_name(dloadReadyInfo.getWork_name());
            playInfo.setRangeId(dloadReadyInfo.getRangeId());
            playInfo.setIgnoreOther(dloadReadyInfo.getIgnoreOther());
            playInfo.setOrder_source(dloadReadyInfo.getOrder_source());
            playInfo.setPackage_id(dloadReadyInfo.getPackage_id());
            playInfo.setLink_id(dloadReadyInfo.getLink_id());
            playInfo.setIs_leader(dloadReadyInfo.getIs_leader());
            playInfo.setWork_cnt(dloadReadyInfo.getWork_cnt());
            playInfo.setStartTime(dloadReadyInfo.getStartTime());
            playInfo.setEndTime(dloadReadyInfo.getEndTime());
            playInfo.setOrderNum(dloadReadyInfo.getOrderNum());
            playInfo.setIsLimit(dloadReadyInfo.getIsLimit());
            playInfo.setRepeatWeek(dloadReadyInfo.getRepeatWeek());
            // Saved only after every field is set, so the stored copy matches the returned object.
            PlayDataStore.getInstance().savePlayInfo(type, playInfo);
            Logger.debug("ftype", "loack path ======>" + playInfo.getLocalPath() + "    " + playInfo.getBgmPath());
            if (!TextUtils.isEmpty(dloadReadyInfo.getLink_id())) {
                LinkManager.getInstance().scheduleLogin();
            }
        }
        // Runs on both branches, including the typePlayEnd branch that builds nothing.
        PlayDataStore.getInstance().removeReadyInfo(dloadReadyInfo);
        return playInfo;
    }
    
    /**
     * Advertisement request parameters. The version sent and signed is the one already in
     * playStore, or "0" when none is there. The argument s is written to configStore under
     * adv_version_num and does not appear in this request. The map and the signed text carry the
     * same three pairs, terminal_id, adv_version and timestamp, and the map then gets "sign".
     * Returns null when no signing key is stored.
     */
    public static synchronized Map<String, String> buildAdvParams(final String s) {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        Log.d("aparam", " termal id 11 ===========>" + string);
        String s2;
        // Both branches store s; they differ only in whether the sent version falls back to "0".
        if (TextUtils.isEmpty(s2 = PlaybackUtils.playStore.queryVersionNum("adv_version_num"))) {
            s2 = "0";
            PlaybackUtils.configStore.putString("adv_version_num", s);
        }
        else {
            PlaybackUtils.configStore.putString("adv_version_num", s);
        }
        list.add("adv_version=" + s2);
        map.put("adv_version", s2);
        list.add("timestamp=" + fullTimestamp);
        map.put("terminal_id", string);
        map.put("timestamp", fullTimestamp);
        // the signed text is the sorted "key=value" pairs joined by '&'
        final StringBuilder sb = new StringBuilder();
        // Example: ["timestamp=X", "adv_version=0", "terminal_id=T"] sorts to
        // "adv_version=0&terminal_id=T&timestamp=X". The sort is on the whole "key=value" text, so
        // every pair must be in the list before this line.
        Collections.sort(list);
        // The last pair gets no trailing '&'; three pairs give exactly two separators.
        for (int j = 0; j < list.size(); ++j) {
            if (j == list.size() - 1) {
                sb.append(list.get(j));
            }
            else {
                sb.append(String.valueOf(list.get(j)) + "&");
            }
        }
        // The key is read on every call rather than cached, so a key stored later is used by the
        // next request.
        final String string2 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
        Log.d("aparam", " termal id ===========>" + string);
        if (TextUtils.isEmpty(string2)) {
            map = null;
        }
        else {
            map.put("sign", RsaUtil.sign(sb.toString(), string2, "UTF-8"));
            Log.d("aparam", "组装得参数===========>" + sb);
        }
        return map;
    }
    
    /**
     * Starts a new WriteFileTask thread for each call with non-empty content; an empty or null s2
     * starts nothing. Threads are neither pooled nor joined.
     */
    public static void startAsyncTask(final String s, final String s2) {
        if (!TextUtils.isEmpty(s2)) {
            new Thread(new WriteFileTask(s, s2)).start();
        }
    }
    
    /**
     * Disk report parameters. getStorageSpace gives KiB values; the free amount, in MiB, is stored
     * as disk_available before the cache size is added. The reported disk_available is free space
     * plus cached module files, both in KiB. cpu, ip and mac are added only when stored and
     * non-empty, and always to both list and map, so the signed text and the sent values stay
     * matched.
     */
    public static synchronized Map<String, String> buildDiskParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        list.add("timestamp=" + fullTimestamp);
        map.put("terminal_id", string);
        map.put("timestamp", fullTimestamp);
        final long[] n = getStorageSpace();
        // The cast applies to n[1] before the division. For example, 2,097,152 KiB free stores
        // 2048.
        PlaybackUtils.configStore.putInt("disk_available", (int)n[1] / 1024);
        n[1] += getCacheSize();
        // This getCacheSize call walks the cache files a second time just for the log line.
        Log.d("zed_qp", "cache size===========>" + getCacheSize() / 1024L);
        Log.d("zed_qp", "sd free size===========>" + n[1] / 1024L);
        list.add("disk_total=" + n[0]);
        map.put("disk_total", new StringBuilder(String.valueOf(n[0])).toString());
        list.add("disk_available=" + n[1]);
        map.put("disk_available", new StringBuilder(String.valueOf(n[1])).toString());
        final String string2 = PlaybackUtils.configStore.getString("cpu");
        if (!TextUtils.isEmpty(string2)) {
            list.add("term_cpu=" + string2);
            map.put("term_cpu", string2);
        }
        final String string3 = PlaybackUtils.configStore.getString("ip");
        if (!TextUtils.isEmpty(string3)) {
            list.add("term_ip=" + string3);
            map.put("term_ip", string3);
        }
        final String string4 = PlaybackUtils.configStore.getString("mac");
        if (!TextUtils.isEmpty(string4)) {
            list.add("term_mac=" + string4);
            map.put("term_mac", string4);
        }
        final StringBuilder sb = new StringBuilder();
        Collections.sort(list);
        for (int j = 0; j < list.size(); ++j) {
            if (j == list.size() - 1) {
                sb.append(list.get(j));
            }
            else {
                sb.append(String.valueOf(list.get(j)) + "&");
            }
        }
        final String string5 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
        Log.d("param", " termal id ===========>" + string);
        if (TextUtils.isEmpty(string5)) {
            map = null;
        }
        else {
            map.put("sign", RsaUtil.sign(sb.toString(), string5, "UTF-8"));
            Log.d("param", "组装得参数===========>" + sb);
        }
        return map;
    }
    
    /**
     * Smallest signed request: only terminal_id and timestamp are signed and sent, plus "sign";
     * null without a key.
     */
    public static synchronized Map<String, String> buildHeartbeatParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        list.add("timestamp=" + fullTimestamp);
        map.put("terminal_id", string);
        map.put("timestamp", fullTimestamp);
        final StringBuilder sb = new StringBuilder();
        Collections.sort(list);
        for (int j = 0; j < list.size(); ++j) {
            if (j == list.size() - 1) {
                sb.append(list.get(j));
            }
            else {
                sb.append(String.valueOf(list.get(j)) + "&");
            }
        }
        final String string2 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
        if (TextUtils.isEmpty(string2)) {
            map = null;
        }
        else {
            map.put("sign", RsaUtil.sign(sb.toString(), string2, "UTF-8"));
        }
        return map;
    }
    
    /**
     * Removes the entries that share this entry's range id. Files are touched only when the store
     * reports at least one deleted row. If the entry had a link id and no remaining order player
     * entry has one, LinkManager schedules a login. The bgm file and the media files go only when
     * no remaining entry has the same work id. When the paths list is non-null and non-empty each
     * listed file is deleted; when it is empty, localPath is deleted instead; when it is null, no
     * media file is deleted. Delete errors are swallowed.
     */
    public static void deleteLocalFiles(final PlayInfo playInfo) {
        if (playInfo == null) {
            return;
        }
        final int deletePlayInfosByRange = PlaybackUtils.playStore.deletePlayInfosByRange(playInfo.getRangeId());
        Log.d("deleAdv", "===:" + deletePlayInfosByRange);
        if (deletePlayInfosByRange <= 0) {
            return;
        }
        // Read after the delete, so the list holds only entries that survived it.
        final ArrayList<PlayInfo> playInfos = PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer);
        if (!TextUtils.isEmpty(playInfo.getLink_id())) {
            int n = 0;
            for (int i = 0; i < playInfos.size(); ++i) {
                if (!TextUtils.isEmpty(playInfos.get(i).getLink_id())) {
                    n = 1;
                }
            }
            if (n == 0) {
                LinkManager.getInstance().scheduleLogin();
            }
        }
        // files are only removed when no remaining order uses the same work
        int n2 = 0;
        for (int j = 0; j < playInfos.size(); ++j) {
            if (playInfos.get(j).getWorkId().equals(playInfo.getWorkId())) {
                ++ n2;
            }
        }
        if (n2 == 0) {
            Log.d("deleAdv", "===:start dele local file");
            if (!TextUtils.isEmpty(playInfo.getBgmPath())) {
                final File file = new File(playInfo.getBgmPath());
                if (file.exists()) {
                    try {
                        Log.d("norvel", "删除bgm");
                        file.delete();
                    }
                    catch (Exception ex) {}
                }
            }
            final ArrayList<String> paths = playInfo.getPaths();
            if (paths != null) {
                if (paths.size() > 0) {
                    for (int k = 0; k < paths.size(); ++k) {
                        final File file2 = new File(paths.get(k));
                        if (file2.exists()) {
                            try {
                                Log.d("norvel", "删除广告");
                                file2.delete();
                            }
                            catch (Exception ex2) {}
                        }
                    }
                }
                else {
                    final File file3 = new File(playInfo.getLocalPath());
                    if (file3.exists()) {
                        try {
                            Log.d("norvel", "删除广告");
                            file3.delete();
                        }
                        catch (Exception ex3) {}
                    }
                }
            }
        }
    }
    
    /**
     * Returns true at the first network whose state is CONNECTED; false when none is, or when the
     * connectivity service is unavailable. A disconnect line is logged for each network checked
     * before a connected one.
     */
    public static boolean checkNetworkStatus(final Context context) {
        boolean b = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager != null) {
            final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            for (int i = 0; i < allNetworkInfo.length; ++i) {
                if (NetworkInfo.State.CONNECTED == allNetworkInfo[i].getState()) {
                    Log.d("start", "========getWifiStatus start");
                    Log.d("norvel", "==========>network is connected");
                    b = true;
                    break;
                }
                Log.d("norvel", "==========>network is disconnect");
            }
        }
        return b;
    }
    
    /**
     * Returns {total, free} in KiB. It reads external storage when its state is "mounted" and the
     * app's files directory otherwise. For example, 8,589,934,592 bytes total becomes 8,388,608.
     * The String round trip through Long.parseLong yields the same long it was given.
     */
    public static long[] getStorageSpace() {
        final String externalStorageState = Environment.getExternalStorageState();
        long[] array = new long[2];
        if ("mounted".equals(externalStorageState)) {
            final File externalStorageDirectory = Environment.getExternalStorageDirectory();
            array[0] = Long.parseLong(String.valueOf(externalStorageDirectory.getTotalSpace())) / 1024L;
            array[1] = Long.parseLong(String.valueOf(externalStorageDirectory.getFreeSpace())) / 1024L;
            Log.d("zed_storage", "sdcard TotalSpace===>" + array[0]);
            Log.d("zed_storage", "sdcard FreeSpace ====>" + array[1]);
        }
        else {
            final File filesDir = MyApplication.instance.getFilesDir();
            array[0] = Long.parseLong(String.valueOf(filesDir.getTotalSpace())) / 1024L;
            array[1] = Long.parseLong(String.valueOf(filesDir.getFreeSpace())) / 1024L;
            Log.d("zed_storage", "data TotalSpace===>" + array[0]);
            Log.d("zed_storage", "data FreeSpace ====>" + array[1]);
        }
        return array;
    }
    
    /**
     * Returns a directory path ending in File.separator, on external storage when mounted and in
     * the app's files directory otherwise; it returns an empty string when storage is mounted but
     * no directory is returned. Callers can append a file name directly.
     */
    public static String getStoragePath(final Context context) {
        Logger.debug("spath", Environment.getDataDirectory().getAbsolutePath());
        Logger.debug("spath", "fdir :" + context.getFilesDir().getPath());
        String s;
        if (Environment.getExternalStorageState().equals("mounted")) {
            final File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory == null) {
                s = "";
            }
            else {
                s = String.valueOf(externalStorageDirectory.getPath()) + File.separator;
            }
        }
        else {
            s = String.valueOf(context.getFilesDir().getPath()) + File.separator;
        }
        return s;
    }
    
    /**
     * Returns true only when term_orientation is exactly "1". In that case it also sets
     * Constants.angleRotateLeft to 90 when the rotation setting is 1 and to -90 otherwise. A
     * missing or other value returns false and leaves the angle as it was.
     */
    public static boolean applyOrientation() {
        String string = DataStore.getInstance().getString("term_orientation");
        boolean b = false;
        if (!TextUtils.isEmpty(string)) {
            if (string.equals("1")) {
                b = true;
            }
            if (b) {
                if (PlaybackUtils.configStore.getInt(SettingsPanel.screenRotationKey) == 1) {
                    Constants.angleRotateLeft = 90;
                }
                else {
                    Constants.angleRotateLeft = -90;
                }
            }
        }
        return b;
    }
    
    /**
     * Runs CleanupTask for this entry on a new thread; the call returns at once.
     */
    public static void startInfoTask(final PlayInfo playInfo) {
        new Thread(new CleanupTask(playInfo)).start();
    }
    
    /**
     * Runs CacheTrimTask on a new thread for each call; nothing prevents two from running
     * together.
     */
    public static void startLoopTask(final boolean b) {
        new Thread(new CacheTrimTask(b)).start();
    }
    
    /**
     * Starts the player for type n and returns whether a launch or link check was started. Returns
     * false while MyApplication.initialized is true, although the statics are assigned first. For
     * typeOrderPlayer it scans valid entries in their date window and picks the first valid entry
     * without a link id. A link leader met on the way becomes pendingPlayInfo, with the later one
     * winning, and can stay set even when a plain entry is launched. With no plain entry, a
     * pending leader triggers sendCheck with code 4 and returns true. statusIdle launches the
     * player in idle mode; any other n returns false.
     */
    public static boolean startPlayback(final int n, final Context appContext, final Handler uiHandler) {
        Intent intent = null;
        PlaybackUtils.pendingPlayInfo = null;
        PlaybackUtils.uiHandler = uiHandler;
        PlaybackUtils.appContext = appContext;
        Logger.debug("links", "startPlayActivity 2" + MyApplication.initialized);
        if (MyApplication.initialized) {
            return false;
        }
        if (n == Constants.typeOrderPlayer) {
            ArrayList<PlayInfo> validPlayInfos = PlayDataStore.getInstance().getValidPlayInfos();
            if (validPlayInfos == null) {
                return false;
            }
            PlayInfo playInfo = null;
            for (int j = 0; j < validPlayInfos.size(); ++j) {
                // An entry qualifies when today is inside its date range and it either has no link
                // id or is the link leader; non-leader link members are never chosen here.
                if (getPlayStatus(validPlayInfos.get(j)) == Constants.resultNone && (TextUtils.isEmpty(validPlayInfos.get(j).getLink_id()) || validPlayInfos.get(j).getIs_leader().equals("1"))) {
                    if (!TextUtils.isEmpty(validPlayInfos.get(j).getLink_id()) && validPlayInfos.get(j).getIs_leader().equals("1")) {
                        PlaybackUtils.pendingPlayInfo = validPlayInfos.get(j);
                    }
                    else {
                        if (validPlayInfos.get(j).isValid()) {
                            playInfo = validPlayInfos.get(j);
                            break;
                        }
                        continue;
                    }
                }
            }
            // A plain entry outranks a pending leader: the link check runs only when no plain
            // entry was found.
            if (playInfo == null) {
                if (PlaybackUtils.pendingPlayInfo != null) {
                    LinkManager.getInstance().sendCheck(PlaybackUtils.pendingPlayInfo.getLink_id(), PlaybackUtils.pendingPlayInfo.getWork_cnt(), PlaybackUtils.playCallback, 4);
                    return true;
                }
                return false;
            }
            Log.d("zed_cc", "==============>" + playInfo.getModule_seats() + "   " + playInfo.isValid());
            if (!TextUtils.isEmpty(playInfo.getLink_id()) && playInfo.getIs_leader().equals("1")) {
                return true;
            }
            Log.d("zed_cc", "==============>" + playInfo.getIs_leader().equals("1"));
            // The intent carries the chosen entry under "playinfo" and the type under "curType"
            // for OrderPlayerActivity.
            intent = new Intent(appContext, OrderPlayerActivity.class);
            intent.setFlags(268435456);
            intent.putExtra("curType", n);
            intent.putExtra("playinfo", playInfo);
        }
        else if (n == Constants.statusIdle) {
            intent = new Intent(appContext, OrderPlayerActivity.class);
            intent.setFlags(268435456);
            intent.putExtra("curType", Constants.statusIdle);
        }
        if (intent != null) {
            appContext.startActivity(intent);
            return true;
        }
        return false;
    }
    
    /**
     * Runs DeleteFileTask for s on a new thread for each call.
     */
    public static void startStringTask(final String s) {
        new Thread(new DeleteFileTask(s)).start();
    }
    
    /**
     * Snapshot upload parameters: terminal_id, snapshot_url and timestamp are signed and sent. The
     * URL is signed exactly as passed, so the sent value must not be changed after signing.
     * Returns null without a key.
     */
    public static synchronized Map<String, String> buildSnapshotParams(final String s) {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        map.put("terminal_id", string);
        list.add("snapshot_url=" + s);
        map.put("snapshot_url", s);
        list.add("timestamp=" + fullTimestamp);
        map.put("timestamp", fullTimestamp);
        final StringBuilder sb = new StringBuilder();
        Collections.sort(list);
        for (int j = 0; j < list.size(); ++j) {
            if (j == list.size() - 1) {
                sb.append(list.get(j));
            }
            else {
                sb.append(String.valueOf(list.get(j)) + "&");
            }
        }
        final String string2 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
        Log.d("param", " termal id ===========>" + string);
        if (TextUtils.isEmpty(string2)) {
            map = null;
        }
        else {
            map.put("sign", RsaUtil.sign(sb.toString(), string2, "UTF-8"));
            Log.d("param", "组装得参数===========>" + sb);
        }
        return map;
    }
    
    /**
     * Compares yyyyMMdd strings as integers, which orders days correctly because the digits run
     * from year to day. It returns resultNone when today is within [start, end] inclusive, and
     * statusError when today is after the end. It returns statusOk before the start, for a null
     * entry, and when a date cannot be parsed, so bad data never counts as playable.
     */
    public static int getPlayStatus(final PlayInfo playInfo) {
        if (playInfo == null) {
            return Constants.statusOk;
        }
        Log.d("norvel", "开始播放视频文件开始播放日期：" + playInfo.getStartDate() + "结束日期：" + playInfo.getEndDate() + "当前日期：" + getCurrentDate());
        try {
            if (Integer.valueOf(getCurrentDate()) >= Integer.valueOf(playInfo.getStartDate()) && Integer.valueOf(getCurrentDate()) <= Integer.valueOf(playInfo.getEndDate())) {
                return Constants.resultNone;
            }
            if (Integer.valueOf(getCurrentDate()) > Integer.valueOf(playInfo.getEndDate())) {
                return Constants.statusError;
            }
        }
        catch (Exception ex) {
            return Constants.statusOk;
        }
        return Constants.statusOk;
    }
    
    /**
     * Terminal configuration request. The version sent is the stored termconfig_num, or "0" when
     * none, and s is saved through saveOther with false when nothing was stored and true
     * otherwise. Signed pairs are terminal_id, termconfig_version and timestamp; null without a
     * key.
     */
    public static synchronized Map<String, String> buildTermConfigParams(final String s) {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        list.add("timestamp=" + fullTimestamp);
        map.put("terminal_id", string);
        map.put("timestamp", fullTimestamp);
        String s2;
        if (TextUtils.isEmpty(s2 = PlaybackUtils.playStore.queryVersionNum("termconfig_num"))) {
            s2 = "0";
            PlaybackUtils.playStore.saveOther("termconfig_num", s, false);
        }
        else {
            PlaybackUtils.playStore.saveOther("termconfig_num", s, true);
        }
        list.add("termconfig_version=" + s2);
        map.put("termconfig_version", s2);
        final StringBuilder sb = new StringBuilder();
        Collections.sort(list);
        for (int j = 0; j < list.size(); ++j) {
            if (j == list.size() - 1) {
                sb.append(list.get(j));
            }
            else {
                sb.append(String.valueOf(list.get(j)) + "&");
            }
        }
        final String string2 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
        Log.d("param", " termal id ===========>" + string);
        if (TextUtils.isEmpty(string2)) {
            map = null;
        }
        else {
            map.put("sign", RsaUtil.sign(sb.toString(), string2, "UTF-8"));
            Log.d("param", "组装得参数===========>" + sb);
        }
        return map;
    }
    
    /**
     * Module request, built like buildTermConfigParams but with module_version_num: the stored
     * version, or "0", is sent, and s is saved through saveOther with false when none existed and
     * true otherwise. Returns null without a key.
     */
    public static synchronized Map<String, String> buildModuleParams(final String s) {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        Log.d("mparam", " termal id 11 ===========>" + string);
        String s2;
        if (TextUtils.isEmpty(s2 = PlaybackUtils.playStore.queryVersionNum("module_version_num"))) {
            s2 = "0";
            PlaybackUtils.playStore.saveOther("module_version_num", s, false);
        }
        else {
            PlaybackUtils.playStore.saveOther("module_version_num", s, true);
        }
        list.add("module_version=" + s2);
        map.put("module_version", s2);
        list.add("timestamp=" + fullTimestamp);
        map.put("terminal_id", string);
        map.put("timestamp", fullTimestamp);
        final StringBuilder sb = new StringBuilder();
        Collections.sort(list);
        for (int j = 0; j < list.size(); ++j) {
            if (j == list.size() - 1) {
                sb.append(list.get(j));
            }
            else {
                sb.append(String.valueOf(list.get(j)) + "&");
            }
        }
        final String string2 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
        Log.d("mparam", " termal id ===========>" + string);
        if (TextUtils.isEmpty(string2)) {
            map = null;
        }
        else {
            final String sign = RsaUtil.sign(sb.toString(), string2, "UTF-8");
            map.put("sign", sign);
            Log.d("mparam", "组装得参数===========>" + sb);
            Log.d("mparam", "签名后参数得参数===========>" + sign);
        }
        return map;
    }
    
    /**
     * Keep-alive parameters: the terminal date and time, every stored version number, and the
     * sequence number, which is read but not advanced here. Missing versions are sent as "0". Some
     * store keys are sent under other names: link_num as t_l_v, screenshot_num as
     * snapshot_version, tag_version_num as tagwall_version. Unlike the other builders it is not
     * synchronized, trims the key, and catches signing errors; after such an error the map is
     * returned without "sign" rather than null.
     */
    public static Map<String, String> buildKeepAliveParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String currentDate = getCurrentDate();
        final String currentTime = getCurrentTime();
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        list.add("terminal_date=" + currentDate);
        list.add("terminal_time=" + currentTime);
        list.add("timestamp=" + fullTimestamp);
        map.put("terminal_id", string);
        map.put("terminal_date", currentDate);
        map.put("terminal_time", currentTime);
        map.put("timestamp", fullTimestamp);
        // A stored -1 is sent as "0"; any other value is sent unchanged.
        final String string2 = String.valueOf((PlaybackUtils.configStore.getInt("term_seqno") == -1) ? 0 : PlaybackUtils.configStore.getInt("term_seqno"));
        final String queryVersionNum = PlaybackUtils.playStore.queryVersionNum("module_version_num");
        final String queryVersionNum2 = PlaybackUtils.playStore.queryVersionNum("link_num");
        final String queryVersionNum3 = PlaybackUtils.playStore.queryVersionNum("termconfig_num");
        final String queryVersionNum4 = PlaybackUtils.playStore.queryVersionNum("tag_version_num");
        final String queryVersionNum5 = PlaybackUtils.playStore.queryVersionNum("adv_version_num");
        final String queryVersionNum6 = PlaybackUtils.playStore.queryVersionNum("screenshot_num");
        String s = queryVersionNum3;
        if (TextUtils.isEmpty(queryVersionNum3)) {
            s = "0";
        }
        String s2 = queryVersionNum;
        if (TextUtils.isEmpty(queryVersionNum)) {
            s2 = "0";
        }
        String s3 = queryVersionNum5;
        if (TextUtils.isEmpty(queryVersionNum5)) {
            s3 = "0";
        }
        String s4 = queryVersionNum4;
        if (TextUtils.isEmpty(queryVersionNum4)) {
            s4 = "0";
        }
        String s5 = queryVersionNum6;
        if (TextUtils.isEmpty(queryVersionNum6)) {
            s5 = "0";
        }
        String s6 = queryVersionNum2;
        if (TextUtils.isEmpty(queryVersionNum2)) {
            s6 = "0";
        }
        list.add("adv_version=" + s3);
        map.put("adv_version", s3);
        list.add("snapshot_version=" + s5);
        map.put("snapshot_version", s5);
        list.add("t_l_v=" + s6);
        map.put("t_l_v", s6);
        list.add("module_version=" + s2);
        map.put("module_version", s2);
        list.add("termconfig_version=" + s);
        map.put("termconfig_version", s);
        list.add("terminal_seqno=" + string2);
        map.put("terminal_seqno", string2);
        // The map entry comes before the list entry here, but the sort below makes insertion order
        // irrelevant to the signed text.
        map.put("tagwall_version", s4);
        list.add("tagwall_version=" + s4);
        final StringBuilder sb = new StringBuilder();
        Collections.sort(list);
        for (int i = 0; i < list.size(); ++i) {
            if (i == list.size() - 1) {
                sb.append(list.get(i));
            }
            else {
                sb.append(String.valueOf(list.get(i)) + "&");
            }
        }
        Log.d("keeplive", sb.toString());
        try {
            final String string3 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
            if (TextUtils.isEmpty(string3)) {
                map = null;
            }
            else {
                map.put("sign", RsaUtil.sign(sb.toString(), string3.trim(), "UTF-8"));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }
    
    /**
     * Status report parameters. It advances term_seqno and saves it before building, so each call,
     * even one that returns null for lack of a key, uses a new number: a stored -1 becomes 0, then
     * 1, 2 and so on. term_uptime is the stored tunon_time, or today's date when none is stored.
     * The order ids, module ids, total play time and today's loop count from the weekday's
     * PlayCountInfo are added, then everything is signed.
     */
    public static synchronized Map<String, String> buildTermStatusParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        list.add("timestamp=" + fullTimestamp);
        map.put("terminal_id", string);
        map.put("timestamp", fullTimestamp);
        int term_seqno;
        if ((term_seqno = PlaybackUtils.configStore.getInt("term_seqno")) == -1) {
            term_seqno = 0;
        }
        else {
            ++term_seqno;
        }
        // Saved before the key check, so the counter advances even when no signed map is returned.
        PlaybackUtils.configStore.putInt("term_seqno", term_seqno);
        list.add("term_seqno=" + term_seqno);
        map.put("term_seqno", String.valueOf(term_seqno));
        final String currentDate = getCurrentDate();
        list.add("term_date=" + currentDate);
        map.put("term_date", currentDate);
        final String currentTime = getCurrentTime();
        list.add("term_time=" + currentTime);
        map.put("term_time", currentTime);
        String date;
        if (TextUtils.isEmpty(date = PlaybackUtils.configStore.getString("tunon_time"))) {
            date = getCurrentDate();
        }
        list.add("term_uptime=" + date);
        map.put("term_uptime", date);
        final ArrayList<PlayInfo> validPlayInfos = PlaybackUtils.playStore.getValidPlayInfos();
        // total play time of the current cycle: orders plus modules
        int n = 0;
        if (validPlayInfos != null && validPlayInfos.size() > 0) {
            String string2 = "";
            for (int i = 0; i < validPlayInfos.size(); ++i) {
                if (i == validPlayInfos.size() - 1) {
                    string2 = String.valueOf(string2) + validPlayInfos.get(i).getOrderId();
                }
                else {
                    string2 = String.valueOf(string2) + validPlayInfos.get(i).getOrderId() + ",";
                }
                // Example: orders 5 and 7 with play times 15 and 30, plus one module of 60, give
                // order_ids=5,7 and current_cycle_time=105.
                n += validPlayInfos.get(i).getPlayTime();
            }
            list.add("order_ids=" + string2);
            map.put("order_ids", string2);
        }
        final ArrayList<PlayInfo> playInfos = PlayDataStore.getInstance().getPlayInfos(Constants.statusIdle);
        if (playInfos != null && playInfos.size() > 0) {
            String string3 = "";
            for (int j = 0; j < playInfos.size(); ++j) {
                if (j == playInfos.size() - 1) {
                    string3 = String.valueOf(string3) + playInfos.get(j).getModuleId();
                }
                else {
                    string3 = String.valueOf(string3) + playInfos.get(j).getModuleId() + ",";
                }
                n += playInfos.get(j).getPlayTime();
            }
            list.add("module_ids=" + string3);
            map.put("module_ids", string3);
        }
        list.add("current_cycle_time=" + n);
        map.put("current_cycle_time", new StringBuilder(String.valueOf(n)).toString());
        // The cycle count is sent as a fixed 1.
        list.add("current_cycle_cnt=1");
        map.put("current_cycle_cnt", "1");
        // The count is looked up under a key such as "week3", so it belongs to the weekday in
        // GMT+8 and the same key returns every week.
        final PlayCountInfo playCountInfo = PlaybackUtils.configStore.getObject(getWeekKey(), PlayCountInfo.class);
        String s = "0";
        if (playCountInfo != null) {
            s = String.valueOf(playCountInfo.getPlayLoopCount());
        }
        Log.d("zedqps", "===========start upload" + s);
        list.add("today_cycle_cnt=" + s);
        map.put("today_cycle_cnt", s);
        final StringBuilder sb = new StringBuilder();
        Collections.sort(list);
        for (int k = 0; k < list.size(); ++k) {
            if (k == list.size() - 1) {
                sb.append(list.get(k));
            }
            else {
                sb.append(String.valueOf(list.get(k)) + "&");
            }
        }
        final String string4 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
        Log.d("param", " termal id ===========>" + string);
        if (TextUtils.isEmpty(string4)) {
            map = null;
        }
        else {
            final String sign = RsaUtil.sign(sb.toString(), string4, "UTF-8");
            map.put("sign", sign);
            Log.d("param", "组装得参数===========>" + sb + "&sign=" + sign);
        }
        return map;
    }
    
    /**
     * Returns "week" plus Calendar.DAY_OF_WEEK in GMT+8, Sunday being 1 and Saturday 7; on a
     * Sunday the key is "week1".
     */
    public static String getWeekKey() {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String.valueOf(instance.get(1));
        String.valueOf(instance.get(2) + 1);
        String.valueOf(instance.get(5));
        return "week" + String.valueOf(instance.get(7));
    }
    
    /**
     * Returns Calendar.DAY_OF_WEEK in GMT+8 as text, from "1" for Sunday to "7" for Saturday;
     * isDayEnabled maps it to a Monday-first mask index.
     */
    public static String getWeekDayNumber() {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String.valueOf(instance.get(1));
        String.valueOf(instance.get(2) + 1);
        String.valueOf(instance.get(5));
        return String.valueOf(instance.get(7));
    }
    
    /**
     * Sums the sizes of the existing local files of every module sub item in the RMP cache and
     * returns KiB, rounded down. For example, 3,000 bytes gives 2. Returns 0 when the cache list
     * is null. A file that fails to read is logged and skipped, so the total can be low but the
     * call still returns.
     */
    public static long getCacheSize() {
        final ArrayList<PlayInfo> rmpCache = PlaybackUtils.playStore.getRmpCache();
        long n = 0L;
        if (rmpCache != null) {
            long n2 = 0L;
            for (int i = 0; i < rmpCache.size(); ++i) {
                final ArrayList<ModuleSubInfo> moduleSubInfos = rmpCache.get(i).getModuleSubInfos();
                for (int j = 0; j < moduleSubInfos.size(); ++j) {
                    if (!TextUtils.isEmpty(moduleSubInfos.get(j).getLocalPath())) {
                        final File file = new File(moduleSubInfos.get(j).getLocalPath());
                        if (file.exists()) {
                            try {
                                n2 += getFileSize(file);
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            Log.d("cachesize", new StringBuilder(String.valueOf(n2)).toString());
            n = n2 / 1024L;
        }
        return n;
    }
    
    /**
     * Returns true at the first order player entry that is inside its date range and reports
     * isValid; false when none does or the list is empty.
     */
    public static boolean hasValidOrder() {
        boolean b = false;
        final ArrayList<PlayInfo> playInfos = PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer);
        for (int i = 0; i < playInfos.size(); ++i) {
            if (getPlayStatus(playInfos.get(i)) == Constants.resultNone && playInfos.get(i).isValid()) {
                b = true;
                break;
            }
        }
        return b;
    }
    
    /**
     * Turns alternating key, value arguments into a map: toMap("a", "1", "b", "2") gives {a=1,
     * b=2}. A repeated key keeps its last value. An odd count makes the last key read past the end
     * of the array and throw ArrayIndexOutOfBoundsException.
     */
    public static Map<String, String> toMap(final String... array) {
        final Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < array.length; ++i) {
            if (i % 2 == 0) {
                map.put(array[i], array[i + 1]);
            }
        }
        return map;
    }
    
    /**
     * Both times are "HH:mm" text turned into HHmm integers. The window is start inclusive and end
     * exclusive: for "08:30" and "17:00" the values are 830 and 1700, so 16:59 (1659) is inside
     * and 17:00 is not. An empty or null start or end returns true, so a missing window allows
     * play.
     */
    public static boolean isInTimeRange(final String s, final String s2) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2)) {
            final int int1 = Integer.valueOf(getCurrentHourMinute());
            final int int2 = Integer.valueOf(String.valueOf(s.split(":")[0]) + s.split(":")[1]);
            final int int3 = Integer.valueOf(String.valueOf(s2.split(":")[0]) + s2.split(":")[1]);
            if (int2 > int1 || int1 >= int3) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The mask is indexed Monday first: DAY_OF_WEEK 2 (Monday) maps to index 0 and 1 (Sunday) to
     * index 6. With mask "1111100", Saturday (7 → index 5) reads '0' and returns false. An empty
     * mask returns true. A mask shorter than seven characters throws on days past its end.
     */
    public static boolean isDayEnabled(final String s) {
        if (!TextUtils.isEmpty(s)) {
            final String weekDayNumber = getWeekDayNumber();
            int n = 0;
            if ("1".equals(weekDayNumber)) {
                n = 6;
            }
            else if ("2".equals(weekDayNumber)) {
                n = 0;
            }
            else if ("3".equals(weekDayNumber)) {
                n = 1;
            }
            else if ("4".equals(weekDayNumber)) {
                n = 2;
            }
            else if ("5".equals(weekDayNumber)) {
                n = 3;
            }
            else if ("6".equals(weekDayNumber)) {
                n = 4;
            }
            else if ("7".equals(weekDayNumber)) {
                n = 5;
            }
            if (s.charAt(n) != '1') {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns the versionName with a fixed label in front, or an empty string if the package
     * lookup fails.
     */
    public static String getAppVersionText(final Context context) {
        String string = "";
        try {
            string = "当前版本:" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return string;
    }
    
    /**
     * Formats the instant in the default time zone as year, month and day joined by "- ", with no
     * zero padding; the month is shifted by one so that January prints as 1.
     */
    public static String formatDate(final long n) {
        new SimpleDateFormat("yyyy-mm-dd");
        final Date time = new Date(n);
        final Calendar instance = Calendar.getInstance();
        instance.setTime(time);
        final int value = instance.get(1);
        final int n2 = 1 + instance.get(2);
        final int value2 = instance.get(5);
        instance.get(11);
        instance.get(12);
        return String.valueOf(value) + "- " + n2 + "- " + value2;
    }
    
    /**
     * Request whose extra pair depends on n. statusReady sends the stored tag wall version, or
     * "0", and saves s as tag_version_num. typePlayEnd sends s as bg_audio_type. typeClose sends s
     * as range_id with download_status=1. Any other n sends only terminal_id and timestamp.
     * Returns null without a key.
     */
    public static synchronized Map<String, String> buildTypedParams(final int n, final String s) {
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<String> list = new ArrayList<String>();
        final String string = PlaybackUtils.configStore.getString("terminal_id_lgin");
        final String fullTimestamp = getFullTimestamp();
        list.add("terminal_id=" + string);
        Log.d("param", " termal id 11 ===========>" + string);
        if (n == Constants.statusReady) {
            String s2;
            if (TextUtils.isEmpty(s2 = PlaybackUtils.playStore.queryVersionNum("tag_version_num"))) {
                s2 = "0";
                PlaybackUtils.playStore.saveOther("tag_version_num", s, false);
            }
            else {
                PlaybackUtils.playStore.saveOther("tag_version_num", s, true);
            }
            list.add("tagwall_version=" + s2);
            map.put("tagwall_version", s2);
        }
        else if (n == Constants.typePlayEnd) {
            list.add("bg_audio_type=" + s);
            map.put("bg_audio_type", s);
        }
        else if (n == Constants.typeClose) {
            list.add("range_id=" + s);
            map.put("range_id", s);
            list.add("download_status=1");
            map.put("download_status", "1");
        }
        list.add("timestamp=" + fullTimestamp);
        map.put("terminal_id", string);
        map.put("timestamp", fullTimestamp);
        final StringBuilder sb = new StringBuilder();
        Collections.sort(list);
        for (int i = 0; i < list.size(); ++i) {
            if (i == list.size() - 1) {
                sb.append(list.get(i));
            }
            else {
                sb.append(String.valueOf(list.get(i)) + "&");
            }
        }
        final String string2 = PlaybackUtils.configStore.getString("RSAPrivateKey_rsa");
        Log.d("param", " termal id ===========>" + string);
        if (TextUtils.isEmpty(string2)) {
            map = null;
        }
        else {
            map.put("sign", RsaUtil.sign(sb.toString(), string2, "UTF-8"));
            Log.d("param", "组装得参数===========>" + sb);
        }
        return map;
    }
    
    /**
     * Returns today as a yyyyMMdd integer when today is Sunday, otherwise the coming Sunday. It
     * adds 8 - DAY_OF_WEEK days: Monday (2) adds 6 and Saturday (7) adds 1.
     */
    public static int getNextSundayDate() {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        final String value = String.valueOf(instance.get(7));
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        int n = 0;
        final Calendar instance2 = Calendar.getInstance();
        if (Integer.valueOf(value) == 1) {
            n = Integer.valueOf(simpleDateFormat.format(instance.getTime()));
        }
        else {
            instance2.add(5, 8 - Integer.valueOf(value));
            n = Integer.valueOf(simpleDateFormat.format(instance2.getTime()));
        }
        return n;
    }
    
    /**
     * Fourteen digits in the device's default zone, down to the second. Every signed builder puts
     * this value into its signed text, so two calls within one second carry the same timestamp.
     */
    public static String getFullTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Lazily divides the stored screen height by 1080: a height of 720 gives about 0.667. If the
     * stored height is 0 the scale stays 0, and the lookup repeats on every call. It also fills
     * screenHeight, which getScreenHeight then reuses.
     */
    public static float getHeightScale() {
        if (PlaybackUtils.heightScale == 0.0f) {
            PlaybackUtils.screenHeight = DataStore.getInstance().getInt("screenHeight");
            PlaybackUtils.heightScale = PlaybackUtils.screenHeight / 1080.0f;
        }
        return PlaybackUtils.heightScale;
    }
    
    /**
     * Same lazy rule against 1920: a width of 1280 gives about 0.667, and a stored width of 0
     * leaves the scale at 0.
     */
    public static float getWidthScale() {
        if (PlaybackUtils.widthScale == 0.0f) {
            PlaybackUtils.screenWidth = DataStore.getInstance().getInt("screenWidth");
            PlaybackUtils.widthScale = PlaybackUtils.screenWidth / 1920.0f;
        }
        return PlaybackUtils.widthScale;
    }
    
    /**
     * Reads the stored height once it is non-zero; a stored 0 is looked up again on each call.
     */
    public static int getScreenHeight() {
        if (PlaybackUtils.screenHeight == 0) {
            PlaybackUtils.screenHeight = DataStore.getInstance().getInt("screenHeight");
        }
        return PlaybackUtils.screenHeight;
    }
    
    /**
     * Six digits, HHmmss, in the default zone; sent as terminal_time and term_time.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HHmmss").format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Same test as checkNetworkStatus but without logging, and it also returns false when the list
     * of networks is null.
     */
    public static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        boolean b = false;
        if (connectivityManager != null) {
            final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            b = false;
            if (allNetworkInfo != null) {
                int n = 0;
                while (true) {
                    b = false;
                    if (n >= allNetworkInfo.length) {
                        break;
                    }
                    if (allNetworkInfo[n].getState() == NetworkInfo.State.CONNECTED) {
                        b = true;
                        break;
                    }
                    ++n;
                }
            }
        }
        return b;
    }
    
    /**
     * Today as yyyyMMdd in the default zone; getPlayStatus compares its integer value with entry
     * dates.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
    }
    
    public static String getFormattedTimestamp() {
        return new SimpleDateFormat("yyyyMMddmmss").format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Current time in the same "HH:mm" shape that isInTimeRange parses from its window bounds.
     */
    public static String getCurrentClock() {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Four digits, so 09:05 gives "0905", which parses to 905 and compares directly with the
     * values isInTimeRange builds.
     */
    public static String getCurrentHourMinute() {
        return new SimpleDateFormat("HHmm").format(new Date(System.currentTimeMillis()));
    }
    
    /**
     * Returns the first entry after the one whose orderId matches playInfo's, as long as it is
     * inside its date window. Loop and custom ad types must also be valid, or they are skipped.
     * The status test runs before the match test in the loop, so the matched entry itself is never
     * returned. It returns null when either argument is null, no entry matches, or nothing after
     * the match qualifies; there is no wrap to the start of the list. n is only logged.
     */
    public static PlayInfo findNextPlayInfo(final PlayInfo playInfo, final ArrayList<PlayInfo> list, final int n) {
        if (playInfo != null && list != null) {
            Log.d("getnext", "list=============>" + list.size() + "    " + n);
            int n2 = 0;
            for (int i = 0; i < list.size(); ++i) {
                if (n2 != 0 && getPlayStatus(list.get(i)) == Constants.resultNone) {
                    if (list.get(i).getAdvType() == Constants.modeLoop || list.get(i).getAdvType() == Constants.modeCustom) {
                        if (!list.get(i).isValid()) {
                            Log.d("getnext", " =============> continue");
                            continue;
                        }
                    }
                    Log.d("zed_adv", "下一个要播放=============>" + list.get(i).getWork_name());
                    return list.get(i);
                }
                if (list.get(i).getOrderId().equals(playInfo.getOrderId())) {
                    n2 = 1;
                    Log.d("getnext", "下一个要播放de index=============>" + i);
                }
            }
            Log.d("getnext", "list size=============>" + list.size());
        }
        return null;
    }
    
    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    public static synchronized String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
    
    public static String getLocalIpAddress() {
        String hostAddress = null;
        try {
            final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                final Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    final InetAddress inetAddress = inetAddresses.nextElement();
                    if (!(inetAddress instanceof Inet6Address) && !"127.0.0.1".equals(inetAddress.getHostAddress())) {
                        hostAddress = inetAddress.getHostAddress();
                        break;
                    }
                }
            }
        }
        catch (SocketException ex) {
            Log.i("tam", "SocketException");
            ex.printStackTrace();
        }
        return hostAddress;
    }
    
    /**
     * The stored port_num plus a fixed offset; if port_num is 10, the three ports are 3399, 4402
     * and 5401.
     */
    public static int getPrimaryPort() {
        return PlaybackUtils.configStore.getInt("port_num") + 3389;
    }
    
    public static int getSecondaryPort() {
        return PlaybackUtils.configStore.getInt("port_num") + 4392;
    }
    
    public static int getTertiaryPort() {
        return PlaybackUtils.configStore.getInt("port_num") + 5391;
    }
    
    /**
     * Where the link's UDP search is sent, and the address its sockets bind to (null: every
     * interface). A run on one machine points both at loopback.
     */
    public static String searchAddress = "255.255.255.255";
    public static InetAddress bindAddress;
    
    /**
     * Launches one given entry unless MyApplication.initialized is true, in which case it does
     * nothing. A link leader is not launched here: it becomes pendingPlayInfo and a sendCheck with
     * code 3 is started. Any other entry starts OrderPlayerActivity with its type, the play time
     * under "palyTime", the entry itself and playMark=true. The entry must be non-null.
     */
    public static void startPlayActivity(final Context context, final PlayInfo pendingPlayInfo, final int n, final Handler uiHandler) {
        Logger.debug("links", "startPlayActivity 1");
        if (!MyApplication.initialized) {
            PlaybackUtils.uiHandler = uiHandler;
            if (!TextUtils.isEmpty(pendingPlayInfo.getLink_id()) && pendingPlayInfo.getIs_leader().equals("1")) {
                PlaybackUtils.pendingPlayInfo = pendingPlayInfo;
                LinkManager.getInstance().sendCheck(pendingPlayInfo.getLink_id(), pendingPlayInfo.getWork_cnt(), PlaybackUtils.playCallback, 3);
            }
            else {
                final Intent intent = new Intent(context, OrderPlayerActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("curType", pendingPlayInfo.getType());
                intent.putExtra("palyTime", n);
                intent.putExtra("playinfo", pendingPlayInfo);
                intent.putExtra("playMark", true);
                context.startActivity(intent);
            }
        }
    }
    
    /**
     * Schedules power on and off from a week mask s, Monday first, with s2 and s3 passed through
     * to PowerTimer. An empty mask does nothing. A mask with no '0' calls setPowerOnOff directly.
     * Otherwise it counts days to the next enabled day and passes that gap in hours. For example,
     * mask "1010100" on a Wednesday reads today as '1', finds Thursday off and Friday on, so n3 is
     * 2 and setPowerOnOffAfter gets 48 hours and '1'.
     */
    public static void scheduleWeeklyPower(final String s, final String s2, final String s3) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        final Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // day of week with Monday = 1 ... Sunday = 7
        int n;
        if ((n = Integer.valueOf(String.valueOf(instance.get(7)))) == 1) {
            n = 7;
        }
        else {
            --n;
        }
        // Only a mask with at least one disabled day needs the gap; an all-day mask is handled in
        // the else branch.
        if (s.contains("0")) {
            // Today's own flag, taken before n2 moves to tomorrow's index; on Sunday (n = 7) that
            // index wraps to 0, Monday.
            char char1 = s.charAt(n - 1);
            int n2;
            if (n == 7) {
                n2 = 0;
            }
            else {
                n2 = n;
            }
            // count days until the next enabled day in the week mask, round the week
            int n3 = 0;
            for (int i = n2; i < n2 + s.length(); ++i) {
                ++n3;
                if (s.charAt(i % s.length()) == '1') {
                    break;
                }
            }
            // When today and tomorrow are both enabled the gap drops to 0, and the plain
            // setPowerOnOff call is used. A mask of "0000000" runs the loop seven times and gives
            // 168 hours.
            if (char1 == '1' && n3 == 1) {
                --n3;
            }
            // Whole days times 24: one day gives 24 hours, two days 48.
            final int n4 = n3 * 24;
            if (n4 == 0) {
                new com.xboot.stdcall.PowerTimer().setPowerOnOff(new String[] { s2, s3, "3" });
            }
            else {
                new com.xboot.stdcall.PowerTimer().setPowerOnOffAfter(s2, s3, "3", n4, char1);
            }
        }
        else {
            new com.xboot.stdcall.PowerTimer().setPowerOnOff(new String[] { s2, s3, "3" });
        }
    }
}
