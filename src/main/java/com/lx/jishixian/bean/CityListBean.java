/*
 * Holds one page of cities, each with an id, a name and coordinates, along with a total page count
 * and the CommonBean fields.
 */
package com.lx.jishixian.bean;

import com.lx.jishixian.http.CommonBean;

import java.util.List;

public class CityListBean extends CommonBean {
    /**
     * Because this is an int, it reads 0 when the source leaves it out.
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
        private String city;
        /**
         * Latitude and longitude stay strings, so any numeric use must parse them first, and a
         * null or malformed value fails at that point rather than here.
         */
        private String lat;
        private String lng;

        public String getId() {
            return id;
        }

        public String getCity() {
            return city;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
