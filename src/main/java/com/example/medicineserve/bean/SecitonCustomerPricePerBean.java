/*
 * Carries a reply whose DataBean holds a list of ListBean entries. Each entry stores a Start
 * value, an End value and a PricePer value as doubles. The class only stores these numbers: it
 * does not sort the entries, look up a value in them or check them.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class SecitonCustomerPricePerBean {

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
         * Null when never set. It is not copied, so the list passed to setList is the same list
         * that getList returns.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One entry that holds two bounds and a PricePer value.
         */
        public static class ListBean {

            /**
             * Nothing here enforces Start <= End, or that entries are ordered or free of overlaps;
             * an entry with Start 10.0 and End 5.0 is stored as given.
             */
            private double Start;
            private double End;
            private double PricePer;

            public double getStart() {
                return Start;
            }

            public void setStart(double Start) {
                this.Start = Start;
            }

            public double getEnd() {
                return End;
            }

            public void setEnd(double End) {
                this.End = End;
            }

            public double getPricePer() {
                return PricePer;
            }

            public void setPricePer(double pricePer) {
                PricePer = pricePer;
            }
        }
    }
}
