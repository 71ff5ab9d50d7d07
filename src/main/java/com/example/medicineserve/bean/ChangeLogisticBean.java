/*
 * Holds a response whose Data carries its own Code and Msg, giving two separate codes: the outer
 * one here and the inner one in DataBean. Error is an Object, not a String, so using it as text
 * needs a cast or toString.
 */
package com.example.medicineserve.bean;

public class ChangeLogisticBean {

    private int Code;
    private DataBean Data;
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object error) {
        Error = error;
    }

    public static class DataBean {
        private int Code;
        private String Msg;

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String msg) {
            Msg = msg;
        }
    }
}
