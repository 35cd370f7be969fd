/*
 * Holds a single count string, with no CommonBean fields.
 */
package com.lx.jishixian.bean;

public class NewMess {
    private String count;

    public String getCount() {
        return count;
    }
}
