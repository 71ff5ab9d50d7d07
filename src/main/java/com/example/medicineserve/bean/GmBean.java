/*
 * Holds a result with an integer Code and a String Error. Its Data part carries an IsSuccess flag,
 * a Message and a remark. Code and IsSuccess are stored separately, so nothing keeps them
 * consistent.
 */
package com.example.medicineserve.bean;

public class GmBean {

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
         * remark is the only lowercase field, and its accessors are getRemark and setRemark.
         */
        private String remark;
        /**
         * This flag is false when never set and is read through isIsSuccess.
         */
        private boolean IsSuccess;
        private String Message;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public String getMessage() {
            return Message;
        }
    }
}
