// Replacement for citypickerview's CityConfig, written for this project.
package com.lljjcoder.citywheel;

/**
 * Holds only the confirm text color and the default province, city and district, while the
 * library's config also sets the title, wheel styles and visible rows.
 */
public class CityConfig {
    private final String confirmTextColorStr;
    private final String defaultProvinceName;
    private final String defaultCityName;
    private final String defaultDistrict;

    public CityConfig(Builder builder) {
        confirmTextColorStr = builder.confirmTextColorStr;
        defaultProvinceName = builder.defaultProvinceName;
        defaultCityName = builder.defaultCityName;
        defaultDistrict = builder.defaultDistrict;
    }

    public String getConfirmTextColorStr() {
        return confirmTextColorStr;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public static class Builder {
        private String confirmTextColorStr = "#585858";
        private String defaultProvinceName;
        private String defaultCityName;
        private String defaultDistrict;

        public Builder confirTextColor(String color) {
            confirmTextColorStr = color;
            return this;
        }

        public Builder province(String province) {
            defaultProvinceName = province;
            return this;
        }

        public Builder city(String city) {
            defaultCityName = city;
            return this;
        }

        public Builder district(String district) {
            defaultDistrict = district;
            return this;
        }
    }
}
