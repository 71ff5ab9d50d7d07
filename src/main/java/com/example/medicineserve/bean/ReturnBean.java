/*
 * Carries a reply with a String Error, an integer Code and a DataEntity that holds a String
 * Message and an int Result, all exposed through plain accessors with no checks.
 */
package com.example.medicineserve.bean;

public class ReturnBean {


    /**
     * Typed as String here, so callers can read it as text directly with no cast, and it is null
     * when unset.
     */
    private String Error;
    private DataEntity Data;
    private int Code;

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public static class DataEntity {
        private String Message;
        private int Result;

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setResult(int Result) {
            this.Result = Result;
        }

        public String getMessage() {
            return Message;
        }

        public int getResult() {
            return Result;
        }
    }
}
