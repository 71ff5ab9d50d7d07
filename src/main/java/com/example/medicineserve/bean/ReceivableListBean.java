/*
 * Carries an int code, an untyped error and a list of DataBean records, each with three int fields
 * and eleven String fields. Unlike in ReceivableDetailsBean, Data here is a List, so a missing
 * list (null) and an empty one are separate cases for the reader. Accessors store and return
 * values unchanged, including the list itself, which is shared rather than copied.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ReceivableListBean {

    private int Code;
    private Object Error;
    /**
     * Null until setData runs, and getData() hands back the same list instance, so adding or
     * removing records through it changes this object.
     */
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object Error) {
        this.Error = Error;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Has the same fields as ReceivableDetailsBean.DataBean but is a distinct class, so values
     * must be copied field by field to move between them.
     */
    public static class DataBean {

        /**
         * Int fields default to 0 and String fields to null when the matching setter is never
         * called.
         */
        private int CUserID;
        private String CUserName;
        private String CTrueName;
        private String OrderID;
        private String Cmobile;
        /**
         * Amount, BillAmount and LogFee are kept as text, so totals across the list need each
         * record's value parsed first.
         */
        private String Amount;
        private String CPhone;
        private String CCompany;
        private String Zqdate;
        /**
         * Any int is accepted for IsReceipts and PayFlag, and no range is enforced here.
         */
        private int IsReceipts;
        private String BillAmount;
        private int PayFlag;
        private String YwRemark;
        private String LogFee;

        public int getCUserID() {
            return CUserID;
        }

        public void setCUserID(int CUserID) {
            this.CUserID = CUserID;
        }

        public String getCUserName() {
            return CUserName;
        }

        public void setCUserName(String CUserName) {
            this.CUserName = CUserName;
        }

        public String getCTrueName() {
            return CTrueName;
        }

        public void setCTrueName(String CTrueName) {
            this.CTrueName = CTrueName;
        }

        public String getOrderID() {
            return OrderID;
        }

        public void setOrderID(String OrderID) {
            this.OrderID = OrderID;
        }

        public String getCmobile() {
            return Cmobile;
        }

        public void setCmobile(String Cmobile) {
            this.Cmobile = Cmobile;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getCPhone() {
            return CPhone;
        }

        public void setCPhone(String CPhone) {
            this.CPhone = CPhone;
        }

        public String getCCompany() {
            return CCompany;
        }

        public void setCCompany(String CCompany) {
            this.CCompany = CCompany;
        }

        public String getZqdate() {
            return Zqdate;
        }

        public void setZqdate(String Zqdate) {
            this.Zqdate = Zqdate;
        }

        public int getIsReceipts() {
            return IsReceipts;
        }

        public void setIsReceipts(int IsReceipts) {
            this.IsReceipts = IsReceipts;
        }

        public String getBillAmount() {
            return BillAmount;
        }

        public void setBillAmount(String BillAmount) {
            this.BillAmount = BillAmount;
        }

        public int getPayFlag() {
            return PayFlag;
        }

        public void setPayFlag(int PayFlag) {
            this.PayFlag = PayFlag;
        }

        public String getYwRemark() {
            return YwRemark;
        }

        public void setYwRemark(String YwRemark) {
            this.YwRemark = YwRemark;
        }

        public String getLogFee() {
            return LogFee;
        }

        public void setLogFee(String LogFee) {
            this.LogFee = LogFee;
        }
    }
}
