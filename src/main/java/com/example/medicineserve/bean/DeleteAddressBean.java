/*
 * Models the result of a delete request: Code, an Object Error and a DataBean holding an IsSuccess
 * flag and a Message text.
 */
package com.example.medicineserve.bean;

public class DeleteAddressBean {

    /**
     * Data : {"IsSuccess":true,"Message":"删除成功"}
     * Code : 1
     * Error : null
     */

    private DataBean Data;
    private int Code;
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
         * IsSuccess : true
         * Message : 删除成功
         */

        private boolean IsSuccess;
        private String Message;

        /**
         * The getter is named isIsSuccess because the field name already begins with Is. IsSuccess
         * reads false until set, so an unset DataBean looks the same as a failure.
         */
        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
    }
}
