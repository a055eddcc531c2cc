/*
 * Holds a single access_token that can only be read; nothing here assigns it.
 */
package com.branero.tv.model;

/**
 * Reply of pigeon/term/add/getaccesstoken.
 */
public class QRcodeInfo {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
