package com.example.medicineserve.bean;

import java.util.List;

/**
 * One province of assets/city201909.json, which fastjson reads as a top-level array of these:
 * [{"name": "...", "cityList": [{"name": "..."}]}]. fastjson fills the fields through the setters.
 */
public class citysBean {

    private String name;
    private List<CityListBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityListBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
