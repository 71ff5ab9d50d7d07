/*
 * Models the order-confirmation response: Code, Error and a Data object with order totals, contact
 * strings, postage, Message, Result and a List of item entries. Message and Result are absent from
 * the class sample, so they keep null and 0 when nothing sets them. No member computes a total, so
 * Amount, Count and PostageAmount hold exactly what was set.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ConfirmOrderBean {

    /**
     * Code : 1
     * Data : {"Count":2,"Amount":446.66,"Company":"","Contacter":"张三","ZipCode":"","Mobile":"","Email":"","Address":"","Zq":3,"DefaultLogId":0,"PostageAmount":0,"List":[{"StockName":"毒死你集团","Image":""},{"StockName":"毒死你集团111","Image":""}]}
     * Error : null
     */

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

    /**
     * Count, Zq, DefaultLogId and Result are ints, Amount is a double and PostageAmount is a
     * float. Adding Amount and PostageAmount widens the float to double, and a float such as 0.1f
     * widens to 0.10000000149011612, not exactly 0.1.
     */
    public static class DataEntity {
        /**
         * Count : 2
         * Amount : 446.66
         * Company :
         * Contacter : 张三
         * ZipCode :
         * Mobile :
         * Email :
         * Address :
         * Zq : 3
         * DefaultLogId : 0
         * PostageAmount : 0
         * Message:
         * Result:
         * List : [{"StockName":"毒死你集团","Image":""},{"StockName":"毒死你集团111","Image":""}]
         */

        private int Count;
        private double Amount;
        private String Company;
        /**
         * Company, ZipCode, Mobile, Email and Address are empty in the sample, so a display must
         * cope with empty as well as null text.
         */
        private String Contacter;
        private String ZipCode;
        private String Mobile;
        private String Email;
        private String Address;
        private int Zq;
        private int DefaultLogId;
        private float PostageAmount;
        /**
         * StockName is a single string on Data itself, separate from the entries in List. Only its
         * own setter and getter touch it.
         */
        private String StockName;
        private String Message;
        private int Result;
        /**
         * getList returns this same list object, so a caller that edits it changes Data too. The
         * list is null until setList runs.
         */
        private List<ListEntity> List;

        public int getResult() {
            return Result;
        }

        public void setResult(int result) {
            Result = result;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public float getPostageAmount() {
            return PostageAmount;
        }

        public void setPostageAmount(float postageAmount) {
            PostageAmount = postageAmount;
        }

        public void setStockName(String stockName) {
            StockName = stockName;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public void setCompany(String Company) {
            this.Company = Company;
        }

        public void setContacter(String Contacter) {
            this.Contacter = Contacter;
        }

        public void setZipCode(String ZipCode) {
            this.ZipCode = ZipCode;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setZq(int Zq) {
            this.Zq = Zq;
        }

        public void setDefaultLogId(int DefaultLogId) {
            this.DefaultLogId = DefaultLogId;
        }

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public String getStockName() {
            return StockName;
        }

        public int getCount() {
            return Count;
        }

        public double getAmount() {
            return Amount;
        }

        public String getCompany() {
            return Company;
        }

        public String getContacter() {
            return Contacter;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getEmail() {
            return Email;
        }

        public String getAddress() {
            return Address;
        }

        public int getZq() {
            return Zq;
        }

        public int getDefaultLogId() {
            return DefaultLogId;
        }

        public List<ListEntity> getList() {
            return List;
        }

        /**
         * One ordered item holding only the strings Ypmc and Image. Either may be empty or null.
         */
        public static class ListEntity {
            /**
             * Ypmc :
             * Image :
             */

            private String Ypmc;
            private String Image;

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getImage() {
                return Image;
            }
        }
    }
}
