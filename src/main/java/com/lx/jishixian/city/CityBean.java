/*
 * Holds one city name, which CountryAdapter shows and groups by first letter.
 */
package com.lx.jishixian.city;

/**
 * allcity.json 中的一个城市
 */
public class CityBean {
    private String citysName;

    public String getCitysName() {
        return citysName;
    }
}
