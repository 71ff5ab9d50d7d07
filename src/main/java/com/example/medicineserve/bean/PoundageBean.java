/*
 * Carries an int code, an untyped error and a DataBean with two text values, all moved in and out
 * unchanged by plain accessors.
 */
package com.example.medicineserve.bean;

public class PoundageBean {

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
         * Both values are Strings, so callers that need numbers must parse them and handle null or
         * non-numeric text themselves.
         */
        private String Poundage;
        private String TotalRechargeAmount;

        public String getPoundage() {
            return Poundage;
        }

        public void setPoundage(String Poundage) {
            this.Poundage = Poundage;
        }

        public String getTotalRechargeAmount() {
            return TotalRechargeAmount;
        }

        public void setTotalRechargeAmount(String TotalRechargeAmount) {
            this.TotalRechargeAmount = TotalRechargeAmount;
        }
    }
}
