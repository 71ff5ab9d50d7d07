/*
 * Pairs a city name, fixed at construction, with a district list that starts empty.
 * getDistrictList returns the live list, so districts are added through it.
 */
package com.example.medicineserve.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 市（province_data.xml 的 city 节点）
 */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
