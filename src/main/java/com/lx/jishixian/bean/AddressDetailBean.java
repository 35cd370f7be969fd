/*
 * Holds one address: the region parts, the street address, a contact name and mobile, and a
 * distance, all as strings. There is no constructor or setter, so other code can read these values
 * but not change them. JieSuanBean.AddressBean extends this type and adds an id.
 */
package com.lx.jishixian.bean;

public class AddressDetailBean {
    private String province;
    private String city;
    private String district;
    private String address;
    private String name;
    private String mobile;
    private String distance;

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

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDistance() {
        return distance;
    }
}
