package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

/**
 * One station's map page: name, address, creation date, capacity and position.
 */
public class SingleMapResult implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 0
     * Data : {"StationName":"Demo Roof","Address":"Example Street 1","StrCreateTime":"2022-04-12","Capacity":"10 kW","StationImg":"http://www.solar-portal.example:8100/api/station/Picture?id=1&v=1","Lat":52.23,"Lng":21.01}
     */

    private String Status;
    private String Message;
    private int TotalCount;
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String StationName;
        private String Address;
        private String StrCreateTime;
        /**
         * Display text with its unit, such as "10 kW"; it goes straight to a TextView.
         */
        private String Capacity;
        private String StationImg;
        private double Lat;
        private double Lng;

        public String getStationName() {
            return StationName;
        }

        public String getAddress() {
            return Address;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public String getCapacity() {
            return Capacity;
        }

        public String getStationImg() {
            return StationImg;
        }

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }
}
