/*
 * Static helpers for a display terminal: clock strings, RSA-signed request parameter maps for
 * keepalive and task reports, disk and cache size measurement, ad date checks, background file
 * deletion, and choosing which playback activity to launch. Parameter building reads terminal
 * identity, version numbers and a private key from the DataStore and LoopDataManager singletons.
 * Each signed map is built by collecting "key=value" strings, sorting them, joining them with "&"
 * and signing the result; with no stored private key the map comes back null. checkAdvDate feeds
 * startPlayActivity and hasCurrentOrder and can itself start deletion of an expired ad.
 * getTaskParms also writes version numbers and the sequence counter back to storage, so building a
 * map has side effects.
 */
package com.branero.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.branero.tv.MyApplication;
import com.branero.tv.SpVideoPlayerActivity;
import com.branero.tv.AdvPictureActivity;
import com.branero.tv.PicturewallActivity;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.RsaUtil;
import com.branero.tv.model.DloadReadyInfo;
import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PlayCountInfo;
import com.branero.tv.model.PlayInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ShopUtils {

    /**
     * Shared key-value store read for the terminal id, sequence counter, device facts and the
     * signing key; the key names used below, such as "terminal_id_lgin" and "tunon_time", must
     * match what was stored, spelling included.
     */
    private static DataStore dataManager = DataStore
            .getInstance();

    public static LoopDataManager loopDataManager = LoopDataManager
            .getInstance();

    /** 获得当前屏幕的截图 */
    public static Bitmap getCurrBitmap(Activity context) {
        // 获取屏幕
        View view = context.getWindow().getDecorView();
        // The decor view covers the whole window, status bar included, so its drawing cache is the
        // source the status bar is cropped from below.
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height; in a full-screen window
        // it is 0 and nothing is cropped.
        int statusBarHeights = rect.top;
        Display display = context.getWindowManager().getDefaultDisplay();
        // 获取屏幕宽和高
        int widths = display.getWidth();
        int heights = display.getHeight();
        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeights, widths, heights - statusBarHeights);
        // 销毁缓存信息
        view.destroyDrawingCache();
        return bmp;
    }

    public static String getCurDateTime() {
        // 获取当前时间
        long lcc_time = System.currentTimeMillis();
        // Produces 14 digits, year through seconds, in the default time zone; the keepalive and
        // task parameters send it as "timestamp".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(lcc_time);
        return formatter.format(curDate);
    }

    // 获得当前时间
    public static String getCurTime() {
        // 获取当前时间
        long lcc_time = System.currentTimeMillis();
        // 24-hour clock with no separators, so 2:30:15 pm becomes "143015"; sent as terminal_time
        // and term_time.
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        Date curDate = new Date(lcc_time);
        return formatter.format(curDate);
    }

    public static String getDisPlayCurTime() {
        // 获取当前时间
        long lcc_time = System.currentTimeMillis();
        // Hours and minutes for on-screen display, for example "14:30".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(lcc_time);
        return formatter.format(curDate);
    }

    // 获得当天日期
    public static String getCurDate() {
        // 获取当前时间
        long lcc_time = System.currentTimeMillis();
        // Eight digits year, month, day; because the digits run from most to least significant,
        // checkAdvDate and getDateOfWeek can compare these strings after converting them to int.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(lcc_time);
        return formatter.format(curDate);
    }

    /**
     * 组装参数map
     * 
     * @param args
     *            依次为参数名和参数值
     * */
    public static Map<String, String> getParmsMap(String... args) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Only even indexes act as keys, each paired with the next argument: ("a", "1", "b", "2")
        // gives {a=1, b=2}. An odd number of arguments makes the last key read past the end and
        // throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < args.length; i++) {
            if (i % 2 == 0) {
                paramsMap.put(args[i], args[i + 1]);
            }
        }
        return paramsMap;
    }

    /**
     * Builds the signed keepalive request, reporting the current versions the terminal holds so
     * the other side can tell what is out of date; unlike getTaskParms it changes nothing in
     * storage.
     */
    public static Map<String, String> getKeepliveParms() {
        HashMap<String, String> parmsMap = new HashMap<String, String>();
        ArrayList<String> stringSortList = new ArrayList<String>();
        String terminal_id = dataManager.getString("terminal_id_lgin");
        String terminal_date = getCurDate();
        String terminal_time = getCurTime();
        String timestamp = getCurDateTime(); // yyyyMMddHHmmss
        stringSortList.add("terminal_id=" + terminal_id);
        stringSortList.add("terminal_date=" + terminal_date);
        stringSortList.add("terminal_time=" + terminal_time);
        stringSortList.add("timestamp=" + timestamp);
        parmsMap.put("terminal_id", terminal_id);
        parmsMap.put("terminal_date", terminal_date);
        parmsMap.put("terminal_time", terminal_time);
        parmsMap.put("timestamp", timestamp);
        // A stored sequence number of -1 is reported as "0"; any other value is sent unchanged,
        // since only getTaskParms advances it.
        String terminal_seqno = dataManager.getInt("term_seqno") == -1 ? "0"
                : dataManager.getInt("term_seqno") + "";
        String module_version = LoopDataManager.getInstance().queryVersionNum(
                "module_version_num");
        String termConfig = LoopDataManager.getInstance().queryVersionNum(
                "termconfig_num");
        String tagwall_version = LoopDataManager.getInstance().queryVersionNum(
                "tag_version_num");
        String adv_version = LoopDataManager.getInstance().queryVersionNum(
                "adv_version_num");

        // A version never saved is reported as "0" so every key is present both in the map and in
        // the signed string.
        if (TextUtils.isEmpty(termConfig)) {
            termConfig = "0";
        }
        if (TextUtils.isEmpty(module_version)) {
            module_version = "0";
        }
        if (TextUtils.isEmpty(adv_version)) {
            adv_version = "0";
        }
        if (TextUtils.isEmpty(tagwall_version)) {
            tagwall_version = "0";
        }
        stringSortList.add("adv_version=" + adv_version);
        parmsMap.put("adv_version", adv_version);
        stringSortList.add("module_version=" + module_version);
        parmsMap.put("module_version", module_version);
        stringSortList.add("termconfig_version=" + termConfig);
        parmsMap.put("termconfig_version", termConfig);
        stringSortList.add("terminal_seqno=" + terminal_seqno);
        parmsMap.put("terminal_seqno", terminal_seqno);
        // Every key put into the map is also added to the sort list, so the signature covers
        // exactly the sent parameters except "sign" itself, which is added after signing.
        parmsMap.put("tagwall_version", tagwall_version);
        stringSortList.add("tagwall_version=" + tagwall_version);
        StringBuilder signStr = new StringBuilder();
        // The sort is on the whole "key=value" text, giving adv_version, module_version,
        // tagwall_version, termconfig_version, terminal_date, terminal_id, terminal_seqno,
        // terminal_time, timestamp; the other side must rebuild the same order for the signature
        // to match.
        Collections.sort(stringSortList);
        // Joins entries with "&" and no trailing separator, so three entries a, b, c give "a&b&c".
        for (int i = 0; i < stringSortList.size(); i++) {
            if (i == stringSortList.size() - 1) {
                signStr.append(stringSortList.get(i));
            } else {
                signStr.append(stringSortList.get(i) + "&");
            }
        }
        Log.d("keepalive", signStr.toString());
        try {
            String privateKey = dataManager.getString("RSAPrivateKey_rsa");
            // With no private key the whole map is discarded and null is returned, so callers must
            // check for null before sending.
            if (TextUtils.isEmpty(privateKey)) {
                parmsMap = null;
            } else {
                String sign = RsaUtil.sign(signStr.toString(), privateKey,
                        "UTF-8");
                parmsMap.put("sign", sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parmsMap;
    }

    /**
     * Synchronized on the class so two callers cannot both read and increment term_seqno or
     * overwrite a version number in between each other's reads; paramType selects which block of
     * fields is added, and an unknown type adds only terminal_id and timestamp.
     */
    public synchronized static Map<String, String> getTaskParms(int paramType,
            String taskVersion) {
        HashMap<String, String> parmsMap = new HashMap<String, String>();
        ArrayList<String> stringSortList = new ArrayList<String>();
        String terminal_id = dataManager.getString("terminal_id_lgin");
        String timestamp = getCurDateTime(); // yyyyMMddHHmmss
        stringSortList.add("terminal_id=" + terminal_id);

        // For each version type the value sent is the one stored before this call, or "0" if none,
        // and taskVersion is saved straight away. The saved flag is false when nothing was stored
        // and true otherwise. The new version is therefore recorded before the request goes out,
        // and the next request reports it.
        if (paramType == Consts.MODULE_TYPE) {
            String module_verision = loopDataManager
                    .queryVersionNum("module_version_num");
            if (TextUtils.isEmpty(module_verision)) {
                module_verision = "0";
                loopDataManager.saveVersionNum("module_version_num",
                        taskVersion, false);
            } else {
                loopDataManager.saveVersionNum("module_version_num",
                        taskVersion, true);
            }
            stringSortList.add("module_version=" + module_verision);
            parmsMap.put("module_version", module_verision);
        } else if (paramType == Consts.TAGWALL_TYPE) {
            String tagwall_version = loopDataManager
                    .queryVersionNum("tag_version_num");
            if (TextUtils.isEmpty(tagwall_version)) {
                tagwall_version = "0";
                loopDataManager.saveVersionNum("tag_version_num", taskVersion,
                        false);
            } else {
                loopDataManager.saveVersionNum("tag_version_num", taskVersion,
                        true);
            }
            stringSortList.add("tagwall_version=" + tagwall_version);
            parmsMap.put("tagwall_version", tagwall_version);
        } else if (paramType == Consts.ADV_TYPE) {
            String adv_version = loopDataManager
                    .queryVersionNum("adv_version_num");
            if (TextUtils.isEmpty(adv_version)) {
                adv_version = "0";
                loopDataManager.saveVersionNum("adv_version_num", taskVersion,
                        false);
            } else {
                loopDataManager.saveVersionNum("adv_version_num", taskVersion,
                        true);
            }
            stringSortList.add("adv_version=" + adv_version);
            parmsMap.put("adv_version", adv_version);
        } else if (paramType == Consts.TERMCONFIG_TYPE) {
            String termConfig = loopDataManager
                    .queryVersionNum("termconfig_num");
            if (TextUtils.isEmpty(termConfig)) {
                termConfig = "0";
                loopDataManager.saveVersionNum("termconfig_num", taskVersion,
                        false);
            } else {
                loopDataManager.saveVersionNum("termconfig_num", taskVersion,
                        true);
            }
            stringSortList.add("termconfig_version=" + termConfig);
            parmsMap.put("termconfig_version", termConfig);
        } else if (paramType == Consts.UPLOADDATA_TYPE) {
            // The counter is advanced and saved before signing: a stored 5 is sent and stored as
            // 6, and a stored -1 is sent as 0. It advances even when the method then returns null
            // for lack of a key.
            int term_seqno = dataManager.getInt("term_seqno");
            if (term_seqno == -1) {
                term_seqno = 0;
            } else {
                term_seqno++;
            }
            dataManager.putInt("term_seqno", term_seqno);
            // This branch uses the names term_seqno, term_date and term_time, while the keepalive
            // map uses terminal_seqno, terminal_date and terminal_time.
            stringSortList.add("term_seqno=" + term_seqno);
            parmsMap.put("term_seqno", term_seqno + "");
            String term_date = getCurDate();
            stringSortList.add("term_date=" + term_date);
            parmsMap.put("term_date", term_date);
            String term_time = getCurTime();
            stringSortList.add("term_time=" + term_time);
            parmsMap.put("term_time", term_time);
            String term_uptime = dataManager.getString("tunon_time");
            stringSortList.add("term_uptime=" + term_uptime);
            parmsMap.put("term_uptime", term_uptime);
            // playTime adds up getPlayTime of every ad and every module entry, so ads of 15 and 30
            // plus a module of 60 send current_cycle_time=105.
            int playTime = 0;
            ArrayList<PlayInfo> advInfos = LoopDataManager.getInstance()
                    .getPlayInfosForType(Consts.ADV_TYPE);
            if (advInfos != null && advInfos.size() > 0) {
                String orderIds = "";
                // Builds a comma-separated list with no trailing comma, so order ids 11, 12 and 13
                // give "11,12,13"; with no ads the order_ids key is left out of both map and
                // signature.
                for (int i = 0; i < advInfos.size(); i++) {
                    if (i == advInfos.size() - 1) {
                        orderIds += advInfos.get(i).getOrderId();
                    } else {
                        orderIds += advInfos.get(i).getOrderId() + ",";
                    }
                    playTime += advInfos.get(i).getPlayTime();
                }
                stringSortList.add("order_ids=" + orderIds);
                parmsMap.put("order_ids", orderIds);
            }
            ArrayList<PlayInfo> radioInfos = LoopDataManager.getInstance()
                    .getPlayInfosForType(Consts.MODULE_TYPE);
            if (radioInfos != null && radioInfos.size() > 0) {
                String moduleIds = "";
                // Same joining for module ids; with no module entries module_ids is omitted and
                // only ad play time counts toward the cycle total.
                for (int i = 0; i < radioInfos.size(); i++) {
                    if (i == radioInfos.size() - 1) {
                        moduleIds += radioInfos.get(i).getModuleId();
                    } else {
                        moduleIds += radioInfos.get(i).getModuleId() + ",";
                    }
                    playTime += radioInfos.get(i).getPlayTime();
                }
                stringSortList.add("module_ids=" + moduleIds);
                parmsMap.put("module_ids", moduleIds);
            }
            stringSortList.add("current_cycle_time=" + playTime);
            parmsMap.put("current_cycle_time", playTime + "");
            // The current cycle count is always sent as 1.
            stringSortList.add("current_cycle_cnt=" + 1);
            parmsMap.put("current_cycle_cnt", 1 + "");
            String term_cycle_cnt = "0";
            // Today's loop count is stored under a weekday key such as "week2", so the value read
            // is whatever was last saved for this weekday; with nothing stored "0" is sent.
            PlayCountInfo countInfo = dataManager.getObject(getcurrentDayOfWeek(),
                    PlayCountInfo.class);
            if (countInfo != null) {
                term_cycle_cnt = String.valueOf(countInfo.getPlayLoopCount());
            }
            stringSortList.add("today_cycle_cnt=" + term_cycle_cnt);
            parmsMap.put("today_cycle_cnt", term_cycle_cnt);
            Log.d("caojxs", "===========start upload");
        } else if (paramType == Consts.UPLOAD_DISK_INFO_TYPE) {
            // Sizes come back in KB; disk_available is saved in MB (KB / 1024) from real free
            // space, before cached media is added.
            long[] size = readSDCardSize();
            dataManager.putInt("disk_available", (int) (size[1] / 1024));
            // The reported free space counts cached media as reclaimable: 2,097,152 KB free plus
            // 512,000 KB of cache sends disk_available=2609152, while 2048 was saved above.
            size[1] = size[1] + (getCacheSize());
            Log.d("cao_jx", "cache size===========>" + getCacheSize() / 1024);
            Log.d("cao_jx", "sd free size===========>" + size[1] / 1024);
            stringSortList.add("disk_total=" + size[0]);
            parmsMap.put("disk_total", String.valueOf(size[0]));
            stringSortList.add("disk_available=" + size[1]);
            parmsMap.put("disk_available", String.valueOf(size[1]));
            String cpu = dataManager.getString("cpu");
            String mac = dataManager.getString("mac");
            String ip = dataManager.getString("ip");
            stringSortList.add("term_cpu=" + cpu);
            parmsMap.put("term_cpu", cpu);
            stringSortList.add("term_mac=" + mac);
            parmsMap.put("term_mac", mac);
            stringSortList.add("term_ip=" + ip);
            parmsMap.put("term_ip", ip);
        }
        // timestamp and terminal_id are added for every paramType, so they are always signed and
        // sent.
        stringSortList.add("timestamp=" + timestamp);
        parmsMap.put("terminal_id", terminal_id);
        parmsMap.put("timestamp", timestamp);
        StringBuilder signStr = new StringBuilder();
        Collections.sort(stringSortList);
        for (int i = 0; i < stringSortList.size(); i++) {
            if (i == stringSortList.size() - 1) {
                signStr.append(stringSortList.get(i));
            } else {
                signStr.append(stringSortList.get(i) + "&");
            }
        }
        // No try block surrounds the signing here, so anything RsaUtil.sign throws at run time
        // reaches the caller, after the storage writes above have already happened.
        String privateKey = dataManager.getString("RSAPrivateKey_rsa");
        if (TextUtils.isEmpty(privateKey)) {
            parmsMap = null;
        } else {
            String sign = RsaUtil.sign(signStr.toString(), privateKey, "UTF-8");
            parmsMap.put("sign", sign);
            Log.d("cao_jx", "组装得参数===========>" + signStr);
            Log.d("cao_jx", "签名后参数得参数===========>" + sign);
        }
        return parmsMap;
    }

    /**
     * Sums the on-disk size of every local file referenced by the cached module entries and
     * returns it in KB; a null cache list gives 0, and a path that is empty or no longer exists
     * adds nothing.
     */
    public static long getCacheSize() {
        ArrayList<PlayInfo> infos = LoopDataManager.getInstance()
                .getRadioCacheInfo();
        if (infos != null) {
            long size = 0;
            for (int i = 0; i < infos.size(); i++) {
                ArrayList<ModuleSubInfo> subInfo = infos.get(i)
                        .getModuleSubInfos();
                for (int j = 0; j < subInfo.size(); j++) {
                    if (!TextUtils.isEmpty(subInfo.get(j).getLocalPath())) {
                        File file = new File(subInfo.get(j).getLocalPath());
                        if (file.exists()) {
                            // A failure reading one file is logged and that file is skipped, so
                            // the total can come out smaller than the real size without an error.
                            try {
                                size = size + getFileSize(file);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            Log.d("cachesize", "" + (size));
            // Converts bytes to KB by integer division, so 1,500 bytes count as 1 KB.
            return size / 1024;
        }
        return 0;
    }

    /**
     * Uses available() on a freshly opened stream as the file size in bytes.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing file is created empty and 0 is returned; getCacheSize checks exists()
            // first, so it never takes this branch.
            file.createNewFile();
        }
        return size;
    }

    /**
     * 读取sd card size total space(0)和free space(1)
     * */
    public static long[] readSDCardSize() {
        String state = Environment.getExternalStorageState();
        long[] size = new long[2];
        // When external storage is not mounted both slots stay 0, so callers such as clearDisk see
        // 0 KB free.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            // Both figures are in KB; the string round trip through Long.parseLong leaves the byte
            // count unchanged before the division.
            size[0] = Long.parseLong((sdcardDir.getTotalSpace() + "")) / 1024;
            size[1] = Long.parseLong((sdcardDir.getFreeSpace() + "")) / 1024;
            Log.d("cao_sd", "TotalSpace===>" + size[0]);
            Log.d("cao_sd", "FreeSpace ====>" + size[1]);
        }
        return size;
    }

    /**
     * 校验广告订单日期
     * */
    public static int checkAdvDate(PlayInfo pInfo) {
        // Returns ADV_CURR, ADV_OVERDEU or ADV_FUTURE; a null info counts as future, so it is
        // never played and never deleted.
        int GATE;
        if (pInfo == null) {
            GATE = Consts.ADV_FUTURE;
        } else {
            Log.d("giaour", "开始播放视频文件开始播放日期：" + pInfo.getStartDate() + "结束日期："
                    + pInfo.getEndDate() + "当前日期：" + getCurDate());
            // Dates are compared as yyyyMMdd integers with both ends inclusive, so an order is
            // current on its first and last day. Start and end dates must parse as integers or
            // NumberFormatException is thrown.
            if (Integer.valueOf(getCurDate()) >= Integer.valueOf((pInfo
                    .getStartDate()))
                    && Integer.valueOf(getCurDate()) <= Integer.valueOf(pInfo
                            .getEndDate())) {
                GATE = Consts.ADV_CURR;
            } else if (Integer.valueOf(getCurDate()) > Integer.valueOf(pInfo
                    .getEndDate())) {
                // An expired order starts background deletion of its file and record on each call,
                // so loops that only check dates, such as hasCurrentOrder, also clean up expired
                // ads.
                deleteAdvFileAndInfo(pInfo);
                GATE = Consts.ADV_OVERDEU;
            } else {
                GATE = Consts.ADV_FUTURE;
            }
        }
        return GATE;
    }

    /**
     * Copies the downloaded item's fields into a new PlayInfo, registers it in the play list for
     * type, and removes it from the ready list, so an item moves from ready to playable in one
     * call.
     */
    public static PlayInfo readyToPlay(int type, DloadReadyInfo readyInfo) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.setType(type);
        playInfo.setAdvType(readyInfo.getAdvType());
        playInfo.setStartDate(readyInfo.getStartDate());
        playInfo.setEndDate(readyInfo.getEndDate());
        playInfo.setLocalPath(readyInfo.getLocalPath());
        playInfo.setWorkId(readyInfo.getWorkId());
        playInfo.setFileName(readyInfo.getFileName());
        playInfo.setOrderId(readyInfo.getOrderId());
        playInfo.setInfo_id(readyInfo.getInfo_id());
        playInfo.setModuleName(readyInfo.getModuleName());
        playInfo.setModule_seats(readyInfo.getModule_seats());
        playInfo.setModuleId(readyInfo.getModuleId());
        playInfo.setPlayTime(readyInfo.getPlayTime());
        playInfo.setWork_name(readyInfo.getWork_name());
        LoopDataManager.getInstance().setInfoForType(type, playInfo);
        LoopDataManager.getInstance().removeReadyInfo(readyInfo);
        return playInfo;
    }

    /**
     * 删除广告文件和记录
     * */
    public static void deleteAdvFileAndInfo(final PlayInfo info) {
        // Runs on a new thread so file deletion does not block the caller; the method returns
        // before anything is removed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                int delNum = 0;
                ArrayList<PlayInfo> infos = LoopDataManager.getInstance()
                        .getPlayInfosForType(Consts.ADV_TYPE);
                // Counts ad entries sharing this work id, the entry being deleted included, to
                // tell whether another order still uses the same file.
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).getWorkId().equals(info.getWorkId())) {
                        delNum = delNum + 1;
                    }
                }
                // The file is deleted only when at most one entry refers to it; with two orders on
                // the same work the file stays and only this record goes. The record is removed in
                // either case.
                if (delNum < 2) {
                    File file = new File(info.getLocalPath());
                    if (file.exists()) {
                        try {
                            Log.d("giaour", "删除过期广告");
                            file.delete();
                        } catch (Exception e) {

                        }
                    }
                }
                LoopDataManager.getInstance().removePlayInfo(Consts.ADV_TYPE,
                        info);
            }
        }).start();
    }

    /**
     * 删除文件
     * */
    public static void deleteAdvFile(final PlayInfo info) {
        // Deletes files only, on a new thread, and leaves the play record in place, unlike
        // deleteAdvFileAndInfo.
        new Thread(new Runnable() {

            @Override
            public void run() {
                int delNum = 0;
            	ArrayList<PlayInfo> infos = LoopDataManager.getInstance().getPlayInfosForType(Consts.ADV_TYPE);
            	for(int i = 0; i < infos.size(); i++){
            		if(infos.get(i).getWorkId().equals(info.getWorkId())){
            			delNum++;
            		}
            	}
            	// As in deleteAdvFileAndInfo, files still used by another order of the same work
            	// are kept.
            	if(delNum < 2){
            		// A non-empty path list means a multi-file ad and every listed file is
            		// deleted; an empty list falls back to the single local path. A null list
            		// deletes nothing.
            		ArrayList<String> paths = info.getPaths();
            		if(paths != null){
                		if (paths.size() > 0) {
                            for (int j = 0; j < paths.size(); j++) {
                                File file = new File(
                                		paths.get(j));
                                if (file.exists()) {
                                    try {
                                        Log.d("giaour", "删除广告");
                                        file.delete();
                                    } catch (Exception e) {

                                    }
                                }
                            }
                    	} else {
                            File file = new File(info.getLocalPath());
                            if (file.exists()) {
                                try {
                                    Log.d("giaour", "删除广告");
                                    file.delete();
                                } catch (Exception e) {

                                }
                            }
                    	}
            		}
            	}
            }
        }).start();
    }

    /**
     * 删除本地文件
     * */
    public static void deleteFile(final String path) {
        // Deletion runs on its own thread, so the file may still exist right after this returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    try {
                        Log.d("giaour", "删除本地文件");
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * 开始视频播放
     * */
    public static void startPlayActivity(int type, Context context) {
        // The two log writes overwrite log.txt and log2.txt each time, so those files hold only
        // the latest type and flag.
        Log.d("start", "===============>5" + type);
        writeLogData(getSDPath() + "log.txt", "99" + type);
        // Nothing starts while something is already playing.
        boolean isPlay = MyApplication.initialized;
        writeLogData(getSDPath() + "log2.txt", "66" + isPlay);
        if (!isPlay) {
            Intent intent = null;
            if (type == Consts.ADV_TYPE) {
                PlayInfo playInfo = null;
                ArrayList<PlayInfo> pInfolist = new ArrayList<PlayInfo>();
                pInfolist = LoopDataManager.getInstance()
                        .getPlayInfosForType(Consts.ADV_TYPE);
                // Picks the first ad whose dates are current and that is a video or single poster,
                // or any other ad type with more than one path; checkAdvDate may start deletion of
                // expired entries as this loop passes them.
                for (int i = 0; i < pInfolist.size(); i++) {
                    if (ShopUtils.checkAdvDate(pInfolist.get(i)) == Consts.ADV_CURR) {
                        if (pInfolist.get(i).getAdvType() == Consts.ADV_VIDEO_TYPE
                                || pInfolist.get(i).getAdvType() == Consts.ADV_POSTER_TYPE) {
                            playInfo = pInfolist.get(i);
                            break;
                        } else if (pInfolist.get(i).getPaths().size() > 1) {
                            playInfo = pInfolist.get(i);
                            break;
                        }
                    }
                }
                if (playInfo != null) {
                    // 判断播放类型
                    int advType = playInfo.getAdvType();
                    // Ads of any other type leave intent null, so nothing starts even though a
                    // current ad was found.
                    if (advType == Consts.ADV_POSTER_TYPE
                            || advType == Consts.ADV_POSTER_LIST_TYPE) {
                        Log.d("cao_cc", "==============>"
                                + playInfo.getModule_seats());
                        if (advType == Consts.ADV_POSTER_LIST_TYPE) {
                            // A poster list plays only when its seat count equals the number of
                            // image paths; otherwise the method returns without starting anything.
                            if (playInfo.getModule_seats() != playInfo
                                    .getPaths().size()) {
                                return;
                            }
                        }
                        intent = new Intent(context, AdvPictureActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a service or
                        // application context, from which Android refuses to start an activity
                        // without a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("curType", type);
                        intent.putExtra("advInfo", playInfo);
                    } else if (advType == Consts.ADV_VIDEO_TYPE
                            || advType == Consts.ADV_VIDEO_POSETR_TYPE) {
                        intent = new Intent(context, SpVideoPlayerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("curType", type);
                        intent.putExtra("advInfo", playInfo);
                    }
                }
            } else if (type == Consts.MODULE_TYPE) {
                // Module playback passes only the type; the player activity has to find its own
                // content, unlike the ad branch, which passes the chosen PlayInfo.
                intent = new Intent(context, SpVideoPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("curType", Consts.MODULE_TYPE);
            } else {
                // Every type other than ad or module opens the picture wall.
                intent = new Intent(context, PicturewallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    public static String getcurrentDayOfWeek() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK is read in GMT+8 and runs 1 for Sunday to 7 for Saturday, so the result
        // ranges from "week1" to "week7"; this is the key getTaskParms uses for the daily loop
        // count.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        return "week" + mWay;
    }

    public static String getcurrentDayOfWeekValue() {
        Calendar c = Calendar.getInstance();
        // Same weekday number as getcurrentDayOfWeek, without the prefix; getDateOfWeek switches
        // on it.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR));
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        return mWay;
    }

    public static String getTime(int s) {
        // Formats seconds as mm:ss and drops whole hours: 3725 gives minute 125 / 60 = 2 and
        // second 5, so "02:05".
        long minute = s % 3600 / 60;
        long second = s % 60;
        String b = "";
        String c = "";
        if (second < 10) {
            b = "0";
        }
        if (minute < 10) {
            c = "0";
        }
        return c + minute + ":" + b + second;
    }

    public static boolean isPortrait() {
        String portrait = DataStore.getInstance()
                .getString("term_orientation");
        // Only the exact stored value "1" means portrait; empty or any other value means
        // landscape.
        return !TextUtils.isEmpty(portrait) && portrait.equals("1") ? true
                : false;
    }

    /**
     * 检查网络是否可用*
     * */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {

        } else {
            // Any network in the CONNECTED state counts, whatever its type; a null connectivity
            // service gives false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否有现在可以播放的订单
     * */
    public static boolean hasCurrentOrder() {
        boolean isCurr = false;
        ArrayList<PlayInfo> advInfos = LoopDataManager.getInstance()
                .getPlayInfosForType(Consts.ADV_TYPE);
        for (int i = 0; i < advInfos.size(); i++) {
            if (ShopUtils.checkAdvDate(advInfos.get(i)) == Consts.ADV_CURR) {
                isCurr = true;
                break;
            }
        }
        return isCurr;
    }

    /**
     * 获得sd卡根目录
     */
    public static String getSDPath() {
        // Ends with a path separator so callers can append a file name; when storage is not
        // mounted it returns "", and names such as "log.txt" become relative paths.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        String sdDir = "";
        if (sdCardExist) {
            File file = Environment.getExternalStorageDirectory();
            sdDir = (file == null) ? "" : file.getPath() + File.separator; // 获取根目录
        }
        return sdDir;
    }

    /**
     * 获取当前日期的周区间
     * */
    public static int[] getDateOfWeek() {
        int startDate = 0;
        int endDate = 0;
        // Weekday 1 is Sunday, so each case moves back to Monday and forward to Sunday: on
        // Wednesday (4) the range runs from two days before to four days after. The weekday uses
        // GMT+8, while the dates use the default zone.
        int value = Integer.valueOf(getcurrentDayOfWeekValue());
        int curdate = Integer.valueOf(getCurDate());
        switch (value) {
        case 1:
            startDate = shiftCurDate(-6);
            endDate = curdate;
            break;
        case 2:
            startDate = curdate;
            endDate = shiftCurDate(6);
            break;
        case 3:
            startDate = shiftCurDate(-1);
            endDate = shiftCurDate(5);
            break;
        case 4:
            startDate = shiftCurDate(-2);
            endDate = shiftCurDate(4);
            break;
        case 5:
            startDate = shiftCurDate(-3);
            endDate = shiftCurDate(3);
            break;
        case 6:
            startDate = shiftCurDate(-4);
            endDate = shiftCurDate(2);
            break;
        case 7:
            startDate = shiftCurDate(-5);
            endDate = shiftCurDate(1);
            break;
        }
        // Returns the Monday and Sunday of the current week as yyyyMMdd integers; both stay 0 only
        // if the weekday falls outside 1 to 7.
        return new int[] { startDate, endDate };
    }

    private static int shiftCurDate(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so shifting past the last day of a month
        // gives a valid date in the next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        return Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
    }

    /**
     * 获取wifi状态*
     * */
    public static boolean getWifiStatus(Context context) {
        // Returns true for any connected network, not only Wi-Fi, and starts the service bound to
        // "com.shop.service.Action" at the first connected entry found.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager
                    .getAllNetworkInfo();
            for (int i = 0; i < networkInfos.length; i++) {
                NetworkInfo.State state = networkInfos[i].getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    Intent intent = new Intent();
                    intent.setAction("com.shop.service.Action");
                    context.startService(intent);
                    Log.d("giaour", "==========>network is connected");
                    return true;
                }
                // Logged for each entry that is not connected and that is checked before a
                // connected one is found.
                Log.d("giaour", "==========>network is disconnect");
            }
        }
        return false;
    }

    /**
     * 清理硬盘 isCheck 是否判断硬盘容量*
     * */
    public static void clearDisk(final boolean isCheck) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // With isCheck, invalid data is removed only when free space is under 300 * 1024
                // KB, which is 300 MB; without it, all cached data is removed regardless of space.
                if (isCheck) {
                    if (readSDCardSize()[1] < 300 * 1024) {
                        LoopDataManager.getInstance().removeAllInvaliddData();
                    }
                } else {
                    LoopDataManager.getInstance().removeAllCacheData();
                }

            }
        }).start();

    }

    /**
     * 获取当前app版本*
     * */
    public static String getVersion(Context context) {
        // Returns the version name with a display label in front, or "" if the package lookup
        // fails.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            String version = info.versionName;
            return "当前版本:" + version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * write log
     * */
    public static void writeLogData(final String filepath, final String data) {
        // Empty or null data writes nothing; otherwise a new thread writes, so calls made in quick
        // succession can finish in any order.
        if (!TextUtils.isEmpty(data)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File fileInfo = new File(filepath);
                    FileOutputStream out = null;
                    if (fileInfo != null) {
                        try {
                            // Opening without append replaces the file's contents, so each call
                            // leaves only its own data in the file.
                            out = new FileOutputStream(fileInfo);
                            out.write(data.getBytes());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }
}
