/*
 * Holds a list of log records returned with an integer Code and an Error of any type. Each
 * LogListBean joins three integer ids with a TrueName, UserName and Company, the Oper and OperLog
 * text, an OperTime string and an IsRead integer. Callers read the records through
 * getData().getLogList(). No method filters, sorts or validates them, so their order and content
 * are exactly what was set.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class FindingsOfAuditBean {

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
        /**
         * This is null until setLogList is called. The list reference passed in is stored as is,
         * so later changes to that list show through the getter.
         */
        private List<LogListBean> LogList;

        public List<LogListBean> getLogList() {
            return LogList;
        }

        public void setLogList(List<LogListBean> LogList) {
            this.LogList = LogList;
        }

        public static class LogListBean {
            /**
             * Id, UserId and YwUserId are separate ints, and nothing here checks any relation
             * between them. Each is 0 if never set.
             */
            private int Id;
            private int UserId;
            private int YwUserId;
            private String TrueName;
            private String UserName;
            private String Company;
            private String OperLog;
            private String Oper;
            /**
             * OperTime is text, so sorting records by time requires parsing it first.
             */
            private String OperTime;
            /**
             * IsRead is an int rather than a boolean. Any value may be stored, and nothing here
             * gives it a meaning.
             */
            private int IsRead;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public int getYwUserId() {
                return YwUserId;
            }

            public void setYwUserId(int YwUserId) {
                this.YwUserId = YwUserId;
            }

            public String getTrueName() {
                return TrueName;
            }

            public void setTrueName(String TrueName) {
                this.TrueName = TrueName;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getCompany() {
                return Company;
            }

            public void setCompany(String Company) {
                this.Company = Company;
            }

            public String getOperLog() {
                return OperLog;
            }

            public void setOperLog(String OperLog) {
                this.OperLog = OperLog;
            }

            public String getOper() {
                return Oper;
            }

            public void setOper(String Oper) {
                this.Oper = Oper;
            }

            public String getOperTime() {
                return OperTime;
            }

            public void setOperTime(String OperTime) {
                this.OperTime = OperTime;
            }

            public int getIsRead() {
                return IsRead;
            }

            public void setIsRead(int IsRead) {
                this.IsRead = IsRead;
            }
        }
    }
}
