/*
 * Holds a response with an integer Code, an Error of any type and a Data part whose only content
 * is a list of Id and Name pairs. Callers reach the pairs through getData().getDrugTypeList().
 * Every getter returns the stored value unchanged, so unset fields come back as 0 or null.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class DrugTyoeBean {

    private int Code;
    private DataBean Data;
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object Error) {
        this.Error = Error;
    }

    /**
     * getDrugTypeList returns null, not an empty list, until setDrugTypeList is called.
     */
    public static class DataBean {
        private List<DrugTypeListBean> DrugTypeList;

        public List<DrugTypeListBean> getDrugTypeList() {
            return DrugTypeList;
        }

        public void setDrugTypeList(List<DrugTypeListBean> DrugTypeList) {
            this.DrugTypeList = DrugTypeList;
        }

        public static class DrugTypeListBean {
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
}
