/*
 * Holds one pending download as plain fields, each with a getter and a setter and no range or
 * format checks. Most fields share name and type with PlayInfo's order fields, and fileSize,
 * loadUrl, downLoadId and filetype are added. The Integer setters are those of advType, fileSize,
 * module_seats and filetype. The setters of type, playTime and orderNum take a plain int, so a
 * caller holding an Integer unboxes it before the call. rangeId can be read through two getters.
 */
package com.branero.tv.model;

/**
 * One pending download (table ready_info). The Integer setters take server values that may be
 * absent: null is stored as 0.
 */
public class DloadReadyInfo {

    /**
     * A plain int that is 0 until setType runs; no set of allowed values is checked here.
     */
    private int type;
    private String localPath;
    private String startDate;
    private String endDate;
    private int advType;
    /**
     * Stays 0 both when it is never set and when it is set from a null server value, so a 0 here
     * cannot tell an unknown size from an empty file.
     */
    private int fileSize;
    private String workId;
    private String orderId;
    /**
     * Read by both getRangeId and getRange_id, so the two getters always agree.
     */
    private String rangeId;
    private String moduleName;
    private String moduleId;
    /**
     * Set through a plain int parameter, unlike the Integer setters next to it.
     */
    private int playTime;
    /**
     * PlayInfo.isValid compares its own field of this name with the count of stored paths; in this
     * class the value is only carried.
     */
    private int module_seats;
    private String fileName;
    private String loadUrl;
    private String work_name;
    private String info_id;
    private String downLoadId;
    private String order_source;
    private String package_id;
    private String link_id;
    /**
     * Flags and counts such as is_leader, work_cnt and isLimit are kept as text, so any test on
     * them is a string comparison; PlayInfo.packgeIsValid, for its own isLimit, treats only "1" as
     * set.
     */
    private String is_leader;
    private String work_cnt;
    private String startTime;
    private String endTime;
    private int orderNum;
    private String isLimit;
    /**
     * Copied as given. PlayInfo.packgeIsValid reads its own repeatWeek, startTime and endTime, and
     * counts a value that makes those tests throw as not playing.
     */
    private String repeatWeek;
    /**
     * Separate from type and advType; a null server value also gives 0 here.
     */
    private int filetype;
    private String ignoreOther;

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

    /**
     * The null test runs before unboxing, so setAdvType(null) stores 0 instead of throwing.
     */
    public void setAdvType(Integer advType) {
        this.advType = advType == null ? 0 : advType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize == null ? 0 : fileSize;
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

    public String getRangeId() {
        return rangeId;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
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

    /**
     * Takes int, so a null Integer can never reach this setter.
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getModule_seats() {
        return module_seats;
    }

    public void setModule_seats(Integer module_seats) {
        this.module_seats = module_seats == null ? 0 : module_seats;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public void setDownLoadId(String downLoadId) {
        this.downLoadId = downLoadId;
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

    public int getOrderNum() {
        return orderNum;
    }

    /**
     * Takes int, like setPlayTime; there is no null case here.
     */
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public String getRepeatWeek() {
        return repeatWeek;
    }

    public void setRepeatWeek(String repeatWeek) {
        this.repeatWeek = repeatWeek;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(Integer filetype) {
        this.filetype = filetype == null ? 0 : filetype;
    }

    public String getIgnoreOther() {
        return ignoreOther;
    }

    public void setIgnoreOther(String ignoreOther) {
        this.ignoreOther = ignoreOther;
    }

    /**
     * Another name for the same rangeId field, with the same value as getRangeId.
     */
    public String getRange_id() {
        return rangeId;
    }
}
