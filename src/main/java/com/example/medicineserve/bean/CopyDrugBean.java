/*
 * Carries the reply to copying customer carts: Code, an untyped Error, and Data with one Message
 * string, all read through getters only.
 */
package com.example.medicineserve.bean;

/**
 * Answer of CopyCustomerCarts: Data.Message tells how the copy went.
 */
public class CopyDrugBean {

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
