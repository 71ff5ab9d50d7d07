/*
 * Holds a response made of an int Code, an Error of any type and a Data payload with a Count and a
 * List of user rows. Each row carries ints UserId, IsLocked and LoginTimes, a float Balance and
 * strings such as UserName, TrueName, Compnay, Mobile and LastLoginTime. Callers fill and read
 * everything through the setters and getters; nothing is computed.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class LoginListBean {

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
         * Stored apart from List, and nothing here keeps it equal to the list's size, so it can
         * differ from List.size().
         */
        private int Count;
        private List<ListBean> List;

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            private int UserId;
            private String UserName;
            private String TrueName;
            /**
             * Spelled Compnay in the field and in both accessors; code that refers to it by name
             * must use that spelling.
             */
            private String Compnay;
            private String Mobile;
            /**
             * An int rather than a boolean, so it can hold any int value, and it reads 0 when
             * never set.
             */
            private int IsLocked;
            /**
             * A float keeps about seven significant decimal digits, so 123456.78 stored here reads
             * back as 123456.78125; summing or comparing balances carries that rounding along.
             */
            private float Balance;
            private int LoginTimes;
            /**
             * Kept as a String, so sorting rows by it compares text rather than time values.
             */
            private String LastLoginTime;

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getTrueName() {
                return TrueName;
            }

            public void setTrueName(String TrueName) {
                this.TrueName = TrueName;
            }

            public String getCompnay() {
                return Compnay;
            }

            public void setCompnay(String Compnay) {
                this.Compnay = Compnay;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public int getIsLocked() {
                return IsLocked;
            }

            public void setIsLocked(int IsLocked) {
                this.IsLocked = IsLocked;
            }

            public float getBalance() {
                return Balance;
            }

            public void setBalance(float Balance) {
                this.Balance = Balance;
            }

            public int getLoginTimes() {
                return LoginTimes;
            }

            public void setLoginTimes(int LoginTimes) {
                this.LoginTimes = LoginTimes;
            }

            public String getLastLoginTime() {
                return LastLoginTime;
            }

            public void setLastLoginTime(String LastLoginTime) {
                this.LastLoginTime = LastLoginTime;
            }
        }
    }
}
