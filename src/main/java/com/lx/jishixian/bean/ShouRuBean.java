package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

import java.util.List;

/**
 * Holds a page count and a list of dated entries, each a title, value, addSub and createDate
 * string; extending CommonBean lets the same parsed object also carry result and resultNote.
 */
public class ShouRuBean extends CommonBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * All four fields stay strings, so value must be parsed before any arithmetic.
     */
    public static class DataListBean {
        private String title;
        private String value;
        private String addSub;
        private String createDate;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getAddSub() {
            return addSub;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
