package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

/**
 * Time zone list response. ID is a string, compared with the station's TIMEZONEID.
 */
public class TimeZoneBean implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 4
     * Data : [{"ID":"8","TKEY_CN":"(UTC+08:00) 北京","TKEY_EN":"(UTC+08:00) Beijing"}]
     */

    private String Status;
    private String Message;
    private int TotalCount;
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * ID : 8
         * TKEY_CN : (UTC+08:00) 北京
         * TKEY_EN : (UTC+08:00) Beijing
         */

        private String ID;
        private String TKEY_CN;
        private String TKEY_EN;

        public String getID() {
            return ID;
        }

        public String getTKEY_CN() {
            return TKEY_CN;
        }

        public String getTKEY_EN() {
            return TKEY_EN;
        }
    }
}
