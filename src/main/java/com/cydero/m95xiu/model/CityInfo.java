/*
 * Reads city_name once at construction; the getter adds no other state and returns the kept name.
 */
package com.cydero.m95xiu.model;

import lib.json.JsonObject;

/** The user's city, as the discovery page names it; a missing city object gives an empty name. */
public class CityInfo {
    private String cityName = "";

    public CityInfo(JsonObject json) {
        if (json != null) {
            cityName = json.optString("city_name");
        }
    }

    public String getCityName() {
        return cityName;
    }
}
