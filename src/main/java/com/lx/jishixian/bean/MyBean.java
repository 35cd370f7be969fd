/*
 * Holds one record of profile values, status values and order counts as plain private fields, each
 * read and written only through its own getter and setter, with no checks, conversion or derived
 * values. Several fields named like yes/no states, such as the pay-password, withdraw-info, auth
 * and no-disturbing values, are stored as raw strings rather than booleans, so callers must
 * compare the text themselves. The five order counts are ints.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

public class MyBean extends CommonBean {
    private String noDisturbing;
    private String auditResult;
    /**
     * Unlike the other fields this one starts with a capital letter, and its accessors keep that
     * spelling as getShiBaiInfo and setShiBaiInfo.
     */
    private String ShiBaiInfo;//失败信息
    private String avatar;
    /**
     * The int counters default to 0 until a setter runs, so an unset count reads the same as a
     * real zero.
     */
    private int appealOrderCount;
    private int auditOrderCount;
    private String authStatus;
    private String authType;
    private int commentOrderCount;
    /**
     * Kept as a String, so it stays null until set, and nothing limits which text it may hold.
     */
    private String hasPayPassword;
    private String hasWithdrawInfo;
    private String id;
    private String mobile;
    private String nickname;
    private int obligationOrderCount;
    private String platformPhone;
    private int receiveOrderCount;
    private String sex;

    public String getNoDisturbing() {
        return noDisturbing;
    }

    public void setNoDisturbing(String noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public String getShiBaiInfo() {
        return ShiBaiInfo;
    }

    /**
     * The assignment needs no this. because the parameter differs from the field only in the case
     * of its first letter.
     */
    public void setShiBaiInfo(String shiBaiInfo) {
        ShiBaiInfo = shiBaiInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAppealOrderCount() {
        return appealOrderCount;
    }

    public void setAppealOrderCount(int appealOrderCount) {
        this.appealOrderCount = appealOrderCount;
    }

    public int getAuditOrderCount() {
        return auditOrderCount;
    }

    public void setAuditOrderCount(int auditOrderCount) {
        this.auditOrderCount = auditOrderCount;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public int getCommentOrderCount() {
        return commentOrderCount;
    }

    public void setCommentOrderCount(int commentOrderCount) {
        this.commentOrderCount = commentOrderCount;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getObligationOrderCount() {
        return obligationOrderCount;
    }

    public void setObligationOrderCount(int obligationOrderCount) {
        this.obligationOrderCount = obligationOrderCount;
    }

    public String getPlatformPhone() {
        return platformPhone;
    }

    public void setPlatformPhone(String platformPhone) {
        this.platformPhone = platformPhone;
    }

    public int getReceiveOrderCount() {
        return receiveOrderCount;
    }

    public void setReceiveOrderCount(int receiveOrderCount) {
        this.receiveOrderCount = receiveOrderCount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
