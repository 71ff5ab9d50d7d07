/*
 * Holds a response envelope whose DataBean wraps a List of ListBean entries, each carrying one
 * ypmc string.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class YpmcBean {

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

    public static class DataBean {
        /**
         * Null until setList is called; the getter hands back the stored list, not a copy.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            /**
             * This field is lower-case ypmc, unlike the capitalised field names elsewhere in these
             * beans, while its accessors are still named getYpmc and setYpmc.
             */
            private String ypmc;

            public String getYpmc() {
                return ypmc;
            }

            public void setYpmc(String ypmc) {
                this.ypmc = ypmc;
            }
        }
    }
}
