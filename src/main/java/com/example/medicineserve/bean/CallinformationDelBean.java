/*
 * Carries a short reply: Code, an untyped Error, and Data holding one Message string, all read
 * through getters only.
 */
package com.example.medicineserve.bean;

public class CallinformationDelBean {

    private int Code;
    private Object Error;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public Object getError() {
        return Error;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        private String Message;

        public String getMessage() {
            return Message;
        }
    }
}
