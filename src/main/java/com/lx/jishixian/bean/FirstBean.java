/*
 * Wraps a list of coupons next to the CommonBean fields. Each coupon exposes only a single value
 * string.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

import java.util.List;

public class FirstBean extends CommonBean {
    private List<CouponListBean> couponList;

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public static class CouponListBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
