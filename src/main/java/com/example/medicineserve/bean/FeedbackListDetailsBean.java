/*
 * Holds a list of summaries returned with an integer Code and a String Error. Each FdListEntity
 * carries an Id, the AskUserName, FeedbackType, Content, CreateTime and an IsClick value. Callers
 * walk getData().getFdList() and read each entry through getters that return the stored values
 * without checks.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class FeedbackListDetailsBean {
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
         * This stays null until setFdList runs, so callers must guard against null as well as an
         * empty list.
         */
        private List<FdListEntity> FdList;

        public void setFdList(List<FdListEntity> FdList) {
            this.FdList = FdList;
        }

        public List<FdListEntity> getFdList() {
            return FdList;
        }

        public static class FdListEntity {
            private String AskUserName;
            private String FeedbackType;
            private String Content;
            private String CreateTime;
            /**
             * IsClick is stored as a String rather than a boolean, so its state has to be compared
             * as text.
             */
            private String IsClick;
            /**
             * Id is the only numeric field in an entry and is 0 when never set.
             */
            private int Id;

            public void setAskUserName(String AskUserName) {
                this.AskUserName = AskUserName;
            }

            public void setFeedbackType(String FeedbackType) {
                this.FeedbackType = FeedbackType;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public void setIsClick(String IsClick) {
                this.IsClick = IsClick;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getAskUserName() {
                return AskUserName;
            }

            public String getFeedbackType() {
                return FeedbackType;
            }

            public String getContent() {
                return Content;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getIsClick() {
                return IsClick;
            }

            public int getId() {
                return Id;
            }
        }
    }
}
