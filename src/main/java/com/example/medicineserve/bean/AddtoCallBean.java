/*
 * Carries the reply to saving a transfer: an untyped Error and Data with a numeric Result and a
 * Message. With no Code field, the outcome is read from Data's Result.
 */
package com.example.medicineserve.bean;

public class AddtoCallBean {

    private Object Error;
    private ListData Data;

    public Object getError() {
        return Error;
    }

    public ListData getData() {
        return Data;
    }

    /**
     * Result 1 means the transfer was saved.
     */
    public static class ListData {

        private int Result;
        private String Message;

        public int getResult() {
            return Result;
        }

        public String getMessage() {
            return Message;
        }
    }
}
