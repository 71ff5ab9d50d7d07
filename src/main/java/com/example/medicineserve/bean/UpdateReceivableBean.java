/*
 * Holds a response envelope whose DataBean pairs an int Result with a Message string; every member
 * is a plain stored value.
 */
package com.example.medicineserve.bean;

public class UpdateReceivableBean {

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
         * A primitive int, so an absent value reads 0 and can't be told apart from a real 0; the
         * class gives its values no meaning.
         */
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
