/*
 * Carries a reply with an integer Code, an Object Error and a DataBean that reports a boolean
 * IsSuccess and a String Message. Nothing is checked or converted, and fields that are never set
 * stay at 0, false or null.
 */
package com.example.medicineserve.bean;

public class ResetMobileBean {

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
         * Defaults to false, so a payload whose flag was never set reads as unsuccessful through
         * isIsSuccess.
         */
        private boolean IsSuccess;
        private String Message;

        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
    }
}
