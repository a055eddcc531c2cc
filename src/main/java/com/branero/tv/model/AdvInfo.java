/*
 * Holds one scheduled advertisement entry as a plain bean: scheduling values (dates, times, week,
 * year, weekday repeat, order), playback values (switch types, orientation, play time) and the
 * work it shows, with that work's AdvVideoInfo files. Each getter returns the stored field and
 * each setter stores its argument unchanged, with no parsing, defaulting or checks, so any
 * validation is up to the caller. Boxed Integer fields stay null until set, while order_num and
 * playtime are primitive int and read 0 until set.
 */
package com.branero.tv.model;

import java.util.List;

/**
 * 广告信息
 */
public class AdvInfo {
    /**
     * Dates and times are kept as Strings in whatever format they were set with. Comparing them
     * needs parsing by the caller, because String order matches time order only for fixed-width
     * formats such as "09:05" against "10:00".
     */
    private String end_date;                    //结束日期(or)新日期控制合并后的结束日期
    private String end_time;                    //结束时间
    private String info_id;
    /*
    切换类型

    1 随机切换  2 相邻切换  3 全变全  4 左滚动   5 右滚动
    6 左覆盖    7 右覆盖   8 上滚动  9下滚动
    10 上覆盖  11下覆盖    12底层切顶层   13底层切顶层(随机)  14顶层切底层
    15顶层切底层(随机) 16以上方式的一半
     */
    private Integer internal_switch_type;       //全屏切换
    /**
     * The is_* flags are Strings rather than booleans, so callers test them by string comparison
     * with equals. This class fixes no true or false value for them.
     */
    private String is_ignore_other_work;        //是否忽略其它作品
    private String is_leader;                   //是否带领袖
    private String is_time_limit;               //是否启用时分
    private String link_id;
    /*
    值同 内部切换类型
     */
    private Integer next_switch_type;           //模块内切换
    private String order_id;
    /**
     * Primitive, so an entry where it was never set reads as 0, and that cannot be told apart from
     * an explicit 0.
     */
    private int order_num;
    private String order_source;
    /**
     * Week and year are boxed and may be null, so arithmetic on them needs a null check first.
     */
    private Integer order_week;                 //排期周数
    private Integer order_year;                 //排期年份
    /**
     * An Integer with no values listed in this class; it is null until set.
     */
    private Integer orientation;                //屏幕方向
    /**
     * Carries the same kind of id as OrderGroupInfo.package_id. Nothing here checks that such a
     * group exists.
     */
    private String package_id;                  //合并组ID
    /**
     * Primitive int defaulting to 0; this class states no unit for it.
     */
    private int playtime;                       //播放时间
    private String range_id;
    /**
     * A plain String, stored as given; nothing here splits or validates its weekday content.
     */
    private String repeat_weekday;              //周播区  结束日期计算日期
    private String start_date;                  //拆分后开始日期   合并后开始
    private String start_time;                  //开始时间
    private Integer terminal_seats;
    private Integer tips_switch_type;           //舞台切换类型
    /**
     * A String here but an int in OrderGroupInfo, so copying a group's count needs a conversion,
     * e.g. String.valueOf(3) gives "3".
     */
    private String work_cnt;                    //合并后的总作品个数
    private String work_id;                     //作品ID
    /**
     * Null until set. The getter returns this same list reference, so changes made through it
     * change this object.
     */
    private List<AdvVideoInfo> work_material_list;
    private String work_name;                   //作品名称
    /**
     * Boxed, so it can be null. Codes other than 5 and 1 are not rejected here.
     */
    private Integer work_type;                  //作品类型  5视频   1图片

    public String getEnd_date() {
        return end_date;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getInfo_id() {
        return info_id;
    }

    public Integer getInternal_switch_type() {
        return internal_switch_type;
    }

    public String getIs_ignore_other_work() {
        return is_ignore_other_work;
    }

    public String getIs_leader() {
        return is_leader;
    }

    public String getIs_time_limit() {
        return is_time_limit;
    }

    public String getLink_id() {
        return link_id;
    }

    public Integer getNext_switch_type() {
        return next_switch_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getOrder_source() {
        return order_source;
    }

    public Integer getOrder_week() {
        return order_week;
    }

    public Integer getOrder_year() {
        return order_year;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public String getPackage_id() {
        return package_id;
    }

    public int getPlaytime() {
        return playtime;
    }

    public String getRange_id() {
        return range_id;
    }

    public String getRepeat_weekday() {
        return repeat_weekday;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public Integer getTerminal_seats() {
        return terminal_seats;
    }

    public Integer getTips_switch_type() {
        return tips_switch_type;
    }

    public String getWork_cnt() {
        return work_cnt;
    }

    public String getWork_id() {
        return work_id;
    }

    public List<AdvVideoInfo> getWork_material_list() {
        return work_material_list;
    }

    public String getWork_name() {
        return work_name;
    }

    public Integer getWork_type() {
        return work_type;
    }

    /**
     * Setters keep whatever they are given, including null, and never throw.
     */
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public void setInternal_switch_type(Integer internal_switch_type) {
        this.internal_switch_type = internal_switch_type;
    }

    public void setIs_ignore_other_work(String is_ignore_other_work) {
        this.is_ignore_other_work = is_ignore_other_work;
    }

    public void setIs_leader(String is_leader) {
        this.is_leader = is_leader;
    }

    public void setIs_time_limit(String is_time_limit) {
        this.is_time_limit = is_time_limit;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }

    public void setNext_switch_type(Integer next_switch_type) {
        this.next_switch_type = next_switch_type;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    public void setOrder_week(Integer order_week) {
        this.order_week = order_week;
    }

    public void setOrder_year(Integer order_year) {
        this.order_year = order_year;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public void setRange_id(String range_id) {
        this.range_id = range_id;
    }

    public void setRepeat_weekday(String repeat_weekday) {
        this.repeat_weekday = repeat_weekday;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTerminal_seats(Integer terminal_seats) {
        this.terminal_seats = terminal_seats;
    }

    public void setTips_switch_type(Integer tips_switch_type) {
        this.tips_switch_type = tips_switch_type;
    }

    public void setWork_cnt(String work_cnt) {
        this.work_cnt = work_cnt;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public void setWork_material_list(List<AdvVideoInfo> work_material_list) {
        this.work_material_list = work_material_list;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public void setWork_type(Integer work_type) {
        this.work_type = work_type;
    }
}
