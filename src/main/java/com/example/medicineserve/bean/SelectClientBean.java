/*
 * Carries a reply whose Data is a list of DataBean entries, each with an int Id, a Name and a
 * CompanyName, together with an integer Code and an Object Error.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class SelectClientBean {

    private int Code;
    private Object Error;
    /**
     * Holds a List rather than one payload object, and it is null rather than empty when it is
     * never set.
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

        /**
         * Defaults to 0 when unset, so an entry without an Id cannot be told apart from one whose
         * Id is 0.
         */
        private int Id;
        private String Name;
        private String CompanyName;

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

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }
    }
}
