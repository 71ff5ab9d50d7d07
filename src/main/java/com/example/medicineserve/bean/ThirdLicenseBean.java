/*
 * Holds a paged list response. The envelope's DataBean carries PageCount and a List of ListBean
 * entries, each with company fields, an upload marker, a ProxyTime string and a Url. Every member
 * is a plain stored value, and nothing here checks that the list size agrees with PageCount.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ThirdLicenseBean {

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
         * Defaults to 0 and is kept as set, not derived from List.
         */
        private int PageCount;
        /**
         * Null when never set; the getter returns the stored list itself, so changes made through
         * it reach this bean.
         */
        private List<ListBean> List;

        public int getPageCount() {
            return PageCount;
        }

        public void setPageCount(int PageCount) {
            this.PageCount = PageCount;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            /**
             * CUserId is an int here, so a missing value reads 0, whereas Id is a String that
             * reads null.
             */
            private int CUserId;
            private String Id;
            private String CompanyCode;
            private String CompanyName;
            /**
             * An int code rather than a boolean; the class attaches no meaning to its values.
             */
            private int IsUpload;
            /**
             * Kept as text, with no parsing or format check here.
             */
            private String ProxyTime;
            private String Url;

            public int getCUserId() {
                return CUserId;
            }

            public void setCUserId(int CUserId) {
                this.CUserId = CUserId;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getCompanyCode() {
                return CompanyCode;
            }

            public void setCompanyCode(String CompanyCode) {
                this.CompanyCode = CompanyCode;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public int getIsUpload() {
                return IsUpload;
            }

            public void setIsUpload(int IsUpload) {
                this.IsUpload = IsUpload;
            }

            public String getProxyTime() {
                return ProxyTime;
            }

            public void setProxyTime(String ProxyTime) {
                this.ProxyTime = ProxyTime;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }
        }
    }
}
