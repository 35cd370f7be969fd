/*
 * Holds one page of seckill goods next to the CommonBean fields. Each entry has prices, stock, a
 * purchase marker and a status.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

import java.util.List;

public class MiaoShaBean extends CommonBean {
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
         * Both ids are kept, so an entry can be looked up either as a plain goods item or as a
         * seckill item.
         */
        private String secGoodsid;
        private String image;
        private String name;
        private String price;
        /**
         * This second price is a separate string, and nothing here compares it with price.
         */
        private String linePrice;
        private String inventory;
        /**
         * Both markers are strings, so checks on them compare text rather than booleans or
         * numbers.
         */
        private String hasPurchase;
        private String secKillStatus;

        public String getId() {
            return id;
        }

        public String getSecGoodsid() {
            return secGoodsid;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getInventory() {
            return inventory;
        }

        public String getHasPurchase() {
            return hasPurchase;
        }

        public String getSecKillStatus() {
            return secKillStatus;
        }
    }
}
