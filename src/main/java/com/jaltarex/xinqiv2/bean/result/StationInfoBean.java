/*
 * Response carrying one station's details: the usual Status, Message and TotalCount fields plus a
 * DataBean with name, capacity, price, location and visibility. The field names follow the
 * response keys in the sample, mostly upper case but with Capacity in mixed case. Several of these
 * values are numbers here, while CreateStationBean sends the same kind of values as Strings.
 */
package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

public class StationInfoBean implements BaseBean{

    /**
     * Status : 00000
     * Message : 操作成功
     * TotalCount : 0
     * Data : {"ID":347,"POWERSTATIONNAME":"Station99999","Capacity":100,"PRICE":6,"CURRENCY":"人民币","TIMEZONEID":"8","COUNTRY":3,"COUNTRY_CN":"中国","COUNTRY_EN":"China","PROVINCE":31,"PROVINCE_CN":"上海市","PROVINCE_EN":"Shanghai City","CITY":"上海市","ADDRESS":"示例路","LAT":0.00000000,"LNG":0.00000000,"PWIMG":null,"ISPUB":"N"}
     */

    private String Status;
    private String Message;
    /**
     * TotalCount is 0 in the sample although Data holds a station.
     */
    private int TotalCount;
    /**
     * Data holds a single station object, not a list as in StationListResult.
     */
    private DataBean Data;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * The station record itself. Numeric values arrive as numbers, so Capacity 100 and PRICE 6 in
     * the sample read as 100.0 and 6.0.
     */
    public static class DataBean {
        /**
         * ID : 347
         * POWERSTATIONNAME : Station99999
         * Capacity : 100.0
         * PRICE : 6.0
         * CURRENCY : 人民币
         * TIMEZONEID : 8
         * COUNTRY : 3
         * COUNTRY_CN : 中国
         * COUNTRY_EN : China
         * PROVINCE : 31
         * PROVINCE_CN : 上海市
         * PROVINCE_EN : Shanghai City
         * CITY : 上海市
         * ADDRESS : 示例路
         * LAT : 0.00000000
         * LNG : 0.00000000
         * PWIMG : null
         * ISPUB : N
         */

        private int ID;
        private String POWERSTATIONNAME;
        private double Capacity;
        private double PRICE;
        private String CURRENCY;
        /**
         * TIMEZONEID is a String holding a number, as 8 in the sample, while COUNTRY and PROVINCE
         * are ints.
         */
        private String TIMEZONEID;
        private int COUNTRY;
        /**
         * The country and province each come with a numeric id and names in two languages, the _CN
         * and _EN pairs, so the text shown can follow the app language.
         */
        private String COUNTRY_CN;
        private String COUNTRY_EN;
        private int PROVINCE;
        private String PROVINCE_CN;
        private String PROVINCE_EN;
        /**
         * CITY is free text, unlike the numeric COUNTRY and PROVINCE.
         */
        private String CITY;
        private String ADDRESS;
        /**
         * LAT and LNG are 0.0 in the sample, the same value the fields hold by default before any
         * setter is called.
         */
        private double LAT;
        private double LNG;
        /**
         * PWIMG is null in the sample, so readers must expect null.
         */
        private String PWIMG;
        /**
         * ISPUB is N in the sample, a one-letter String rather than a boolean.
         */
        private String ISPUB;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getPOWERSTATIONNAME() {
            return POWERSTATIONNAME;
        }

        public void setPOWERSTATIONNAME(String POWERSTATIONNAME) {
            this.POWERSTATIONNAME = POWERSTATIONNAME;
        }

        public double getCapacity() {
            return Capacity;
        }

        public void setCapacity(double Capacity) {
            this.Capacity = Capacity;
        }

        public double getPRICE() {
            return PRICE;
        }

        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        public String getCURRENCY() {
            return CURRENCY;
        }

        public void setCURRENCY(String CURRENCY) {
            this.CURRENCY = CURRENCY;
        }

        public String getTIMEZONEID() {
            return TIMEZONEID;
        }

        public void setTIMEZONEID(String TIMEZONEID) {
            this.TIMEZONEID = TIMEZONEID;
        }

        public int getCOUNTRY() {
            return COUNTRY;
        }

        public void setCOUNTRY(int COUNTRY) {
            this.COUNTRY = COUNTRY;
        }

        public String getCOUNTRY_CN() {
            return COUNTRY_CN;
        }

        public void setCOUNTRY_CN(String COUNTRY_CN) {
            this.COUNTRY_CN = COUNTRY_CN;
        }

        public String getCOUNTRY_EN() {
            return COUNTRY_EN;
        }

        public void setCOUNTRY_EN(String COUNTRY_EN) {
            this.COUNTRY_EN = COUNTRY_EN;
        }

        public int getPROVINCE() {
            return PROVINCE;
        }

        public void setPROVINCE(int PROVINCE) {
            this.PROVINCE = PROVINCE;
        }

        public String getPROVINCE_CN() {
            return PROVINCE_CN;
        }

        public void setPROVINCE_CN(String PROVINCE_CN) {
            this.PROVINCE_CN = PROVINCE_CN;
        }

        public String getPROVINCE_EN() {
            return PROVINCE_EN;
        }

        public void setPROVINCE_EN(String PROVINCE_EN) {
            this.PROVINCE_EN = PROVINCE_EN;
        }

        public String getCITY() {
            return CITY;
        }

        public void setCITY(String CITY) {
            this.CITY = CITY;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public double getLAT() {
            return LAT;
        }

        public void setLAT(double LAT) {
            this.LAT = LAT;
        }

        public double getLNG() {
            return LNG;
        }

        public void setLNG(double LNG) {
            this.LNG = LNG;
        }

        public String getPWIMG() {
            return PWIMG;
        }

        public void setPWIMG(String PWIMG) {
            this.PWIMG = PWIMG;
        }

        public String getISPUB() {
            return ISPUB;
        }

        public void setISPUB(String ISPUB) {
            this.ISPUB = ISPUB;
        }
    }
}
