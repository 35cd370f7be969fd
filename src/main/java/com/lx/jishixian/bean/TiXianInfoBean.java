/*
 * Three read-only strings with no setters or constructor, so they hold values only after a
 * reflective parse and are null otherwise.
 */
package com.lx.jishixian.bean;

public class TiXianInfoBean {
    private String withdrawBank;
    private String withdrawName;
    private String withdrawAccount;

    public String getWithdrawBank() {
        return withdrawBank;
    }

    public String getWithdrawName() {
        return withdrawName;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }
}
