/*
 * Holds a response made of an int Code, a String Error and a Data payload with a single record of
 * four strings: BroadTime, BroadcastContent, TypeDesc and Title. Unlike NoticeInfoBean, it carries
 * no list and no Id. Every value is returned exactly as its setter stored it.
 */
package com.example.medicineserve.bean;

public class NoticeInfoDetailsBean {

    private String Error;
    private DataEntity Data;
    private int Code;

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
        /**
         * Kept as a String, so it is returned exactly as set, with no parsing into a time value.
         */
        private String BroadTime;
        private String BroadcastContent;
        private String TypeDesc;
        private String Title;

        public void setBroadTime(String BroadTime) {
            this.BroadTime = BroadTime;
        }

        public void setBroadcastContent(String BroadcastContent) {
            this.BroadcastContent = BroadcastContent;
        }

        public void setTypeDesc(String TypeDesc) {
            this.TypeDesc = TypeDesc;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getBroadTime() {
            return BroadTime;
        }

        public String getBroadcastContent() {
            return BroadcastContent;
        }

        public String getTypeDesc() {
            return TypeDesc;
        }

        public String getTitle() {
            return Title;
        }
    }
}
