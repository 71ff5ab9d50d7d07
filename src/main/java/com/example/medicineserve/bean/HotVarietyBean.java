/*
 * Holds a response made of an int Code, an Error of any type and a Data payload with two lists.
 * GysInfo entries each hold one GysName string, and DrugList entries each hold string fields plus
 * a selection flag. Nothing here fetches, parses or checks values; callers fill the objects
 * through the setters and read them back through the getters. Every field stays null, zero or
 * false until set. Lists are stored and returned as the same references passed in, so changes a
 * caller makes to a returned list show up in this object.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class HotVarietyBean {

    private int Code;
    private DataBean Data;
    /**
     * Typed as Object, so any value may be stored here; callers must check its runtime type before
     * casting it.
     */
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

    /**
     * Groups the two lists side by side; either may be null if its setter was never called, so
     * callers check before iterating.
     */
    public static class DataBean {
        private List<GysInfoBean> GysInfo;
        private List<DrugListBean> DrugList;

        public List<GysInfoBean> getGysInfo() {
            return GysInfo;
        }

        public void setGysInfo(List<GysInfoBean> GysInfo) {
            this.GysInfo = GysInfo;
        }

        public List<DrugListBean> getDrugList() {
            return DrugList;
        }

        public void setDrugList(List<DrugListBean> DrugList) {
            this.DrugList = DrugList;
        }

        public static class GysInfoBean {
            public String getGysName() {
                return GysName;
            }

            public void setGysName(String gysName) {
                GysName = gysName;
            }

            private String GysName;
        }

        /**
         * One DrugList row. Every value apart from the flag is held as a String, so any arithmetic
         * or numeric ordering on them needs parsing by the caller, and text that does not parse
         * fails there, not here.
         */
        public static class DrugListBean {
            public boolean isChoosed() {
                return isChoosed;
            }

            public void setChoosed(boolean choosed) {
                isChoosed = choosed;
            }

            /**
             * Public and false by default, so code can change it directly or through setChoosed.
             * The accessor pair names the property choosed while the field is isChoosed, so code
             * that goes by field names and code that goes by accessor names see different names.
             */
            public boolean isChoosed;

            private String Bz;
            private String Ck;
            private String Cdmc;
            private String DrugId;
            private String Gg;
            private String InsertName;
            private String Ypmc;
            private String Dw;
            private String Yxq;
            private String Ph;
            private String Zbz;
            private  String State;
            private String Kc;
            private String Dj;

            /**
             * Starts lowercase, unlike its sibling fields; its accessors getDatatime and
             * setDatatime follow that spelling.
             */
            private String datatime;

            public String getDrugId() {
                return DrugId;
            }

            public void setDrugId(String drugId) {
                DrugId = drugId;
            }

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

            public String getDw() {
                return Dw;
            }

            public void setDw(String dw) {
                Dw = dw;
            }

            public String getYxq() {
                return Yxq;
            }

            public void setYxq(String yxq) {
                Yxq = yxq;
            }

            public String getPh() {
                return Ph;
            }

            public void setPh(String ph) {
                Ph = ph;
            }

            public String getBz() {
                return Bz;
            }

            public void setBz(String bz) {
                Bz = bz;
            }

            public String getZbz() {
                return Zbz;
            }

            public void setZbz(String zbz) {
                Zbz = zbz;
            }

            public String getCk() {
                return Ck;
            }

            public void setCk(String ck) {
                Ck = ck;
            }

            public String getState() {
                return State;
            }

            public void setState(String state) {
                State = state;
            }

            public String getKc() {
                return Kc;
            }

            public void setKc(String kc) {
                Kc = kc;
            }

            public String getDj() {
                return Dj;
            }

            public void setDj(String dj) {
                Dj = dj;
            }

            public String getInsertName() {
                return InsertName;
            }

            public void setInsertName(String InsertName) {
                this.InsertName = InsertName;
            }

            public String getDatatime() {
                return datatime;
            }

            public void setDatatime(String datatime) {
                this.datatime = datatime;
            }
        }
    }
}
