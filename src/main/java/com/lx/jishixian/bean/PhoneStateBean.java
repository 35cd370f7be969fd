/*
 * Carries an authCode string and a ratio string next to the CommonBean fields.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

public class PhoneStateBean extends CommonBean {
    private String authCode;
    private String ratio;

    public String getAuthCode() {
        return authCode;
    }

    public String getRatio() {
        return ratio;
    }
}
