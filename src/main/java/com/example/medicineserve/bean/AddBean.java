/*
 * Carries the reply to saving a customer category: Code, an untyped Error, and Data with one
 * Message string, all read through getters only.
 */
package com.example.medicineserve.bean;

/**
 * Answer of EditCustomerCategory: Data.Message tells how the save went.
 */
public class AddBean {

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

        private String Message;

        public String getMessage() {
            return Message;
        }
    }
}
