/*
 * A read-only holder: nothing in the class assigns its two fields, so both stay null until filled
 * from outside.
 */
package com.branero.tv.model;

/**
 * Reply of pigeon/term/add/checkresult.
 */
public class CheckResultInfo {

    private String terminal_id;
    private String token;

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getToken() {
        return token;
    }
}
