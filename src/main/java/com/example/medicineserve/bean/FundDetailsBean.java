/*
 * Holds FundListEntity rows returned with an integer Code and a String Error, without the totals
 * FundBean adds.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class FundDetailsBean {

    private int Code;
    private DataEntity Data;
    private String Error;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public int getCode() {
        return Code;
    }

    public DataEntity getData() {
        return Data;
    }

    public String getError() {
        return Error;
    }

    public static class DataEntity {
        /**
         * The field named List does not hide the java.util.List type, because Java keeps field
         * names and type names apart.
         */
        private List<FundListEntity> List;

        public void setList(List<FundListEntity> List) {
            this.List = List;
        }

        public List<FundListEntity> getList() {
            return List;
        }
    }
}
