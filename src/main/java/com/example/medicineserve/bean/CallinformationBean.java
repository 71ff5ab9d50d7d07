/*
 * Carries transfer records as a list placed straight in Data, next to Code and an untyped Error.
 * Each record has the receiving and sending account sets, amount, serial number, send time, send
 * type, the Zd user fields, a remark and two image strings, all read through getters only.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class CallinformationBean {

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
     * One transfer record. Status: 0 未审核, 1 通过审核, 2 审核未通过. SendType is the text
     * "业务员" or "终端"; Money may be null.
     */
    public static class DataBean {

        private int Id;
        private int Status;
        private String GetNo;
        private String Geter;
        private String GetBank;
        private String Sender;
        private String SendNo;
        private String SendBank;
        /**
         * A boxed Double, so a missing amount can be null; unboxing it to double while null throws
         * NullPointerException.
         */
        private Double Money;
        private String SerialNumber;
        /**
         * Kept as the raw string from the reply; nothing here parses it into a date.
         */
        private String SendTime;
        /**
         * Text here, while CallHistoryBean stores SendType as an int with a separate SendTypeStr.
         */
        private String SendType;
        private int ZdUserId;
        private String ZdCompany;
        private String ZdUserName;
        private String Remark;
        /**
         * Both image fields are plain strings; this class neither loads nor checks them.
         */
        private String TransferImage;
        private String StampsImage;

        public int getId() {
            return Id;
        }

        public int getStatus() {
            return Status;
        }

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

        public Double getMoney() {
            return Money;
        }

        public String getSerialNumber() {
            return SerialNumber;
        }

        public String getSendTime() {
            return SendTime;
        }

        public String getSendType() {
            return SendType;
        }

        public int getZdUserId() {
            return ZdUserId;
        }

        public String getZdCompany() {
            return ZdCompany;
        }

        public String getZdUserName() {
            return ZdUserName;
        }

        public String getRemark() {
            return Remark;
        }

        public String getTransferImage() {
            return TransferImage;
        }

        public String getStampsImage() {
            return StampsImage;
        }
    }
}
