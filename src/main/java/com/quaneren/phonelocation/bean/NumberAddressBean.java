/*
 * Mutable holder of a number's type, province, city and area as four strings. Each field starts
 * null and changes only through its setter.
 */
package com.quaneren.phonelocation.bean;

public class NumberAddressBean {
    private String type;
    private String province;
    private String city;
    private String area;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
