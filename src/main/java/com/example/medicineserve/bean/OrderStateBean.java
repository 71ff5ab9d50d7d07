/*
 * Wraps an int code, a String error and a DataEntity whose only content is a list of id-and-name
 * entries. Setters are declared before getters, and each accessor only stores or returns its
 * field. The list is neither copied nor checked, so the caller and this object share the same list
 * instance.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class OrderStateBean {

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
         * Stays null until set, so readers must handle a missing list and an empty one as separate
         * cases.
         */
        private List<PayOrderStatusListEntity> PayOrderStatusList;

        public void setPayOrderStatusList(List<PayOrderStatusListEntity> PayOrderStatusList) {
            this.PayOrderStatusList = PayOrderStatusList;
        }

        public List<PayOrderStatusListEntity> getPayOrderStatusList() {
            return PayOrderStatusList;
        }

        public static class PayOrderStatusListEntity {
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
