/*
 * Nests Code, an untyped Error and Data, whose List holds entries of a single string; every level
 * has a getter and a setter.
 */
package com.example.medicineserve.bean;

import java.util.List;

/**
 * GetCdmc（产地联想）的返回：Data.List 每项一个产地名称 cdmc，与 YpmcBean 同形
 */
public class CdmcBean {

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
         * Null until set, so a reply without a list leaves getList returning null.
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
             * The only field of an entry, so each list item is one name string.
             */
            private String cdmc;

            public String getCdmc() {
                return cdmc;
            }

            public void setCdmc(String cdmc) {
                this.cdmc = cdmc;
            }
        }
    }
}
