/*
 * Holds a response whose Data wraps a list of city rows, each pairing a String CityName with an
 * int CityId. Setters store references as given and getters return them unchanged, so an unset
 * Data or list reads back as null and must be checked before iterating.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class CityBean {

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
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {
            private String CityName;
            /**
             * An unset CityId reads as 0, which cannot be told apart from a row whose id really is
             * 0.
             */
            private int CityId;

            public void setCityName(String CityName) {
                this.CityName = CityName;
            }

            public void setCityId(int CityId) {
                this.CityId = CityId;
            }

            public String getCityName() {
                return CityName;
            }

            public int getCityId() {
                return CityId;
            }
        }
    }
}
