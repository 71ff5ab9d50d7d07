/*
 * Carries an int code, an untyped error and a DataBean that pairs two text values with a list of
 * ListBean rows, each holding two ints and one double. Accessors only store or return fields, and
 * nothing here sums, sorts or looks up rows.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class PriceDetailsBean {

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

        private String Ypmc;
        private String ImagePath;
        /**
         * Null until set, so readers must handle a missing list and an empty one separately.
         */
        private List<ListBean> List;

        public String getYpmc() {
            return Ypmc;
        }

        public void setYpmc(String Ypmc) {
            this.Ypmc = Ypmc;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String ImagePath) {
            this.ImagePath = ImagePath;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {

            private int Ph;
            /**
             * Dj is a double, so a value such as 0.1 is stored in binary floating point and may
             * show rounding when summed or printed, while the two ints default to 0.
             */
            private double Dj;
            private int Ck;

            public int getPh() {
                return Ph;
            }

            public void setPh(int Ph) {
                this.Ph = Ph;
            }

            public double getDj() {
                return Dj;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public int getCk() {
                return Ck;
            }

            public void setCk(int Ck) {
                this.Ck = Ck;
            }
        }
    }
}
