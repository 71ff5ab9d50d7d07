/*
 * Holds one entry returned with an integer Code and a String Error. The Data part pairs the asked
 * Content and its CreateTime with the ReplyContent and ReplyTime, plus the AskUserName and an
 * isCanBack flag. Accessors store and return values with no checks or conversion.
 */
package com.example.medicineserve.bean;

public class FeedbackBean {

    private int Code;
    private DataEntity Data;
    /**
     * Error is typed as String here, unlike the beans in this package that type it as Object.
     */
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
        private String ReplyContent;
        /**
         * The flag is read through isIsCanBack and written through setIsCanBack, and it is false
         * when never set.
         */
        private boolean isCanBack;
        private String AskUserName;
        private String Content;
        /**
         * Both times are kept as unparsed strings, so ordering or comparing them requires the
         * caller to parse them.
         */
        private String CreateTime;
        private String ReplyTime;

        public void setReplyContent(String ReplyContent) {
            this.ReplyContent = ReplyContent;
        }

        public void setIsCanBack(boolean isCanBack) {
            this.isCanBack = isCanBack;
        }

        public void setAskUserName(String AskUserName) {
            this.AskUserName = AskUserName;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setReplyTime(String ReplyTime) {
            this.ReplyTime = ReplyTime;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public boolean isIsCanBack() {
            return isCanBack;
        }

        public String getAskUserName() {
            return AskUserName;
        }

        public String getContent() {
            return Content;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getReplyTime() {
            return ReplyTime;
        }
    }
}
