/*
 * Lists shops, each with a name, an image, an address, a distance, an agent city, a shop type and
 * coordinates. There are no paging fields.
 */
package com.lx.jishixian.bean;

import java.io.Serializable;
import java.util.List;

public class MenShopList {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * This is the only Serializable type among these beans, so an entry can be placed whole in an
     * Android Intent or Bundle extra. All its fields are strings, so they serialize without extra
     * handling.
     */
    public static class DataListBean implements Serializable {
        private String id;
        private String shopName;
        private String shopImage;
        private String shopAddress;
        /**
         * A string, so the value carries its own formatting and any unit with it.
         */
        private String distance;
        private String agentCity;
        private String shopType;
        /**
         * Coordinates stay strings, so any map or distance use must parse them first.
         */
        private String lat;
        private String lng;

        public String getId() {
            return id;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getDistance() {
            return distance;
        }

        public String getAgentCity() {
            return agentCity;
        }

        public String getShopType() {
            return shopType;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
