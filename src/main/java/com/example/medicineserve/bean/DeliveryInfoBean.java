/*
 * Models a delivery-contact response: Code, an Object Error and a DataBean. The DataBean holds an
 * IsShow flag and two parallel contact triples, one prefixed Yw and one prefixed C, each with a
 * name, a mobile number and an address. Accessors only store and return fields.
 */
package com.example.medicineserve.bean;

public class DeliveryInfoBean {

    /**
     * Data : {"YwTrueName":"","YwMobile":"","YwAddress":"","CTrueName":"销售A","CMobile":"","CAddress":"尼达哈尼达哈"}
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

    /**
     * The sample leaves all three Yw strings empty while CTrueName and CAddress are filled. Each
     * triple, and each string in it, can therefore be empty on its own, and a display should check
     * every one.
     */
    public static class DataBean {
        /**
         * IsShow : true
         * YwTrueName :
         * YwMobile :
         * YwAddress :
         * CTrueName : 销售A
         * CMobile :
         * CAddress : 尼达哈尼达哈
         */

        private String YwTrueName;
        private String YwMobile;
        private String YwAddress;
        private String CTrueName;
        private String CMobile;
        private String CAddress;
        /**
         * IsShow is absent from the class-level sample, so it reads false when never set. Its
         * accessors are isIsShow and setIsShow.
         */
        private boolean IsShow ;

        public boolean isIsShow() {
            return IsShow;
        }

        public void setIsShow(boolean isShow) {
            IsShow = isShow;
        }

        public String getYwTrueName() {
            return YwTrueName;
        }

        public void setYwTrueName(String YwTrueName) {
            this.YwTrueName = YwTrueName;
        }

        public String getYwMobile() {
            return YwMobile;
        }

        public void setYwMobile(String YwMobile) {
            this.YwMobile = YwMobile;
        }

        public String getYwAddress() {
            return YwAddress;
        }

        public void setYwAddress(String YwAddress) {
            this.YwAddress = YwAddress;
        }

        public String getCTrueName() {
            return CTrueName;
        }

        public void setCTrueName(String CTrueName) {
            this.CTrueName = CTrueName;
        }

        public String getCMobile() {
            return CMobile;
        }

        public void setCMobile(String CMobile) {
            this.CMobile = CMobile;
        }

        public String getCAddress() {
            return CAddress;
        }

        public void setCAddress(String CAddress) {
            this.CAddress = CAddress;
        }
    }
}
