/*
 * Holds a response made of an int Code, a String Error and a Data payload with one list of notice
 * entries. Each entry carries SendTime, Title, IsNew and BroadcastType as strings and Id as an
 * int. Objects only store and return what callers set.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class NoticeInfoBean {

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
         * The field is named List while its accessors are getNoticeList and setNoticeList, so code
         * that binds by field name and code that binds by accessor name see different names.
         */
        private List<NoticeListEntity> List;

        public void setNoticeList(List<NoticeListEntity> NoticeList) {
            this.List = NoticeList;
        }

        public List<NoticeListEntity> getNoticeList() {
            return List;
        }

        public static class NoticeListEntity {
            private String SendTime;
            private String Title;
            private int Id;
            /**
             * A String rather than a boolean, so any check on it compares text, and it is null
             * until set.
             */
            private String IsNew;
            private String BroadcastType;

            public void setSendTime(String SendTime) {
                this.SendTime = SendTime;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setIsNew(String IsNew) {
                this.IsNew = IsNew;
            }

            public void setBroadcastType(String BroadcastType) {
                this.BroadcastType = BroadcastType;
            }

            public String getSendTime() {
                return SendTime;
            }

            public String getTitle() {
                return Title;
            }

            public int getId() {
                return Id;
            }

            public String getIsNew() {
                return IsNew;
            }

            public String getBroadcastType() {
                return BroadcastType;
            }
        }
    }
}
