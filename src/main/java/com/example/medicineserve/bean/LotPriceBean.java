/*
 * Holds a response made of an int Code, an Error of any type and a Data payload with three
 * independent lists. These are DrugInfo rows (Cdmc, Ypmc, Gg), DrugList rows (Ph, Dj, Ck, Xj) and
 * PriceList rows (TeamName, WholePrice, ZeroPrice, IsRatio). Nothing here relates a row of one
 * list to a row of another or checks that the lists have equal lengths. Every value comes back
 * exactly as its setter stored it.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class LotPriceBean {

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
        private List<DrugInfoBean> DrugInfo;
        private List<DrugListBean> DrugList;
        private List<PriceListBean> PriceList;

        public List<DrugInfoBean> getDrugInfo() {
            return DrugInfo;
        }

        public void setDrugInfo(List<DrugInfoBean> DrugInfo) {
            this.DrugInfo = DrugInfo;
        }

        public List<DrugListBean> getDrugList() {
            return DrugList;
        }

        public void setDrugList(List<DrugListBean> DrugList) {
            this.DrugList = DrugList;
        }

        public List<PriceListBean> getPriceList() {
            return PriceList;
        }

        public void setPriceList(List<PriceListBean> PriceList) {
            this.PriceList = PriceList;
        }

        public static class DrugInfoBean {
            private String Cdmc;
            private String Ypmc;
            private String Gg;

            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String ypmc) {
                Ypmc = ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public void setCdmc(String cdmc) {
                Cdmc = cdmc;
            }

            public String getGg() {
                return Gg;
            }

            public void setGg(String gg) {
                Gg = gg;
            }
        }

        /**
         * Every field in this row is a String, so any arithmetic or numeric ordering on them needs
         * parsing by the caller.
         */
        public static class DrugListBean {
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

        public static class PriceListBean {
            /**
             * A String while its sibling ZeroPrice is a double, so the two cannot be compared or
             * combined until this one is parsed.
             */
            private String WholePrice;
            /**
             * A primitive double that reads 0.0 when never set. A double cannot hold most decimal
             * fractions exactly; for example, 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double ZeroPrice;
            /**
             * Primitive boolean, false until set; its getter is isIsRatio and its setter is
             * setIsRatio.
             */
            private boolean IsRatio;
            private String TeamName;

            public String getTeamName() {
                return TeamName;
            }

            public void setTeamName(String teamName) {
                TeamName = teamName;
            }

            public boolean isIsRatio() {
                return IsRatio;
            }

            public void setIsRatio(boolean isRatio) {
                IsRatio = isRatio;
            }

            public String getWholePrice() {
                return WholePrice;
            }

            public void setWholePrice(String wholePrice) {
                WholePrice = wholePrice;
            }

            public double getZeroPrice() {
                return ZeroPrice;
            }

            public void setZeroPrice(double zeroPrice) {
                ZeroPrice = zeroPrice;
            }
        }
    }
}
