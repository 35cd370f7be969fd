/*
 * Holds one page of notices, each a title and url, plus a total page count. The fields match
 * Home1Bean.AnnouncementListBean, but the two are separate types.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class NoticeBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
