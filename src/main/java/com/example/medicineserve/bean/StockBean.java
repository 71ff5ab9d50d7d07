/*
 * Holds a warehouse-list reply: a result code, an error object and a Data wrapper whose List field
 * carries each warehouse as a code and a name.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class StockBean {

    private int Code;
    private Object Error;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public Object getError() {
        return Error;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        /**
         * The field is named List, but in the type position List<ListBean> still means
         * java.util.List.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        /**
         * StockCode is a string of decimal digits.
         */
        public static class ListBean {

            /**
             * Kept as a string, so leading zeros in the digits survive.
             */
            private String StockCode;
            private String StockName;

            public String getStockCode() {
                return StockCode;
            }

            public String getStockName() {
                return StockName;
            }
        }
    }
}
