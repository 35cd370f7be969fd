/*
 * Lists seckill sessions, each with an id, a begin time and a status string, with no paging.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class MiaoShaChangBean {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String id;
        /**
         * The begin time is a string, so any ordering or countdown must parse it.
         */
        private String beginTime;
        private String secKillStatus;

        public String getId() {
            return id;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getSecKillStatus() {
            return secKillStatus;
        }
    }
}
