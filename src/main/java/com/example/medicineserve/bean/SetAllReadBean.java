/*
 * Carries a reply with an integer Code, an Object Error and a DataBean that holds a single int
 * res. Unset fields stay at 0 or null.
 */
package com.example.medicineserve.bean;

public class SetAllReadBean {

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

        /**
         * Defaults to 0 when never set, so a missing value reads the same as a res of 0.
         */
        private int res;

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }
    }
}
