/*
 * Carries the reply to saving a delivery address as Code, Data and an untyped Error, each with a
 * getter and setter; Data holds only the message text.
 */
package com.example.medicineserve.bean;

/**
 * 新增/修改收货地址的返回：Code 为 0 表示保存成功，Data.Message 为提示文字
 */
public class AddAddressBean {

    private int Code;
    private DataBean Data;
    /**
     * Typed as Object, so whatever the reply puts here must be type-checked before casting.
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
        private String Message;

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
    }
}
