/*
 * Holds a page count plus a list of entries with value, createDate and auditStatus strings; as a
 * CommonBean it also carries result and resultNote from the same response.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

import java.util.List;

public class TiXianListBean extends CommonBean {
    private int totalPage;
    private List<DataListBean> dataList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Nothing here converts these strings, so callers compare or parse them themselves.
     */
    public static class DataListBean {
        private String value;
        private String createDate;
        private String auditStatus;

        public String getValue() {
            return value;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getAuditStatus() {
            return auditStatus;
        }
    }
}
