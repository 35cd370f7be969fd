package com.lx.jishixian.bean;

public class FirstBean {

    public static class CouponListBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
