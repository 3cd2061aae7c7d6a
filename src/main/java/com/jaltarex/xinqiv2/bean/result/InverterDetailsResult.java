package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

/**
 * One inverter's live values. A holds two groups, DC input first and AC output second, each a
 * list of named current/voltage rows; B holds one group with output power and energy.
 */
public class InverterDetailsResult implements BaseBean {

    /**
     * Status : 00000
     * Message : Operation succeeded
     * TotalCount : 0
     * Data : {"A":[{"Data":[{"Name":"PV1","I":4.46,"V":360.0},{"Name":"PV2","I":4.46,"V":360.0}]},{"Data":[{"Name":"L1","I":13.57,"V":230.0}]}],"B":[{"Data":[{"Pac":3120.5,"EToday":21.4,"ETotal":9876.5}]}]}
     */

    private String Status;
    private String Message;
    private int TotalCount;
    private DataBeanXX Data;

    public DataBeanXX getData() {
        return Data;
    }

    public static class DataBeanXX {

        private List<ABean> A;
        private List<BBean> B;

        public List<ABean> getA() {
            return A;
        }

        public List<BBean> getB() {
            return B;
        }

        public static class ABean {

            private List<DataBean> Data;

            public List<DataBean> getData() {
                return Data;
            }

            /**
             * I in A, V in volts.
             */
            public static class DataBean {

                private String Name;
                private double I;
                private double V;

                public String getName() {
                    return Name;
                }

                public double getI() {
                    return I;
                }

                public double getV() {
                    return V;
                }
            }
        }

        public static class BBean {

            private List<DataBeanX> Data;

            public List<DataBeanX> getData() {
                return Data;
            }

            /**
             * Pac in W, EToday and ETotal in kWh.
             */
            public static class DataBeanX {

                private double Pac;
                private double EToday;
                private double ETotal;

                public double getPac() {
                    return Pac;
                }

                public double getEToday() {
                    return EToday;
                }

                public double getETotal() {
                    return ETotal;
                }
            }
        }
    }
}
