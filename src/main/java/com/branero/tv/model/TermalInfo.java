/*
 * Wraps one TermConfigInfo under terminal, which is null until filled from outside.
 */
package com.branero.tv.model;

/**
 * Reply of pigeon/term/activity/gettermconfig.
 */
public class TermalInfo {

    private TermConfigInfo terminal;

    public TermConfigInfo getTerminal() {
        return terminal;
    }
}
