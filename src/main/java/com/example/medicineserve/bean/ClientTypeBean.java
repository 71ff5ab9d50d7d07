/*
 * Has the same shape as ClientPayTypeBean: a response whose Data wraps a list of Id and Name
 * entries, here under CustomerTypeList. The two entity classes are separate types, so an entry of
 * one cannot be passed where the other is expected.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ClientTypeBean {

    private int Code;
    private DataEntity Data;
    private String Error;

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
        private List<CustomerTypeListEntity> CustomerTypeList;

        /**
         * Replaces the whole list reference; getCustomerTypeList then returns that same object, so
         * later changes to it show through the bean.
         */
        public void setCustomerTypeList(List<CustomerTypeListEntity> CustomerTypeList) {
            this.CustomerTypeList = CustomerTypeList;
        }

        public List<CustomerTypeListEntity> getCustomerTypeList() {
            return CustomerTypeList;
        }

        public static class CustomerTypeListEntity {
            private int Id;
            private String Name;

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
