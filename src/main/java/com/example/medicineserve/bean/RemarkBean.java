/*
 * Carries a reply with an integer Code, an Object Error and a DataBean that holds an int Result
 * and a String Message. Nothing here is Parcelable, and fields that are never set stay at 0 or
 * null.
 */
package com.example.medicineserve.bean;

public class RemarkBean {

    private int Code;
    private DataBean Data;
    /**
     * Typed as Object, so any value can be stored here, and a reader must check its runtime type
     * before casting it.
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

        private int Result;
        private String Message;

        public int getResult() {
            return Result;
        }

        public void setResult(int Result) {
            this.Result = Result;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
    }
}
