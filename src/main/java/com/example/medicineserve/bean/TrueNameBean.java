/*
 * Holds a response whose Data is a list of DataBean entries, each pairing an int Id with a Name;
 * all members are plain stored values.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class TrueNameBean {

    private int Code;
    private Object Error;
    /**
     * Unlike most of these envelopes, Data is a List rather than a single object, and it stays
     * null until set.
     */
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object Error) {
        this.Error = Error;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
