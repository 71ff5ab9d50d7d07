/*
 * Carries an int code, an untyped error and a DataBean that pairs a boolean result with a text
 * message, each passed through unchanged by its accessor.
 */
package com.example.medicineserve.bean;

public class RedBean {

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

        private String Message;
        /**
         * Defaults to false, so a DataBean whose setResult was never called reads as a false
         * result.
         */
        private boolean Result;

        public boolean isResult() {
            return Result;
        }

        public void setResult(boolean Result) {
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
