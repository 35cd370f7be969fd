/*
 * Holds a page count plus a list of entries with id, value, amountLimit, expireDate and couponType
 * strings and a selection flag.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class YouHuiQuanBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String value;
        private String amountLimit;
        private String expireDate;
        private String couponType;
        /**
         * Public with no getter and never assigned here, so it starts false and callers set and
         * read the field directly.
         */
        public boolean isSlect;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public String getAmountLimit() {
            return amountLimit;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getCouponType() {
            return couponType;
        }
    }
}
