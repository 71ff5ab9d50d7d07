/*
 * Holds a response with an integer Code, an Error of any type and a Data part carrying two
 * strings, Price and ph.
 */
package com.example.medicineserve.bean;

public class DruglastBean {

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
         * Price is kept as text, so callers must parse it before doing arithmetic; nothing here
         * converts it.
         */
        private String Price;
        private String ph;

        public String getPh() {
            return ph;
        }

        public void setPh(String ph) {
            this.ph = ph;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }
    }
}
