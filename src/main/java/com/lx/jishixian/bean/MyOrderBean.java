/*
 * Holds one page of order summaries, each with ids, the place date, shop, goods count, amounts,
 * payment mode, status and delivery way.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class MyOrderBean {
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
        /**
         * A second identifier kept next to id.
         */
        private String num;
        private String placeDate;
        private String shopName;
        private String shopImage;
        private String goodsCount;
        /**
         * Both amounts are strings, so arithmetic on them needs parsing, and nothing here relates
         * one to the other.
         */
        private String realAmount;
        private String prepayAmount;
        /**
         * These three are plain strings, so any check on a mode, status or delivery way compares
         * text.
         */
        private String paymentMode;
        private String orderStatus;
        private String deliverWay;

        public String getId() {
            return id;
        }

        public String getNum() {
            return num;
        }

        public String getPlaceDate() {
            return placeDate;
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

        public String getPrepayAmount() {
            return prepayAmount;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getDeliverWay() {
            return deliverWay;
        }
    }
}
