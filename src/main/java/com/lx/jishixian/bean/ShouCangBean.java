package com.lx.jishixian.bean;

import java.util.List;

public class ShouCangBean {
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
        private GoodsBean goods;
        public boolean isSlelct;

        public String getId() {
            return id;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public boolean isSlelct() {
            return isSlelct;
        }

        public static class GoodsBean {
            private String id;
            private String name;
            private String image;
            private String price;
            private String linePrice;
            private String inventory;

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
        }
    }
}
