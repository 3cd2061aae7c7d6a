/*
 * Gson-read reply listing a station's inverters. Only Devices and each device's SN and ETODAY are
 * kept; other JSON keys such as StationName, STATUS and POWER have no field and are skipped.
 */
package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

/**
 * A station's inverters. Unlike StationListResult, ETODAY is a number here (kWh).
 */
public class InverterListResult implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 2
     * Data : {"StationName":"Demo Roof","Devices":[{"SN":"XQ1000000001","STATUS":"0","POWER":3120.5,"ETODAY":21.4,"ETOTAL":9876.5}]}
     */

    private String Status;
    private String Message;
    private int TotalCount;
    /**
     * Null when the reply has no Data key.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private List<DevicesBean> Devices;

        public List<DevicesBean> getDevices() {
            return Devices;
        }

        public static class DevicesBean {

            private String SN;
            /**
             * A primitive, so a missing ETODAY reads as 0.0 rather than null.
             */
            private double ETODAY;

            public String getSN() {
                return SN;
            }

            public double getETODAY() {
                return ETODAY;
            }
        }
    }
}
