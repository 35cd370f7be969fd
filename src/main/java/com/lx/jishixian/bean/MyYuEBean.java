/*
 * Holds a balance together with pay-password and withdraw-info values, all as strings with plain
 * accessors and nothing computed.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

public class MyYuEBean extends CommonBean {
    /**
     * Kept as text, so a caller that needs arithmetic on the balance must parse it first.
     */
    private String balance;
    private String hasPayPassword;
    private String hasWithdrawInfo;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(String hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }

    public String getHasWithdrawInfo() {
        return hasWithdrawInfo;
    }

    public void setHasWithdrawInfo(String hasWithdrawInfo) {
        this.hasWithdrawInfo = hasWithdrawInfo;
    }
}
