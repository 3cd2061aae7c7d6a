package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;
import com.jaltarex.xinqiv2.bean.CountryBean;

import java.util.List;

/**
 * Country or province list: {"Status":..,"Data":[{"ID":..,"CnName":..,"EnName":..}]}.
 */
public class LocationBean implements BaseBean {

    private String Status;
    private String Message;
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Same three fields as CountryBean; the callers read the id as getID().
     */
    public static class DataBean extends CountryBean {

        public String getID() {
            return getId();
        }
    }
}
