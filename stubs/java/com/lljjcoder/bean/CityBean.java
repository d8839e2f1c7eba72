// Replacement for citypickerview's CityBean, written for this project.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class CityBean {
    private String name;
    private ArrayList<DistrictBean> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
