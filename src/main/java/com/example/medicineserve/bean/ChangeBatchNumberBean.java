/*
 * Holds a response with an int Code, a String Error and a Data payload carrying two lists,
 * ListEntity rows and SendOrderDetailsListEntity rows. Each level is a plain mutable holder: its
 * setters store the passed reference and its getters hand the same reference back, so no level
 * copies or checks anything. Fields left unset keep Java defaults, which are null for Data, Error,
 * the lists and every String, 0 for the ints and 0.0 for the doubles.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ChangeBatchNumberBean {

    /**
     * Until setCode is called this is 0, so a caller cannot tell an unset code from an explicit 0.
     */
    private int Code;
    /**
     * Null until setData runs, so callers of getData().getList() must check it first or get a
     * NullPointerException.
     */
    private DataEntity Data;
    private String Error;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public int getCode() {
        return Code;
    }

    public DataEntity getData() {
        return Data;
    }

    public String getError() {
        return Error;
    }

    public static class DataEntity {
        /**
         * The field name List does not hide the type java.util.List, because Java resolves type
         * names and variable names separately. getList returns this same list object, so adding to
         * it changes the bean.
         */
        private List<ListEntity> List;
        /**
         * Held independently of List: nothing here keeps the two lists the same length or in the
         * same order.
         */
        private List<SendOrderDetailsListEntity> SendOrderDetailsList;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public void setSendOrderDetailsList(List<SendOrderDetailsListEntity> SendOrderDetailsList) {
            this.SendOrderDetailsList = SendOrderDetailsList;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public List<SendOrderDetailsListEntity> getSendOrderDetailsList() {
            return SendOrderDetailsList;
        }

        public static class ListEntity {
            /**
             * DrugId is the only field name that ListEntity shares with
             * SendOrderDetailsListEntity.
             */
            private String DrugId;
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            private String Ph;
            private int Bz;
            private int Zbz;
            private int Ck;
            /**
             * Dj and Lsj are doubles, so values such as 0.1 are stored with binary rounding, and
             * sums of them may not match decimal totals exactly.
             */
            private double Dj;
            private String Pzwh;
            private int KcSl;
            private double Lsj;
            private String Image;
            /**
             * Yxq is kept as a String with no parsing, so any ordering on it is textual unless the
             * caller converts it.
             */
            private String Yxq;

            public void setDrugId(String DrugId) {
                this.DrugId = DrugId;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setPh(String Ph) {
                this.Ph = Ph;
            }

            public void setBz(int Bz) {
                this.Bz = Bz;
            }

            public void setZbz(int Zbz) {
                this.Zbz = Zbz;
            }

            public void setCk(int Ck) {
                this.Ck = Ck;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public void setPzwh(String Pzwh) {
                this.Pzwh = Pzwh;
            }

            public void setKcSl(int KcSl) {
                this.KcSl = KcSl;
            }

            public void setLsj(double Lsj) {
                this.Lsj = Lsj;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public void setYxq(String Yxq) {
                this.Yxq = Yxq;
            }

            public String getDrugId() {
                return DrugId;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getGg() {
                return Gg;
            }

            public String getPh() {
                return Ph;
            }

            public int getBz() {
                return Bz;
            }

            public int getZbz() {
                return Zbz;
            }

            public int getCk() {
                return Ck;
            }

            public double getDj() {
                return Dj;
            }

            public String getPzwh() {
                return Pzwh;
            }

            public int getKcSl() {
                return KcSl;
            }

            public double getLsj() {
                return Lsj;
            }

            public String getImage() {
                return Image;
            }

            public String getYxq() {
                return Yxq;
            }
        }

        public static class SendOrderDetailsListEntity {
            private String DrugId;
            /**
             * Price is an int, unlike the double Dj and Lsj in ListEntity, so it cannot carry a
             * fractional part; a value such as 12.5 cannot be held in this field.
             */
            private int Price;
            private int OrderDetaiId;
            private int Sl;

            public void setDrugId(String DrugId) {
                this.DrugId = DrugId;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }

            public void setOrderDetaiId(int OrderDetaiId) {
                this.OrderDetaiId = OrderDetaiId;
            }

            public void setSl(int Sl) {
                this.Sl = Sl;
            }

            public String getDrugId() {
                return DrugId;
            }

            public int getPrice() {
                return Price;
            }

            public int getOrderDetaiId() {
                return OrderDetaiId;
            }

            public int getSl() {
                return Sl;
            }
        }
    }
}
