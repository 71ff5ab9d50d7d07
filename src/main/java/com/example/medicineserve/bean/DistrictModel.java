/*
 * Holds a district name and zip code, both set once in the constructor and exposed without
 * setters.
 */
package com.example.medicineserve.bean;

/**
 * 区/县（province_data.xml 的 district 节点）
 */
public class DistrictModel {
    private String name;
    private String zipcode;

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
