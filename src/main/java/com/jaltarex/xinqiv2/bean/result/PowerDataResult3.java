package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

/**
 * Monthly energy of one year. Kept apart from the other chart results (no common
 * superclass), so each EventBus subscriber gets only its own type.
 */
public class PowerDataResult3 implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 0
     * Data : {"ChartData":[{"StrDate":"2024-06","Data":845.7}]}
     */

    private String Status;
    private String Message;
    private int TotalCount;
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private List<ChartDataBean> ChartData;

        public List<ChartDataBean> getChartData() {
            return ChartData;
        }

        /**
         * StrDate is "yyyy-MM" and Data the month's energy in kWh.
         */
        public static class ChartDataBean {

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
}
