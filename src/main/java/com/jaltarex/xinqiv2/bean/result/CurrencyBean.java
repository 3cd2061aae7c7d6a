package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

/**
 * Currency list response. Each entry pairs a key with the value shown in the unit popup.
 */
public class CurrencyBean implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 4
     * Data : [{"TKey":"PLN","TVal":"ZL"},{"TKey":"EUR","TVal":"EUR"}]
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
         * TKey : PLN
         * TVal : ZL
         */

        private String TKey;
        private String TVal;

        public String getTKey() {
            return TKey;
        }

        public String getTVal() {
            return TVal;
        }
    }
}
