package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

public class LoginBean extends CommonBean {
    private String mid;
    private String mobile;

    public String getMid() {
        return mid;
    }

    public String getMobile() {
        return mobile;
    }
}
