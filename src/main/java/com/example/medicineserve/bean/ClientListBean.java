/*
 * Holds a response whose Data wraps a list of customer rows. DataEntity stores that list in a
 * field named List but exposes it only through getCustomerList and setCustomerList. Code using the
 * accessors and code mapping by field name therefore see different names for the same list.
 * Setters store references as given and getters return them, with no copying or validation.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ClientListBean {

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
        // Parsed from the "List" key; exposed as the customer list
        private List<CustomerListEntity> List;

        /**
         * Replaces the whole list reference; the previous list is not merged or copied.
         */
        public void setCustomerList(List<CustomerListEntity> CustomerList) {
            this.List = CustomerList;
        }

        public List<CustomerListEntity> getCustomerList() {
            return List;
        }

        public static class CustomerListEntity {
            private String Company;
            private String MobileNumber;
            private String UserId;
            private String CUserName;
            private String TrueName;
            /**
             * Islocked is a String rather than a boolean, so callers must compare its text. An
             * unset value reads back as null, not false.
             */
            private String Islocked;
            /**
             * RegTime is an unparsed String with no date handling here.
             */
            private String RegTime;
            /**
             * Ywbalance is a float, which holds about seven significant digits. For example,
             * 16777217 cannot be stored exactly and becomes 16777216.
             */
            private float Ywbalance;

            public String getIslocked() {
                return Islocked;
            }

            public void setIslocked(String islocked) {
                Islocked = islocked;
            }

            public String getRegTime() {
                return RegTime;
            }

            public void setRegTime(String regTime) {
                RegTime = regTime;
            }

            public float getYwbalance() {
                return Ywbalance;
            }

            public void setYwbalance(float ywbalance) {
                Ywbalance = ywbalance;
            }

            public void setCompany(String Company) {
                this.Company = Company;
            }

            public void setMobileNumber(String MobileNumber) {
                this.MobileNumber = MobileNumber;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public void setCUserName(String CUserName) {
                this.CUserName = CUserName;
            }

            public void setTrueName(String TrueName) {
                this.TrueName = TrueName;
            }

            public String getCompany() {
                return Company;
            }

            public String getMobileNumber() {
                return MobileNumber;
            }

            public String getUserId() {
                return UserId;
            }

            public String getCUserName() {
                return CUserName;
            }

            public String getTrueName() {
                return TrueName;
            }
        }
    }
}
