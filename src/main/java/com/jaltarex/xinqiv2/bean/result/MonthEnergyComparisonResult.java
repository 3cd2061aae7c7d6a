/*
 * Response for a month energy comparison: a Status and Message pair, a TotalCount, and a Data
 * object holding three series of daily values. All three series use the same entry type,
 * EnergyCBean, so code that reads one series can read any of them.
 */
package com.jaltarex.xinqiv2.bean.result;

import com.jaltarex.xinqiv2.base.BaseBean;

import java.util.List;

public class MonthEnergyComparisonResult implements BaseBean{

    /**
     * Status : 00000
     * Message : 操作成功
     * TotalCount : 0
     * Data : {"EnergyA":[{"EDate":"2019/09/01","StrDate":"09-01","Data":0},{"EDate":"2019/09/02","StrDate":"09-02","Data":0},{"EDate":"2019/09/03","StrDate":"09-03","Data":0},{"EDate":"2019/09/04","StrDate":"09-04","Data":0},{"EDate":"2019/09/05","StrDate":"09-05","Data":0},{"EDate":"2019/09/06","StrDate":"09-06","Data":0},{"EDate":"2019/09/07","StrDate":"09-07","Data":0},{"EDate":"2019/09/08","StrDate":"09-08","Data":0},{"EDate":"2019/09/09","StrDate":"09-09","Data":0},{"EDate":"2019/09/10","StrDate":"09-10","Data":0},{"EDate":"2019/09/11","StrDate":"09-11","Data":0},{"EDate":"2019/09/12","StrDate":"09-12","Data":0},{"EDate":"2019/09/13","StrDate":"09-13","Data":0},{"EDate":"2019/09/14","StrDate":"09-14","Data":0},{"EDate":"2019/09/15","StrDate":"09-15","Data":0},{"EDate":"2019/09/16","StrDate":"09-16","Data":0},{"EDate":"2019/09/17","StrDate":"09-17","Data":0},{"EDate":"2019/09/18","StrDate":"09-18","Data":0},{"EDate":"2019/09/19","StrDate":"09-19","Data":0},{"EDate":"2019/09/20","StrDate":"09-20","Data":0},{"EDate":"2019/09/21","StrDate":"09-21","Data":0},{"EDate":"2019/09/22","StrDate":"09-22","Data":0},{"EDate":"2019/09/23","StrDate":"09-23","Data":0},{"EDate":"2019/09/24","StrDate":"09-24","Data":0},{"EDate":"2019/09/25","StrDate":"09-25","Data":0},{"EDate":"2019/09/26","StrDate":"09-26","Data":0},{"EDate":"2019/09/27","StrDate":"09-27","Data":0},{"EDate":"2019/09/28","StrDate":"09-28","Data":0},{"EDate":"2019/09/29","StrDate":"09-29","Data":0},{"EDate":"2019/09/30","StrDate":"09-30","Data":0},{"EDate":"2019/10/01","StrDate":"10-01","Data":0}],"EnergyB":[{"EDate":"2019/09/01","StrDate":"09-01","Data":0},{"EDate":"2019/09/02","StrDate":"09-02","Data":0},{"EDate":"2019/09/03","StrDate":"09-03","Data":0},{"EDate":"2019/09/04","StrDate":"09-04","Data":0},{"EDate":"2019/09/05","StrDate":"09-05","Data":0},{"EDate":"2019/09/06","StrDate":"09-06","Data":0},{"EDate":"2019/09/07","StrDate":"09-07","Data":0},{"EDate":"2019/09/08","StrDate":"09-08","Data":0},{"EDate":"2019/09/09","StrDate":"09-09","Data":0},{"EDate":"2019/09/10","StrDate":"09-10","Data":0},{"EDate":"2019/09/11","StrDate":"09-11","Data":0},{"EDate":"2019/09/12","StrDate":"09-12","Data":0},{"EDate":"2019/09/13","StrDate":"09-13","Data":0},{"EDate":"2019/09/14","StrDate":"09-14","Data":0},{"EDate":"2019/09/15","StrDate":"09-15","Data":0},{"EDate":"2019/09/16","StrDate":"09-16","Data":0},{"EDate":"2019/09/17","StrDate":"09-17","Data":0},{"EDate":"2019/09/18","StrDate":"09-18","Data":0},{"EDate":"2019/09/19","StrDate":"09-19","Data":0},{"EDate":"2019/09/20","StrDate":"09-20","Data":0},{"EDate":"2019/09/21","StrDate":"09-21","Data":0},{"EDate":"2019/09/22","StrDate":"09-22","Data":0},{"EDate":"2019/09/23","StrDate":"09-23","Data":0},{"EDate":"2019/09/24","StrDate":"09-24","Data":0},{"EDate":"2019/09/25","StrDate":"09-25","Data":0},{"EDate":"2019/09/26","StrDate":"09-26","Data":0},{"EDate":"2019/09/27","StrDate":"09-27","Data":0},{"EDate":"2019/09/28","StrDate":"09-28","Data":0},{"EDate":"2019/09/29","StrDate":"09-29","Data":0},{"EDate":"2019/09/30","StrDate":"09-30","Data":0},{"EDate":"2019/10/01","StrDate":"10-01","Data":0}],"EnergyC":[]}
     */

    private String Status;
    /**
     * Status is a String, so a code such as 00000 keeps its leading zeros; in the sample it comes
     * with the success message.
     */
    private String Message;
    /**
     * TotalCount is 0 in the sample even though Data holds entries, so it is not the number of
     * points in a series.
     */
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

    /**
     * Returns the stored Data object, which is null if none was set.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Groups the three series. In the sample, A and B have one entry per day of the month plus the
     * first day of the next month, and C is an empty list, so check each series for emptiness
     * before indexing into it.
     */
    public static class DataBean implements BaseBean {
        /**
         * In the sample, EnergyA and EnergyB cover the same days in the same order, so entries at
         * one index line up for comparison.
         */
        private List<EnergyCBean> EnergyA;
        private List<EnergyCBean> EnergyB;
        private List<EnergyCBean> EnergyC;

        public List<EnergyCBean> getEnergyA() {
            return EnergyA;
        }

        public void setEnergyA(List<EnergyCBean> EnergyA) {
            this.EnergyA = EnergyA;
        }

        public List<EnergyCBean> getEnergyB() {
            return EnergyB;
        }

        public void setEnergyB(List<EnergyCBean> EnergyB) {
            this.EnergyB = EnergyB;
        }

        public List<EnergyCBean> getEnergyC() {
            return EnergyC;
        }

        public void setEnergyC(List<EnergyCBean> EnergyC) {
            this.EnergyC = EnergyC;
        }

        /**
         * One point of a series: EDate is the full date text with slashes, StrDate a shorter
         * label, and Data the value.
         */
        public static class EnergyCBean implements BaseBean {
            /**
             * EDate : 2019/09/01
             * StrDate : 09-01
             * Data : 0.0
             */

            private String EDate;
            /**
             * StrDate is the month and day part of EDate joined by a dash instead of a slash.
             */
            private String StrDate;
            /**
             * Data is a double; the sample sends 0, which reads as 0.0.
             */
            private double Data;

            public String getEDate() {
                return EDate;
            }

            public void setEDate(String EDate) {
                this.EDate = EDate;
            }

            public String getStrDate() {
                return StrDate;
            }

            public void setStrDate(String StrDate) {
                this.StrDate = StrDate;
            }

            public double getData() {
                return Data;
            }

            public void setData(double Data) {
                this.Data = Data;
            }
        }
    }
}
