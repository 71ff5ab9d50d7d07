/*
 * Holds a response envelope whose DataBean carries the int fields SubYwUserId and YwUserId and a
 * String Str; each member is stored and returned unchanged.
 */
package com.example.medicineserve.bean;

/**
 * 微信小程序数据
 */
public class XcxInfoBean {

    private int Code;
    private DataBean Data;
    /**
     * Typed Object, so its runtime type decides how it can be read.
     */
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
         * Both int ids read 0 when never set and Str reads null; no check relates SubYwUserId to
         * YwUserId.
         */
        private int SubYwUserId;
        private String Str;
        private int YwUserId;

        public int getSubYwUserId() {
            return SubYwUserId;
        }

        public void setSubYwUserId(int SubYwUserId) {
            this.SubYwUserId = SubYwUserId;
        }

        public String getStr() {
            return Str;
        }

        public void setStr(String Str) {
            this.Str = Str;
        }

        public int getYwUserId() {
            return YwUserId;
        }

        public void setYwUserId(int YwUserId) {
            this.YwUserId = YwUserId;
        }
    }
}
