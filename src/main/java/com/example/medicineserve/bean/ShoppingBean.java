/*
 * Carries a reply with a String Error, an integer Code and a DataEntity payload, with no checks on
 * any field.
 */
package com.example.medicineserve.bean;

public class ShoppingBean {

    private DataEntity Data;
    private String Error;
    private int Code;

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataEntity getData() {
        return Data;
    }

    public String getError() {
        return Error;
    }

    public int getCode() {
        return Code;
    }

    /**
     * Adds no members, so the payload has exactly the fields and behaviour of
     * DrugClassifgBean.DataEntity under a type of its own.
     */
    public static class DataEntity extends DrugClassifgBean.DataEntity {
    }
}
