/*
 * Carries an app update record next to the CommonBean fields: a count-like number, the version
 * name, the Android download URL and remarks.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

public class AppUpdataBean extends CommonBean {
    /**
     * This is the only int field here, so it reads 0 rather than null when left unset.
     */
    private int num;
    private String version;
    private String androidUrl;
    private String remarks;

    public int getNum() {
        return num;
    }

    public String getVersion() {
        return version;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getRemarks() {
        return remarks;
    }
}
