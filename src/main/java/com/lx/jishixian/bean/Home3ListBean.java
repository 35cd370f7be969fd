/*
 * Holds one page of goods next to the CommonBean fields. Each item combines price, stock, cart
 * count, purchase limit and seckill timing. Unlike most of these beans, items are partly mutable:
 * count and the selection flag can change after loading, so the loaded list can also hold
 * on-screen choices.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

import java.util.List;

public class Home3ListBean extends CommonBean {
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
        private String goodsid;
        private String name;
        private String image;
        private String price;
        private String linePrice;
        private String count;
        private String inventory;
        /**
         * This is an int, unlike the string purchaseLimit in Home1Bean and ShopDetailBean, so a
         * missing value reads 0.
         */
        private int purchaseLimit;
        private String seckill;
        private String secGoodsid;
        private String secTime;
        private String endTimestamp;
        /**
         * This field is public and is also reached through isSlelct and setSlelct, so writes by
         * either route change the same flag; it starts false on every item.
         */
        public boolean isSlelct;

        public String getId() {
            return id;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getCount() {
            return count;
        }

        public String getInventory() {
            return inventory;
        }

        public int getPurchaseLimit() {
            return purchaseLimit;
        }

        public String getSeckill() {
            return seckill;
        }

        public String getSecGoodsid() {
            return secGoodsid;
        }

        public String getSecTime() {
            return secTime;
        }

        public String getEndTimestamp() {
            return endTimestamp;
        }

        /**
         * Stores the string as given, with no check that it is numeric or stays within inventory
         * or purchaseLimit.
         */
        public void setCount(String count) {
            this.count = count;
        }

        public boolean isSlelct() {
            return isSlelct;
        }

        public void setSlelct(boolean slelct) {
            isSlelct = slelct;
        }
    }
}
