/*
 * Carries a reply with an integer Code, an Object Error and a DataBean that holds a success flag
 * and a String Message. Nothing is checked or converted, and fields that are never set stay at 0,
 * false or null.
 */
package com.example.medicineserve.bean;

public class ResetPassWordBean {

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
         * The field starts with a lowercase letter, but its accessors are isIsSuccess and
         * setIsSuccess. The flag defaults to false when it is never set.
         */
        private boolean isSuccess;
        private String Message;

        public boolean isIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
    }
}
