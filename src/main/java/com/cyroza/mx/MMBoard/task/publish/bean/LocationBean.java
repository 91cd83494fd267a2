package com.cyroza.mx.MMBoard.task.publish.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A place picked on the map: its name, city and coordinates. A draft carries these fields at its
 * top level.
 */
public class LocationBean implements Serializable {
    public String poiName;
    public String city;
    public double latitude;
    public double longitude;

    public LocationBean(String poiName, String city, double latitude, double longitude) {
        this.poiName = poiName;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LocationBean(JSONObject json) {
        this(json.optString("poiName", null), json.optString("city", null),
                json.optDouble("latitude", 0), json.optDouble("longitude", 0));
    }

    public String getPoiName() {
        return poiName;
    }
}
