/*
 * Holds one page of messages next to the CommonBean fields, with a total page count.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

import java.util.List;

public class MessageBean extends CommonBean {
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

    public static class DataListBean {
        private String id;
        private String title;
        private String content;
        private String createDate;
        /**
         * The type and url are plain strings; nothing here ties a url to particular message types.
         */
        private String messageType;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getUrl() {
            return url;
        }
    }
}
