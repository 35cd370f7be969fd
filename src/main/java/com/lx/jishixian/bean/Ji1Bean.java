/*
 * Wraps a flat list of id and name pairs, with no paging and no CommonBean fields.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class Ji1Bean {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
