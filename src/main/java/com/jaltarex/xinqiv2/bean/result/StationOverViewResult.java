/*
 * Holds a station overview response: an envelope of status, message and total count wrapping one
 * nested DataBean of station figures. Both classes only store and return values, with no logic or
 * validation. In DataBean the numeric fields and getters are double while every numeric setter
 * takes an int, so values set through those setters are always whole numbers widened to double.
 */
package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

public class StationOverViewResult implements BaseBean {



    private String Status;
    private String Message;
    /**
     * Stays 0 when never set, so 0 alone does not show that a count was received.
     */
    private int TotalCount;
    /**
     * Null until setData is called, so callers of getData must handle that case.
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
     * Snapshot of one station: names and times as strings, power, capacity, energy totals, trees
     * and CO2 as doubles, and income as strings.
     */
    public static class DataBean {

        private String StationImg;
        private String StationName;
        private double Power;
        private String CreateTime;
        /**
         * Kept beside CreateTime as a second string form; nothing here converts or checks one
         * against the other.
         */
        private String StrCreateTime;
        private double Capacity;
        private double EToday;
        private double EMonth;
        private double EYear;
        private double ETotal;
        /**
         * Income values stay strings, unlike the energy totals, so any arithmetic on them needs
         * parsing first.
         */
        private String IncomeDay;
        private String IncomeTotal;
        private double Trees;
        private double CO2;

        public String getStationImg() {
            return StationImg;
        }

        public void setStationImg(String StationImg) {
            this.StationImg = StationImg;
        }

        public String getStationName() {
            return StationName;
        }

        public void setStationName(String StationName) {
            this.StationName = StationName;
        }

        public double getPower() {
            return Power;
        }

        /**
         * Takes an int, which is widened on assignment: setPower(5) stores 5.0, and a fractional
         * value cannot be passed through here.
         */
        public void setPower(int Power) {
            this.Power = Power;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public void setStrCreateTime(String StrCreateTime) {
            this.StrCreateTime = StrCreateTime;
        }

        public double getCapacity() {
            return Capacity;
        }

        public void setCapacity(int Capacity) {
            this.Capacity = Capacity;
        }

        public double getEToday() {
            return EToday;
        }

        /**
         * Same int-to-double widening as the other numeric setters; EMonth, EYear and ETotal
         * follow the same pattern.
         */
        public void setEToday(int EToday) {
            this.EToday = EToday;
        }

        public double getEMonth() {
            return EMonth;
        }

        public void setEMonth(int EMonth) {
            this.EMonth = EMonth;
        }

        public double getEYear() {
            return EYear;
        }

        public void setEYear(int EYear) {
            this.EYear = EYear;
        }

        public double getETotal() {
            return ETotal;
        }

        public void setETotal(int ETotal) {
            this.ETotal = ETotal;
        }

        public String getIncomeDay() {
            return IncomeDay;
        }

        public void setIncomeDay(String IncomeDay) {
            this.IncomeDay = IncomeDay;
        }

        public String getIncomeTotal() {
            return IncomeTotal;
        }

        public void setIncomeTotal(String IncomeTotal) {
            this.IncomeTotal = IncomeTotal;
        }

        public double getTrees() {
            return Trees;
        }

        public void setTrees(int Trees) {
            this.Trees = Trees;
        }

        public double getCO2() {
            return CO2;
        }

        public void setCO2(int CO2) {
            this.CO2 = CO2;
        }
    }
}
