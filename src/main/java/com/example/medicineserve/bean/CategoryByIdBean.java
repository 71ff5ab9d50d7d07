package com.example.medicineserve.bean;

/**
 * Answer of GetCustomerCategoryById as the category editor reads it: name and description.
 */
public class CategoryByIdBean {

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

        private String Name;
        private String Description;

        public String getName() {
            return Name;
        }

        public String getDescription() {
            return Description;
        }
    }
}
