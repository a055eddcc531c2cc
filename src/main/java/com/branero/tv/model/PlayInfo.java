/*
 * Holds one stored order or module as plain fields, each with a getter and a setter, and adds two
 * checks over them. isValid uses the path list, the seat count and the background music path to
 * decide whether every file is present. packgeIsValid uses the play status, the weekday mask and
 * an optional time window to decide whether the order plays now. Neither check changes a field.
 * Both lists start empty, and their getters and setters pass the list objects themselves.
 */
package com.branero.tv.model;

import android.text.TextUtils;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One stored order (adv_playinfo) or radio module (module_playinfo). Travels in Intent extras and
 * as Gson JSON, so the field names are also a wire format.
 */
public class PlayInfo implements Serializable {

    private int type;
    private String localPath;
    private String startDate;
    private String endDate;
    private int advType;
    private String workId;
    private String orderId;
    private String moduleName;
    private String moduleId;
    private int playTime;
    /**
     * The seat count that isValid compares with paths.size(); it is 0 by default.
     */
    private int module_seats;
    /**
     * Starts empty but can be replaced with null through setModuleSubInfos, and neither check here
     * reads it.
     */
    private ArrayList<ModuleSubInfo> moduleSubInfos = new ArrayList<ModuleSubInfo>();
    /**
     * Starts empty, so a fresh object with module_seats 0 passes isValid (0 == 0).
     */
    private ArrayList<String> paths = new ArrayList<String>();
    private String fileName;
    private String work_name;
    private String rangeId;
    private String info_id;
    private String order_source;
    private String package_id;
    private String link_id;
    private String is_leader;
    private String work_cnt;
    /**
     * Compared as exact text: only "1" switches the time window on, and values such as "true" or "
     * 1" do not.
     */
    private String isLimit;
    private int orderNum;
    private String repeatWeek;
    private String startTime;
    private String endTime;
    /**
     * Not tested for being a file; isValid only asks whether it is empty.
     */
    private String bgmPath;
    private String ignoreOther;
    /**
     * Read by neither check; it is only carried, and setCurPosition stores any value, negatives
     * included.
     */
    private int curPosition;

    /**
     * Every file of the order is stored: one path per seat, or one path fewer when a background
     * music file takes a seat. Same count rule as AdvProvider's change notification.
     */
    public boolean isValid() {
        // setPaths can store null, so this test returns false before size() could throw.
        if (paths == null) {
            return false;
        }
        // Worked cases: 3 seats and 3 paths give true; 3 seats, 2 paths and a bgmPath give true; 3
        // seats, 2 paths and no bgmPath give false; 3 seats and 4 paths give false, since an extra
        // path is never accepted.
        return paths.size() == module_seats
                || (!TextUtils.isEmpty(bgmPath) && paths.size() + 1 == module_seats);
    }

    /**
     * A package order plays today: inside its yyyyMMdd date window, on a day of its weekday mask
     * (Monday first, '1' = on, empty = every day) and, when isLimit is "1", inside its "HH:mm"
     * time window (start inclusive, end exclusive).
     */
    public boolean packgeIsValid() {
        // The try covers all three tests, so an exception thrown by any of them gives false
        // instead of reaching the caller.
        try {
            // The status must equal Constants.resultNone, and the weekday test runs only when it
            // does; either failing ends the check before any time test.
            if (PlaybackUtils.getPlayStatus(this) != Constants.resultNone || !PlaybackUtils.isDayEnabled(repeatWeek)) {
                return false;
            }
            // isInTimeRange cannot take one empty time, so a half-set window counts as no limit.
            if ("1".equals(isLimit) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                // The time test decides the result alone; for example, isLimit "1", 08:00 and
                // 18:00 give the result of isInTimeRange at the current time.
                return PlaybackUtils.isInTimeRange(startTime, endTime);
            }
            // Reached when no limit applies; for example, isLimit "0" with both times set returns
            // true here without reading the times.
            return true;
        } catch (RuntimeException e) {
            // A short week mask or a malformed time counts as not playing.
            return false;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getModule_seats() {
        return module_seats;
    }

    public void setModule_seats(int module_seats) {
        this.module_seats = module_seats;
    }

    /**
     * Returns the held list itself, so a caller's changes alter this object.
     */
    public ArrayList<ModuleSubInfo> getModuleSubInfos() {
        return moduleSubInfos;
    }

    /**
     * Stores the caller's list itself, null included; later changes by the caller show here.
     */
    public void setModuleSubInfos(ArrayList<ModuleSubInfo> moduleSubInfos) {
        this.moduleSubInfos = moduleSubInfos;
    }

    /**
     * Returns the held list itself, so adding or removing a path through it changes what isValid
     * sees.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    /**
     * Accepts null; isValid then returns false instead of failing.
     */
    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getRangeId() {
        return rangeId;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getOrder_source() {
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getLink_id() {
        return link_id;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }

    public String getIs_leader() {
        return is_leader;
    }

    public void setIs_leader(String is_leader) {
        this.is_leader = is_leader;
    }

    public String getWork_cnt() {
        return work_cnt;
    }

    public void setWork_cnt(String work_cnt) {
        this.work_cnt = work_cnt;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getRepeatWeek() {
        return repeatWeek;
    }

    public void setRepeatWeek(String repeatWeek) {
        this.repeatWeek = repeatWeek;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public String getIgnoreOther() {
        return ignoreOther;
    }

    public void setIgnoreOther(String ignoreOther) {
        this.ignoreOther = ignoreOther;
    }

    public int getCurPosition() {
        return curPosition;
    }

    /**
     * No range check: any int, negative values included, is stored as given.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }
}
