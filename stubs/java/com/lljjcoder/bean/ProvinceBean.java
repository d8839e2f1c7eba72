// Replacement for citypickerview's ProvinceBean, written for this project.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class ProvinceBean {
    private String name;
    private ArrayList<CityBean> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
