/*
 * Request body for creating a station: each field holds one value to send as a String, or a list
 * of Strings for SNs. The field names are spelled exactly as the keys in the sample below.
 */
package com.jaltarex.xinqiv2.bean.request;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

public class CreateStationBean implements BaseBean {

    /**
     * StationName : 仓库
     * Email : user@mail.example
     * ContactTel : 10000000000
     * Capacity : 12
     * Price : 7
     * Currency : 人民币
     * TimeZoneID : 8
     * CountryID : 3
     * ProvinceID : 31
     * City : 上海市
     * Address : 示例路
     * Lat : 31.21
     * Lng : 121.58
     * IsPublic : Y
     * Base64Img :
     * SNs : ["48009403078F"]
     */

    private String StationName;
    private String Email;
    private String ContactTel;
    /**
     * Capacity and Price are Strings even though the sample shows numbers such as 12 and 7, so
     * callers pass text they have already formatted.
     */
    private String Capacity;
    private String Price;
    private String Currency;
    /**
     * TimeZoneID, CountryID and ProvinceID are Strings here, while StationInfoBean returns COUNTRY
     * and PROVINCE as ints, so values moving between the two need converting by the caller.
     */
    private String TimeZoneID;
    private String CountryID;
    private String ProvinceID;
    private String City;
    private String Address;
    /**
     * Lat and Lng are decimal text, as 31.21 and 121.58 in the sample.
     */
    private String Lat;
    private String Lng;
    /**
     * The sample sends Y; the field takes any String, with no check here.
     */
    private String IsPublic;
    /**
     * This may be sent empty, as in the sample.
     */
    private String Base64Img;
    /**
     * The sample holds one element. The setter keeps the passed list itself, so later changes to
     * that list show up here.
     */
    private List<String> SNs;

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String StationName) {
        this.StationName = StationName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String ContactTel) {
        this.ContactTel = ContactTel;
    }

    public String getCapacity() {
        return Capacity;
    }

    public void setCapacity(String Capacity) {
        this.Capacity = Capacity;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getTimeZoneID() {
        return TimeZoneID;
    }

    public void setTimeZoneID(String TimeZoneID) {
        this.TimeZoneID = TimeZoneID;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(String IsPublic) {
        this.IsPublic = IsPublic;
    }

    public String getBase64Img() {
        return Base64Img;
    }

    public void setBase64Img(String Base64Img) {
        this.Base64Img = Base64Img;
    }

    public List<String> getSNs() {
        return SNs;
    }

    public void setSNs(List<String> SNs) {
        this.SNs = SNs;
    }
}
