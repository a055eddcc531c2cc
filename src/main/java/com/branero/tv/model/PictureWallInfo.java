/*
 * Holds one entry of the tag wall: its text, photo address, the tag, terminal and user ids, create
 * and delete times, a favourite value, a version and a delete marker. Each value is stored and
 * returned unchanged.
 */
package com.branero.tv.model;

/**
 * 电子墙信息
 */
public class PictureWallInfo {
    private String tag_content;
    /**
     * Times are Strings in whatever format was set; nothing here parses or orders them.
     */
    private String tag_create_time;
    private String tag_del_time;
    /**
     * Typed Object, so any value can be stored. Callers check its type with instanceof before
     * casting, or a ClassCastException follows.
     */
    private Object tag_delete;
    /**
     * The boxed Integers (tag_favourite, tag_version) are null when unset, so unboxing them throws
     * NullPointerException.
     */
    private Integer tag_favourite;
    private String tag_id;
    private String tag_photo_url;
    private Integer tag_version;
    private String terminal_id;
    private String user_id;

    public String getTag_content() {
        return tag_content;
    }

    public String getTag_create_time() {
        return tag_create_time;
    }

    public String getTag_del_time() {
        return tag_del_time;
    }

    public Object getTag_delete() {
        return tag_delete;
    }

    public Integer getTag_favourite() {
        return tag_favourite;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_photo_url() {
        return tag_photo_url;
    }

    public Integer getTag_version() {
        return tag_version;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setTag_content(String tag_content) {
        this.tag_content = tag_content;
    }

    public void setTag_create_time(String tag_create_time) {
        this.tag_create_time = tag_create_time;
    }

    public void setTag_del_time(String tag_del_time) {
        this.tag_del_time = tag_del_time;
    }

    public void setTag_delete(Object tag_delete) {
        this.tag_delete = tag_delete;
    }

    public void setTag_favourite(Integer tag_favourite) {
        this.tag_favourite = tag_favourite;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_photo_url(String tag_photo_url) {
        this.tag_photo_url = tag_photo_url;
    }

    public void setTag_version(Integer tag_version) {
        this.tag_version = tag_version;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
