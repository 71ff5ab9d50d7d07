/*
 * Carries an int code, an untyped error and a DataBean whose list holds BankTypeBean entries, each
 * an int id with two Strings. Accessors only store or return fields, so the list passed to
 * setBankType is the same one that getBankType returns.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class RechargeBean {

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
        private List<BankTypeBean> BankType;

        public List<BankTypeBean> getBankType() {
            return BankType;
        }

        public void setBankType(List<BankTypeBean> BankType) {
            this.BankType = BankType;
        }

        public static class BankTypeBean {

            /**
             * Defaults to 0 if never set.
             */
            private int BankId;
            private String BankName;
            /**
             * Held as a String with no check that it is a well-formed URL, and loading it is left
             * to the caller.
             */
            private String LogoUrl;

            public int getBankId() {
                return BankId;
            }

            public void setBankId(int BankId) {
                this.BankId = BankId;
            }

            public String getBankName() {
                return BankName;
            }

            public void setBankName(String BankName) {
                this.BankName = BankName;
            }

            public String getLogoUrl() {
                return LogoUrl;
            }

            public void setLogoUrl(String LogoUrl) {
                this.LogoUrl = LogoUrl;
            }
        }
    }
}
