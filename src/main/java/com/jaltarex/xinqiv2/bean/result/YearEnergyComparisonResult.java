package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

/**
 * Yearly energy comparison: one entry for each of three years, the asked year last.
 */
public class YearEnergyComparisonResult implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 0
     * Data : [{"EDate":"2022/01/01","StrDate":"2022","Data":6120.4},{"EDate":"2023/01/01","StrDate":"2023","Data":7035.9},{"EDate":"2024/01/01","StrDate":"2024","Data":7420.3}]
     */

    private String Status;
    private String Message;
    private int TotalCount;
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * StrDate starts with the four-digit year; Data is the year's energy in kWh.
     */
    public static class DataBean {

        private String StrDate;
        private double Data;

        public String getStrDate() {
            return StrDate;
        }

        public double getData() {
            return Data;
        }
    }
}
