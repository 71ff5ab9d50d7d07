/*
 * Holds a result made of three parts: an int code, a nested DataBean payload and an untyped error.
 * Plain setters and getters store and return each part as given. DataBean keeps five text values
 * and one boolean flag, and nothing here checks, converts or links them, so reading the code or
 * the error is left to the caller.
 */
package com.example.medicineserve.bean;

public class OrderReceiptInfoBean {

    private int Code;
    /**
     * Null until setData is called, so callers must check it before reading nested values through
     * getData().
     */
    private DataBean Data;
    /**
     * Typed Object, so any value set is kept as is, and callers must test its runtime type before
     * using it.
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

    public static class DataBean {

        private String AccountName;
        private String CompanyName;
        /**
         * Kept as text, not as a number, so any arithmetic needs the caller to parse it first.
         */
        private String OrderAmount;
        private String OrderInfo;
        private String Tips;
        private boolean IsSaveShow;

        public String getAccountName() {
            return AccountName;
        }

        public void setAccountName(String AccountName) {
            this.AccountName = AccountName;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getOrderAmount() {
            return OrderAmount;
        }

        public void setOrderAmount(String OrderAmount) {
            this.OrderAmount = OrderAmount;
        }

        public String getOrderInfo() {
            return OrderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            // The parameter starts lower-case, so the bare OrderInfo on the left is the field.
            OrderInfo = orderInfo;
        }

        public String getTips() {
            return Tips;
        }

        public void setTips(String Tips) {
            this.Tips = Tips;
        }

        /**
         * JavaBeans naming derives the property isSaveShow from the getter isIsSaveShow, which
         * matches the property derived from setIsSaveShow.
         */
        public boolean isIsSaveShow() {
            return IsSaveShow;
        }

        public void setIsSaveShow(boolean IsSaveShow) {
            this.IsSaveShow = IsSaveShow;
        }
    }
}
