/*
 * Wraps an int code, a String error and a DataEntity listing id-and-name entries under
 * PayStatusList. Setters come first, then getters, and each only stores or returns its field. Its
 * shape matches OrderStateBean, but the types are separate, so neither can be passed where the
 * other is expected.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class PayStateBean {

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
         * Null until set, and kept by reference rather than copied.
         */
        private List<PayStatusListEntity> PayStatusList;

        public void setPayStatusList(List<PayStatusListEntity> PayStatusList) {
            this.PayStatusList = PayStatusList;
        }

        public List<PayStatusListEntity> getPayStatusList() {
            return PayStatusList;
        }

        public static class PayStatusListEntity {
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
