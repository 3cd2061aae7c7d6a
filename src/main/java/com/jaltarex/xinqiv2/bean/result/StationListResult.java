/*
 * Response for a list of stations: Status, Message, TotalCount and a list of DataBean rows, one
 * per station. Each row carries display strings that already include a unit, next to numeric twins
 * whose names end in N. This class does not implement BaseBean, so it is not Serializable.
 */
package com.jaltarex.xinqiv2.bean.result;

import java.util.List;

public class StationListResult{


    /**
     * Status : 00000
     * Message : 操作成功
     * TotalCount : 3
     * Data : [{"STATIONID":207,"POWERSTATIONNAME":"示例电站一","STATUS":"unActive","POWER":"9.80 W","POWERN":0.0098,"ETODAY":"5.48 kWh","ETODAYN":5.48,"ETOTAL":"5.48 kWh","ETOTALN":5.48,"CAPACITY":"400.00 kw","CAPACITYN":400,"CREATETIME":"2019-08-17 18:06:50","KWENERGY":"138 CNY","KWENERGYN":138},{"STATIONID":334,"POWERSTATIONNAME":"示例电站二","STATUS":"unActive","POWER":"0 W","POWERN":0,"ETODAY":"0 kWh","ETODAYN":0,"ETOTAL":"0 kWh","ETOTALN":0,"CAPACITY":"0.00 kw","CAPACITYN":0,"CREATETIME":"2019-08-14 07:34:37","KWENERGY":"0 CNY","KWENERGYN":0},{"STATIONID":332,"POWERSTATIONNAME":"贸易","STATUS":"normal","POWERN":0,"ETODAYN":0,"ETOTALN":0,"CAPACITYN":0,"CREATETIME":"2019-08-12 00:00:00","KWENERGYN":0}]
     */

    private String Status;
    private String Message;
    /**
     * In the sample, TotalCount is 3 and Data holds 3 rows.
     */
    private int TotalCount;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One station row, with each quantity as display text and as a double. POWER 9.80 W pairs with
     * POWERN 0.0098, which is 9.80 divided by 1000, the value in kilowatts. ETODAY 5.48 kWh pairs
     * with ETODAYN 5.48 unchanged.
     */
    public static class DataBean {
        /**
         * STATIONID : 207
         * POWERSTATIONNAME : 示例电站一
         * STATUS : unActive
         * POWER : 9.80 W
         * POWERN : 0.0098
         * ETODAY : 5.48 kWh
         * ETODAYN : 5.48
         * ETOTAL : 5.48 kWh
         * ETOTALN : 5.48
         * CAPACITY : 400.00 kw
         * CAPACITYN : 400.0
         * CREATETIME : 2019-08-17 18:06:50
         * KWENERGY : 138 CNY
         * KWENERGYN : 138.0
         */

        private int STATIONID;
        private String POWERSTATIONNAME;
        /**
         * STATUS takes values such as unActive and normal in the sample.
         */
        private String STATUS;
        /**
         * The third sample row has no POWER, ETODAY, ETOTAL, CAPACITY or KWENERGY text, only the N
         * values. So these String getters can return null while the doubles read 0.0.
         */
        private String POWER;
        private double POWERN;
        private String ETODAY;
        private double ETODAYN;
        private String ETOTAL;
        private double ETOTALN;
        /**
         * CAPACITYN gives the number directly, 400.0 for the text 400.00 kw.
         */
        private String CAPACITY;
        private double CAPACITYN;
        /**
         * CREATETIME is text in year-month-day hour:minute:second form, not a parsed date.
         */
        private String CREATETIME;
        /**
         * KWENERGY is an amount followed by a currency code, as 138 CNY, with 138.0 in KWENERGYN.
         */
        private String KWENERGY;
        private double KWENERGYN;

        /**
         * PWIMG has no key in the sample rows and stays at its default null unless set.
         */
        private String PWIMG;

        public int getSTATIONID() {
            return STATIONID;
        }

        public void setSTATIONID(int STATIONID) {
            this.STATIONID = STATIONID;
        }

        public String getPWIMG() {
            return PWIMG;
        }

        public void setPWIMG(String PWIMG) {
            this.PWIMG = PWIMG;
        }

        public String getPOWERSTATIONNAME() {
            return POWERSTATIONNAME;
        }

        public void setPOWERSTATIONNAME(String POWERSTATIONNAME) {
            this.POWERSTATIONNAME = POWERSTATIONNAME;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getPOWER() {
            return POWER;
        }

        public void setPOWER(String POWER) {
            this.POWER = POWER;
        }

        public double getPOWERN() {
            return POWERN;
        }

        public void setPOWERN(double POWERN) {
            this.POWERN = POWERN;
        }

        public String getETODAY() {
            return ETODAY;
        }

        public void setETODAY(String ETODAY) {
            this.ETODAY = ETODAY;
        }

        public double getETODAYN() {
            return ETODAYN;
        }

        public void setETODAYN(double ETODAYN) {
            this.ETODAYN = ETODAYN;
        }

        public String getETOTAL() {
            return ETOTAL;
        }

        public void setETOTAL(String ETOTAL) {
            this.ETOTAL = ETOTAL;
        }

        public double getETOTALN() {
            return ETOTALN;
        }

        public void setETOTALN(double ETOTALN) {
            this.ETOTALN = ETOTALN;
        }

        public String getCAPACITY() {
            return CAPACITY;
        }

        public void setCAPACITY(String CAPACITY) {
            this.CAPACITY = CAPACITY;
        }

        public double getCAPACITYN() {
            return CAPACITYN;
        }

        public void setCAPACITYN(double CAPACITYN) {
            this.CAPACITYN = CAPACITYN;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getKWENERGY() {
            return KWENERGY;
        }

        public void setKWENERGY(String KWENERGY) {
            this.KWENERGY = KWENERGY;
        }

        public double getKWENERGYN() {
            return KWENERGYN;
        }

        public void setKWENERGYN(double KWENERGYN) {
            this.KWENERGYN = KWENERGYN;
        }
    }
}
