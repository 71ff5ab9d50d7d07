/*
 * Holds a response made of an int Code, an Error of any type and a Data payload with one list,
 * PayOrderStatusList. Each entry in that list pairs an int Id with a String Name. The classes
 * store and return what callers set and derive nothing.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class IsReciverBean {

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
         * Null until set; the getter returns the stored list itself, so edits made to the returned
         * list change this object.
         */
        private List<PayOrderStatusListBean> PayOrderStatusList;

        public List<PayOrderStatusListBean> getPayOrderStatusList() {
            return PayOrderStatusList;
        }

        public void setPayOrderStatusList(List<PayOrderStatusListBean> PayOrderStatusList) {
            this.PayOrderStatusList = PayOrderStatusList;
        }

        public static class PayOrderStatusListBean {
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
