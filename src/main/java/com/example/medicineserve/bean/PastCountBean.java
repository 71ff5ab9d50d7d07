/*
 * Carries an int code, an untyped error and a DataBean holding a list of CountListBean records,
 * each pairing three int ids with seven text fields. Every accessor only stores or returns its
 * field, so no value is parsed, validated or derived here. The nested classes are static, so a
 * CountListBean can be built without an outer instance, and the list passed to setCountList is
 * kept by reference.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class PastCountBean {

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
         * Null until setCountList runs, and the getter hands back that same list, so changes made
         * through it are seen by every holder of this DataBean.
         */
        private List<CountListBean> CountList;

        public List<CountListBean> getCountList() {
            return CountList;
        }

        public void setCountList(List<CountListBean> CountList) {
            this.CountList = CountList;
        }

        public static class CountListBean {

            /**
             * The three int fields default to 0 when never set, which cannot be told apart from an
             * explicit 0.
             */
            private int Id;
            private int UserId;
            private int YwUserId;
            private String TrueName;
            private String UserName;
            private String Company;
            /**
             * These four values are held as raw strings with no format check, so any parsing or
             * comparison must happen in the caller.
             */
            private String YyzzYxq;
            private String JyxkzYxq;
            private String GspYxq;
            private String WtsYxq;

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

            public String getYyzzYxq() {
                return YyzzYxq;
            }

            public void setYyzzYxq(String YyzzYxq) {
                this.YyzzYxq = YyzzYxq;
            }

            public String getJyxkzYxq() {
                return JyxkzYxq;
            }

            public void setJyxkzYxq(String JyxkzYxq) {
                this.JyxkzYxq = JyxkzYxq;
            }

            public String getGspYxq() {
                return GspYxq;
            }

            public void setGspYxq(String GspYxq) {
                this.GspYxq = GspYxq;
            }

            public String getWtsYxq() {
                return WtsYxq;
            }

            public void setWtsYxq(String WtsYxq) {
                this.WtsYxq = WtsYxq;
            }
        }
    }
}
