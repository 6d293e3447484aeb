/*
 * Holds one province and its list of cities as plain getters and setters, with no logic of its
 * own.
 */
package com.evdanix.tool_core.entity;

import java.util.List;

/** One province of the city file, with its cities. */
public class CityJson {
    private String id;
    private String province;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<CitiesBean> cities;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public List<CitiesBean> getCities() { return cities; }
    public void setCities(List<CitiesBean> cities) { this.cities = cities; }

    /**
     * Static, so a city can be created without a province instance.
     */
    public static class CitiesBean {
        private String id;
        private String city;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
    }
}
