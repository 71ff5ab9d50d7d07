/*
 * Carries the delivery-address list reply: Code, an untyped Error, and Data wrapping a List of
 * ListBean entries. Every level has a getter and a setter, so the same types can also be filled in
 * by code.
 */
package com.example.medicineserve.bean;

import java.util.List;

/**
 * 收货地址列表的返回：Data.List 每项一个地址，IsMr 为 1 表示默认地址
 */
public class AddressBean {

    private int Code;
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
         * Stays null until set, so callers must check it before iterating or taking its size.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One address. The region sits in three separate strings, Province, City and Area, apart
         * from the street text in Address, so a full address needs all four.
         */
        public static class ListBean {
            /**
             * Id and UserId are plain ints that read as 0 when never set.
             */
            private int Id;
            private int UserId;
            private String TrueName;
            private String Mobile;
            private String Province;
            private String City;
            private String Area;
            private String Address;
            /**
             * Kept as an int, not a boolean, so the default flag is compared as a number.
             */
            private int IsMr;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getTrueName() {
                return TrueName;
            }

            public void setTrueName(String TrueName) {
                this.TrueName = TrueName;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getProvince() {
                return Province;
            }

            public void setProvince(String Province) {
                this.Province = Province;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String City) {
                this.City = City;
            }

            public String getArea() {
                return Area;
            }

            public void setArea(String Area) {
                this.Area = Area;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public int getIsMr() {
                return IsMr;
            }

            public void setIsMr(int IsMr) {
                this.IsMr = IsMr;
            }
        }
    }
}
