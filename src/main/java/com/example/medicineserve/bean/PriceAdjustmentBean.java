/*
 * Carries an int code, an untyped error and a DataBean whose only member is a list of ListBean
 * rows, each made of seven String fields. Every accessor stores or returns its field without
 * change. The list is held by reference, so edits made through getList() affect this object.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class PriceAdjustmentBean {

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
         * The field is named List, the same as the java.util.List type it uses. Java resolves
         * List<ListBean> as the type and this.List as the field, so renaming either one needs care
         * with imports.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            /**
             * All seven row values are Strings, including ImagePath, and none is checked for null
             * or format before it is stored.
             */
            private String ImagePath;
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            private String Ly;
            private String Phtj;
            private String Pttj;

            public String getImagePath() {
                return ImagePath;
            }

            public void setImagePath(String ImagePath) {
                this.ImagePath = ImagePath;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public String getGg() {
                return Gg;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public String getLy() {
                return Ly;
            }

            public void setLy(String Ly) {
                this.Ly = Ly;
            }

            public String getPhtj() {
                return Phtj;
            }

            public void setPhtj(String Phtj) {
                this.Phtj = Phtj;
            }

            public String getPttj() {
                return Pttj;
            }

            public void setPttj(String Pttj) {
                this.Pttj = Pttj;
            }
        }
    }
}
