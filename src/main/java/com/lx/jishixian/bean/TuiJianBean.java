package com.lx.jishixian.bean;

import java.util.List;

public class TuiJianBean {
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
        private String name;
        private String image;
        private String price;
        private String linePrice;
        private String inventory;
        private String hot;
        private String special;
        private String purchaseLimit;

        public String getId() {
            return id;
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

        public String getInventory() {
            return inventory;
        }

        public String getHot() {
            return hot;
        }

        public String getSpecial() {
            return special;
        }

        public String getPurchaseLimit() {
            return purchaseLimit;
        }
    }
}
