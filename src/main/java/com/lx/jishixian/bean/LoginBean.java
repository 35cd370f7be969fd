/*
 * Carries the signed-in member's id, mobile, openid, nickname and avatar as read-only strings,
 * next to the CommonBean fields.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

public class LoginBean extends CommonBean {
    private String mid;
    private String mobile;
    private String openid;
    private String nickname;
    private String avatar;

    public String getMid() {
        return mid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
