/*
 * Carries earlier transfers as a list placed straight in Data, next to Code and an untyped Error.
 * Each entry holds two account sets, a send type as both number and text, and the ZdUserId,
 * ZdCompany and ZdUserName fields.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class CallHistoryBean {

    private int Code;
    private Object Error;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public Object getError() {
        return Error;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * An earlier transfer. SendType is -1 (none), 0 (业务员) or 1 (终端); SendTypeStr is its text.
     */
    public static class DataBean {

        /**
         * GetNo, Geter and GetBank match BankListBean's entry fields in name and type; Sender,
         * SendNo and SendBank form a second set of the same shape.
         */
        private String GetNo;
        private String Geter;
        private String GetBank;
        private String Sender;
        private String SendNo;
        private String SendBank;
        private int ZdUserId;
        /**
         * An int here, while CallinformationBean keeps its SendType as text, so values from the
         * two types cannot be compared directly.
         */
        private int SendType;
        private String SendTypeStr;
        private String ZdCompany;
        private String ZdUserName;

        public String getGetNo() {
            return GetNo;
        }

        public String getGeter() {
            return Geter;
        }

        public String getGetBank() {
            return GetBank;
        }

        public String getSender() {
            return Sender;
        }

        public String getSendNo() {
            return SendNo;
        }

        public String getSendBank() {
            return SendBank;
        }

        public int getZdUserId() {
            return ZdUserId;
        }

        public int getSendType() {
            return SendType;
        }

        public String getSendTypeStr() {
            return SendTypeStr;
        }

        public String getZdCompany() {
            return ZdCompany;
        }

        public String getZdUserName() {
            return ZdUserName;
        }
    }
}
