/*
 * Holds one page of order entries with a comment date, shop, goods count and real amount, plus a
 * total page count.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class PingJiaListBean {
    /**
     * An int, so an absent value reads 0; this class has no CommonBean fields.
     */
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * The fields match part of MyOrderBean.DataListBean, with commentDate in place of placeDate,
     * but the two are separate types.
     */
    public static class DataListBean {
        private String id;
        private String num;
        private String commentDate;
        private String shopName;
        private String shopImage;
        private String goodsCount;
        /**
         * The amount is a string, so sums need parsing.
         */
        private String realAmount;

        public String getId() {
            return id;
        }

        public String getNum() {
            return num;
        }

        public String getCommentDate() {
            return commentDate;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public String getRealAmount() {
            return realAmount;
        }
    }
}
