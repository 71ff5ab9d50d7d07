/*
 * Carries an int code, an untyped error and one DataBean record of fourteen fields: three ints and
 * eleven Strings. Accessors move each value in and out unchanged, with no amount parsed, no flag
 * decoded and no field depending on another. The same fourteen fields appear in the separate
 * DataBean nested in ReceivableListBean, so a change to one record layout does not carry over to
 * the other.
 */
package com.example.medicineserve.bean;

public class ReceivableDetailsBean {

    private int Code;
    /**
     * Holds a single record, not a list, and is null until setData is called.
     */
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
         * Starts at 0 like the other int fields, so an unset id reads as 0.
         */
        private int CUserID;
        private String CUserName;
        private String CTrueName;
        private String OrderID;
        private String Cmobile;
        /**
         * Amount, BillAmount and LogFee are Strings, so any arithmetic needs the caller to parse
         * them and to handle null or non-numeric text.
         */
        private String Amount;
        private String CPhone;
        private String CCompany;
        /**
         * Kept as raw text, with no parsing or format check.
         */
        private String Zqdate;
        /**
         * IsReceipts and PayFlag are plain ints with no range check, so any int, negatives
         * included, is accepted.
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
