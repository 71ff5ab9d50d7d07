/*
 * Holds a response envelope of Code, Data and Error whose DataBean carries AccountName,
 * CompanyName, Tips and the IsSaveShow flag; every member is a plain stored value.
 */
package com.example.medicineserve.bean;

public class SmallPaymentBean {

    private int Code;
    private DataBean Data;
    /**
     * Error is typed Object, so callers must check its runtime type before using it as text.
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

        public String getTips() {
            return Tips;
        }

        public void setTips(String Tips) {
            this.Tips = Tips;
        }

        /**
         * The getter is named isIsSaveShow, keeping the field's Is prefix after the bean-style is;
         * the flag reads false when never set.
         */
        public boolean isIsSaveShow() {
            return IsSaveShow;
        }

        public void setIsSaveShow(boolean IsSaveShow) {
            this.IsSaveShow = IsSaveShow;
        }
    }
}
