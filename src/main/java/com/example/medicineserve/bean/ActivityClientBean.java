/*
 * Carries the reply to activating a customer account: Code, an untyped Error, and Data whose
 * IsSuccess flag and Message give the result, all read through getters only.
 */
package com.example.medicineserve.bean;

/**
 * Answer of ActivitCusetomer (activate a customer account).
 */
public class ActivityClientBean {

    private int Code;
    private DataBean Data;
    private Object Error;

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public Object getError() {
        return Error;
    }

    public static class DataBean {

        private boolean IsSuccess;
        private String Message;

        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public String getMessage() {
            return Message;
        }
    }
}
