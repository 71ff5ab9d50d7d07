/*
 * Holds a response envelope whose DataBean carries only a Message string; every member is a plain
 * stored value.
 */
package com.example.medicineserve.bean;

public class UpdataPriceSettingBean {

    private int Code;
    private DataBean Data;
    /**
     * Typed Object, while Message is a String, so error details and the message come back as
     * different types.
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
