/*
 * Holds a province name and its city list; callers add cities through the list that getCityList
 * returns, since there is no setter.
 */
package com.example.medicineserve.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省（province_data.xml 的 province 节点）
 */
public class ProvinceModel {
    private String name;
    private List<CityModel> cityList = new ArrayList<CityModel>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
