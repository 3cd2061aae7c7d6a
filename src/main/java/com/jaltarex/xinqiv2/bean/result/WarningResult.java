/*
 * Holds a warning response: the same status, message and total-count envelope, wrapping one
 * DataBean with a station's image, name, alarm count and a list of alarm records. All three
 * classes only store and return values; there is no filtering or validation.
 */
package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

public class WarningResult implements BaseBean {


    private String Status;
    private String Message;
    private int TotalCount;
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

    public static class DataBean {

        private String StationImg;
        private String StationName;
        /**
         * Stored apart from Alarms; nothing here keeps it equal to the list's size, so the two can
         * disagree.
         */
        private int AlarmCount;
        /**
         * Null until setAlarms is called, so callers should check before iterating.
         */
        private List<AlarmsBean> Alarms;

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

        public int getAlarmCount() {
            return AlarmCount;
        }

        public void setAlarmCount(int AlarmCount) {
            this.AlarmCount = AlarmCount;
        }

        public List<AlarmsBean> getAlarms() {
            return Alarms;
        }

        /**
         * Keeps the caller's list reference as is, so later changes to that list show through
         * getAlarms.
         */
        public void setAlarms(List<AlarmsBean> Alarms) {
            this.Alarms = Alarms;
        }

        /**
         * One alarm record; every field is a string, including time and code, so any ordering or
         * comparison on them is textual unless parsed.
         */
        public static class AlarmsBean {

            private String SN;
            private String AlarmTime;
            /**
             * A second string form kept next to AlarmTime; no conversion between them happens
             * here.
             */
            private String StrAlarmTime;
            private String AlarmCode;
            /**
             * Error and AlarmDesc are separate strings; neither is derived from AlarmCode in this
             * class.
             */
            private String Error;
            private String AlarmDesc;

            public String getSN() {
                return SN;
            }

            public void setSN(String SN) {
                this.SN = SN;
            }

            public String getAlarmTime() {
                return AlarmTime;
            }

            public void setAlarmTime(String AlarmTime) {
                this.AlarmTime = AlarmTime;
            }

            public String getStrAlarmTime() {
                return StrAlarmTime;
            }

            public void setStrAlarmTime(String StrAlarmTime) {
                this.StrAlarmTime = StrAlarmTime;
            }

            public String getAlarmCode() {
                return AlarmCode;
            }

            public void setAlarmCode(String AlarmCode) {
                this.AlarmCode = AlarmCode;
            }

            public String getError() {
                return Error;
            }

            public void setError(String Error) {
                this.Error = Error;
            }

            public String getAlarmDesc() {
                return AlarmDesc;
            }

            public void setAlarmDesc(String AlarmDesc) {
                this.AlarmDesc = AlarmDesc;
            }
        }
    }
}
