/*
 * Holds one page of entries plus the total page count; each entry has an id, a goods object and a
 * selection flag, and nothing here sets any of them.
 */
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
        /**
         * Public and never assigned in this class, so it starts false and callers set it directly;
         * isSlelct() reads this same field.
         */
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

        /**
         * Adds no members, so a goods entry has the fields and getters of
         * ShopListBean.DataListBean.
         */
        public static class GoodsBean extends ShopListBean.DataListBean {
        }
    }
}
