/*
 * Wraps an int code, a String error and a DataEntity holding a list of ListEntity entries, each a
 * String name with an int id. Setters come before getters, and each only stores or returns its
 * field.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ProvinceBean {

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
         * Kept by reference and null until set.
         */
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {
            private String ProvinceName;
            /**
             * Defaults to 0 when never set, which looks the same as an id of 0.
             */
            private int ProvinceId;

            public void setProvinceName(String ProvinceName) {
                this.ProvinceName = ProvinceName;
            }

            public void setProvinceId(int ProvinceId) {
                this.ProvinceId = ProvinceId;
            }

            public String getProvinceName() {
                return ProvinceName;
            }

            public int getProvinceId() {
                return ProvinceId;
            }
        }
    }
}
