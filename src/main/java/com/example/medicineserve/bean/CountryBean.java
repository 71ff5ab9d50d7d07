/*
 * Models a country-list response: Code, Error and a Data object whose List holds entries pairing a
 * CountryName with an int CountryId. Accessors only store and return fields, so Data and List stay
 * null until set.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class CountryBean {

    /**
     * Code : 1
     * Error : null
     */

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

        /**
         * One country entry. CountryId is an int, so the sample id 204 arrives as a number, and an
         * unset entry reads 0 with a null name.
         */
        public static class ListEntity {
            /**
             * CountryName : 中国
             * CountryId : 204
             */

            private String CountryName;
            private int CountryId;

            public void setCountryName(String CountryName) {
                this.CountryName = CountryName;
            }

            public void setCountryId(int CountryId) {
                this.CountryId = CountryId;
            }

            public String getCountryName() {
                return CountryName;
            }

            public int getCountryId() {
                return CountryId;
            }
        }
    }
}
