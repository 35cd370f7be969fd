/*
 * Lists saved addresses, each with an id, a contact, the region parts, the street address and a
 * defaults marker.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class MyAddListBean {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        /**
         * This type has the same address fields as AddressDetailBean but does not extend it, and
         * it has no distance field, so the two types cannot be used in each other's place.
         */
        private String id;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String district;
        private String address;
        /**
         * A string, not a boolean, and nothing here limits the marker to a single entry.
         */
        private String defaults;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public String getDefaults() {
            return defaults;
        }
    }
}
