/*
 * Holds connection details for one terminal: its id and status strings, a port number and a member
 * count.
 */
package com.branero.tv.model;

/**
 * 链接信息
 */
public class LinkInfo {
    /**
     * Both counters are primitive int, so unset values read as 0. A server_port of 0 therefore
     * means either never set or set to 0.
     */
    private int membercnt;                      //成员数
    private int server_port;                    //端口号
    private String terminal_id;                 //机器编号
    private String terminal_status;             //终端状态

    public int getMembercnt() {
        return membercnt;
    }

    public int getServer_port() {
        return server_port;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getTerminal_status() {
        return terminal_status;
    }

    public void setMembercnt(int membercnt) {
        this.membercnt = membercnt;
    }

    public void setServer_port(int server_port) {
        this.server_port = server_port;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public void setTerminal_status(String terminal_status) {
        this.terminal_status = terminal_status;
    }
}
