/*
 * Holds one page of goods, each with an id, a name, an image, a price, a line price and inventory,
 * plus a total page count.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class ShopListBean {
    /**
     * An int, so an absent value reads 0.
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
     * Home1Bean.CategoryListBean.GoodsListBeanX extends this type, so any field added, removed or
     * renamed here also changes that category goods type.
     */
    public static class DataListBean {
        private String id;
        private String name;
        private String image;
        /**
         * Both prices are strings and must be parsed before any comparison or arithmetic.
         */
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
