package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

/**
 * Station positions for the distribution map, one entry per station.
 */
public class StationMapBean implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 2
     * Data : [{"STATIONID":1,"StationName":"Demo Roof","Lat":52.23,"Lng":21.01}]
     */

    private String Status;
    private String Message;
    private int TotalCount;
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        private double Lat;
        private double Lng;

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }
}
