/*
 * Wraps an int code, a String error and a DataEntity whose list holds ListEntity rows of three
 * String values. Setters are declared before getters, and every accessor only stores or returns
 * its field. The list and its rows are therefore shared with whoever set them.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class RankingBean {

    private int Code;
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
         * Null until setList runs, and getList() returns the field directly, so readers must guard
         * against null before iterating.
         */
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {
            private String Ypmc;
            private String Cdmc;
            private String Gg;

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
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
        }
    }
}
