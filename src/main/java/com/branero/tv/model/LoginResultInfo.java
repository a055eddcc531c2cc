/*
 * Carries the result of a terminal login: a code and message, the terminal id and orientation, a
 * public key string, a QR code address and several timing and layout settings. Every field is a
 * String, including numeric settings, so callers parse them themselves, and any field not set
 * stays null.
 */
package com.branero.tv.model;

/**
 * 登陆结果信息
 */
public class LoginResultInfo {
    private String code;
    /**
     * CycleSeats, SeatsSecond and WeekPlay start with a capital letter, so they differ from their
     * setter parameters only in case. That is why those setters assign without this.
     */
    private String CycleSeats;
    private String message;
    private String moduleseats;
    private String qrCodeUrl;
    /**
     * The key is kept as the String it was set with; this class neither decodes nor checks it.
     */
    private String rsapublickey;
    private String term_orientation;
    private String terminal_id;
    /**
     * Parsing example: "5" gives Integer.parseInt 5 minutes, while a non-numeric value makes
     * parseInt throw NumberFormatException.
     */
    private String SeatsSecond;                 //端僵死触发时间设置(单位分钟)(非null)
    /**
     * The flag is inverted, so "0".equals(getWeekPlay()) is the enabled case.
     */
    private String WeekPlay;                    //(1：周播区不启用   0：启用)(非null)

    public String getCode() {
        return code;
    }

    public String getCycleSeats() {
        return CycleSeats;
    }

    public String getMessage() {
        return message;
    }

    public String getModuleseats() {
        return moduleseats;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getRsapublickey() {
        return rsapublickey;
    }

    public String getSeatsSecond() {
        return SeatsSecond;
    }

    public String getTerm_orientation() {
        return term_orientation;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getWeekPlay() {
        return WeekPlay;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCycleSeats(String cycleSeats) {
        CycleSeats = cycleSeats;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModuleseats(String moduleseats) {
        this.moduleseats = moduleseats;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setRsapublickey(String rsapublickey) {
        this.rsapublickey = rsapublickey;
    }

    public void setSeatsSecond(String seatsSecond) {
        SeatsSecond = seatsSecond;
    }

    public void setTerm_orientation(String term_orientation) {
        this.term_orientation = term_orientation;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public void setWeekPlay(String weekPlay) {
        WeekPlay = weekPlay;
    }
}
