/*
 * Describes a merge group of works: group id and name, owner, start and end times, weekly repeat,
 * flags, a total work count and a detail list of OrderGroupSubInfo members. All values are stored
 * as given. No method here merges, sorts or checks the members against work_cnt.
 */
package com.branero.tv.model;

import java.util.ArrayList;

/**
 * 合并组信息
 */
public class OrderGroupInfo {
    /**
     * Starts as an empty list, so getDetail() is non-null unless setDetail(null) is called. The
     * list reference is handed out as is, so callers share it.
     */
    private ArrayList<OrderGroupSubInfo> detail = new ArrayList<>();
    private String end_time;                    //合并组结束时间（合并后的结束时间为变更order_num为0节目的结束时间）
    /**
     * These flag strings have the same names as in AdvInfo and are kept as plain text, with no
     * boolean meaning fixed here.
     */
    private String is_ignore_other_work;
    private String is_time_limit;
    private String package_id;                  //合并组ID
    private String package_name;                //合并组名称
    private String repeat_weekday;              //周播区  结束日期计算日期
    private String start_time;                  //合并组开始时间  拆分后的开始时间为order_num为0的节目开始时间
    private String user_id;                     //用户ID
    /**
     * An int here but a String in AdvInfo, so 3 becomes "3" when copied there. Nothing keeps it
     * equal to detail.size().
     */
    private int work_cnt;                       //合并后的总作品个数

    public ArrayList<OrderGroupSubInfo> getDetail() {
        return detail;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIs_ignore_other_work() {
        return is_ignore_other_work;
    }

    public String getIs_time_limit() {
        return is_time_limit;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getRepeat_weekday() {
        return repeat_weekday;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getWork_cnt() {
        return work_cnt;
    }

    public void setDetail(ArrayList<OrderGroupSubInfo> detail) {
        this.detail = detail;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setIs_ignore_other_work(String is_ignore_other_work) {
        this.is_ignore_other_work = is_ignore_other_work;
    }

    public void setIs_time_limit(String is_time_limit) {
        this.is_time_limit = is_time_limit;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setRepeat_weekday(String repeat_weekday) {
        this.repeat_weekday = repeat_weekday;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWork_cnt(int work_cnt) {
        this.work_cnt = work_cnt;
    }
}
