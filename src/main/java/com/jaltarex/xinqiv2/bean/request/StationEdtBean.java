/*
 * Holds a station edit as plain strings, one field per JSON key, filled only through setters and
 * then serialized whole. Numbers and flags are text too, so the caller formats them before
 * setting; Gson writes every field as a quoted string or null.
 */
package com.jaltarex.xinqiv2.bean.request;

import com.jaltarex.xinqiv2.base.BaseBean;

/**
 * Request body for editing a station. Field names are the JSON keys; it is sent with
 * serializeNulls, so a field never set goes out as null. Base64Img is "" when the photo is kept.
 */
public class StationEdtBean implements BaseBean {

    /**
     * Names the station to change; the other fields carry its new values.
     */
    private String StationID;
    private String StationName;
    private String Capacity;
    private String Price;
    private String Currency;
    private String TimeZoneID;
    private String CountryID;
    private String ProvinceID;
    private String City;
    private String Address;
    /**
     * As strings, Lat and Lng go out quoted, e.g. "52.23" rather than 52.23.
     */
    private String Lat;
    private String Lng;
    /**
     * A string rather than a boolean, so the JSON value is whatever text the caller sets.
     */
    private String IsPublic;
    private String Base64Img;

    public void setStationID(String StationID) {
        this.StationID = StationID;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public void setCapacity(String Capacity) {
        this.Capacity = Capacity;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public void setTimeZoneID(String TimeZoneID) {
        this.TimeZoneID = TimeZoneID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public void setIsPublic(String IsPublic) {
        this.IsPublic = IsPublic;
    }

    public void setBase64Img(String Base64Img) {
        this.Base64Img = Base64Img;
    }
}
