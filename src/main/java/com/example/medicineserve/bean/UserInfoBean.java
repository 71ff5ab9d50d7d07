/*
 * Holds a user-profile response: an envelope of Code, Data and Error wraps a DataEntity of contact
 * and account fields. Each member only stores and returns its value, with no checks on format or
 * range, and setters come before getters in both classes.
 */
package com.example.medicineserve.bean;

public class UserInfoBean {

    private int Code;
    /**
     * Null until setData is called, so callers reading profile fields must check it first.
     */
    private DataEntity Data;
    /**
     * Error is a String here, while several sibling beans type it as Object.
     */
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

        private String Company;
        private String UserName;
        private String Email;
        private String Address;
        private String Position;
        /**
         * Held as a String, so leading zeros survive, and no digit check is made.
         */
        private String ZipCode;
        /**
         * YwSaleState, LogisticId and Gender are primitive ints. When never set they read 0, which
         * can't be told apart from a real 0, and the class gives their codes no meaning.
         */
        private int YwSaleState;
        private int LogisticId;
        private int Gender;
        /**
         * Mobile, Phone and Fax are kept as text with no format check; any String, including null
         * or empty, is stored as is.
         */
        private String Mobile;
        private String HomePage;
        private String Phone;
        private String Fax;
        /**
         * TrueName is a single String here, while TrueNameBean carries a list of Id and Name pairs
         * instead.
         */
        private String TrueName;

        public void setCompany(String Company) {
            this.Company = Company;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setPosition(String Position) {
            this.Position = Position;
        }

        public void setZipCode(String ZipCode) {
            this.ZipCode = ZipCode;
        }

        public void setYwSaleState(int YwSaleState) {
            this.YwSaleState = YwSaleState;
        }

        public void setLogisticId(int LogisticId) {
            this.LogisticId = LogisticId;
        }

        public void setGender(int Gender) {
            this.Gender = Gender;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setHomePage(String HomePage) {
            this.HomePage = HomePage;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public void setFax(String Fax) {
            this.Fax = Fax;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public String getCompany() {
            return Company;
        }

        public String getUserName() {
            return UserName;
        }

        public String getEmail() {
            return Email;
        }

        public String getAddress() {
            return Address;
        }

        public String getPosition() {
            return Position;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public int getYwSaleState() {
            return YwSaleState;
        }

        public int getLogisticId() {
            return LogisticId;
        }

        public int getGender() {
            return Gender;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getHomePage() {
            return HomePage;
        }

        public String getPhone() {
            return Phone;
        }

        public String getFax() {
            return Fax;
        }

        public String getTrueName() {
            return TrueName;
        }
    }
}
