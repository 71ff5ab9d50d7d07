/*
 * Holds a response with an integer Code and an Error of any type. Its Data part has two
 * independent lists: PriceList entries with a TeamName, an IsRatio flag and two prices, and
 * DrugList entries with four strings. Nothing links an entry in one list to an entry in the other,
 * and the getters return stored values unchanged.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class GeneralPriceBean {

    private int Code;
    private DataBean Data;
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object Error) {
        this.Error = Error;
    }

    public static class DataBean {
        private List<PriceListBean> PriceList;
        /**
         * Each list is null until its setter runs, and one may be set while the other stays null.
         */
        private List<DrugListBean> DrugList;

        public List<PriceListBean> getPriceList() {
            return PriceList;
        }

        public void setPriceList(List<PriceListBean> PriceList) {
            this.PriceList = PriceList;
        }

        public List<DrugListBean> getDrugList() {
            return DrugList;
        }

        public void setDrugList(List<DrugListBean> DrugList) {
            this.DrugList = DrugList;
        }

        public static class PriceListBean {
            private String TeamName;
            /**
             * IsRatio is read through isIsRatio and is false when never set.
             */
            private boolean IsRatio;
            /**
             * The two prices use different types: WholePrice is text that needs parsing, while
             * ZeroPrice is a double that is 0.0 when unset.
             */
            private String WholePrice;
            private double ZeroPrice;

            public String getTeamName() {
                return TeamName;
            }

            public void setTeamName(String TeamName) {
                this.TeamName = TeamName;
            }

            public boolean isIsRatio() {
                return IsRatio;
            }

            public void setIsRatio(boolean IsRatio) {
                this.IsRatio = IsRatio;
            }

            public String getWholePrice() {
                return WholePrice;
            }

            public void setWholePrice(String WholePrice) {
                this.WholePrice = WholePrice;
            }

            public double getZeroPrice() {
                return ZeroPrice;
            }

            public void setZeroPrice(double ZeroPrice) {
                this.ZeroPrice = ZeroPrice;
            }
        }

        public static class DrugListBean {
            /**
             * All four values in a DrugListBean are strings, so any numeric use requires the
             * caller to parse them, and an unset value comes back as null rather than 0.
             */
            private String Ph;
            private String Dj;
            private String Ck;
            private String Xj;

            public String getPh() {
                return Ph;
            }

            public void setPh(String Ph) {
                this.Ph = Ph;
            }

            public String getDj() {
                return Dj;
            }

            public void setDj(String Dj) {
                this.Dj = Dj;
            }

            public String getCk() {
                return Ck;
            }

            public void setCk(String Ck) {
                this.Ck = Ck;
            }

            public String getXj() {
                return Xj;
            }

            public void setXj(String Xj) {
                this.Xj = Xj;
            }
        }
    }
}
