/*
 * Holds a response made of an int Code, a String Error and a Data payload with a List of entries.
 * Each entry pairs a CompanyName string with an int LogisticId. Objects only store what their
 * setters receive and return it unchanged.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class LogisticsMessagsBean {

    private String Error;
    private DataEntity Data;
    private int Code;

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public static class DataEntity {
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {
            private String CompanyName;
            /**
             * Reads 0 until set, so an id of 0 cannot be told apart from an entry that never got
             * one.
             */
            private int LogisticId;

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public void setLogisticId(int LogisticId) {
                this.LogisticId = LogisticId;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public int getLogisticId() {
                return LogisticId;
            }
        }
    }
}
