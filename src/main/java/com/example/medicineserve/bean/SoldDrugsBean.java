/*
 * Holds the reply to a sold-drugs request: a result code, an error object and a list of sold
 * lines. Each line carries the drug, origin, spec, batch, unit price, amount, unit, quantity, cost
 * price and trade date. There are no setters or constructors, so only code that writes private
 * fields directly, such as a reflective JSON parser, can fill these objects.
 */
package com.example.medicineserve.bean;

import java.util.List;

/**
 * Answer of GetSoldOutDrugList: Data is the list of sold drug lines.
 */
public class SoldDrugsBean {

    private int Code;
    private List<DataBean> Data;
    /**
     * Typed as Object, so its runtime type depends on how the reply was parsed.
     */
    private Object Error;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public Object getError() {
        return Error;
    }

    /**
     * One sold line; Price, Je and Yprice are doubles, while the quantity Sl is an int.
     */
    public static class DataBean {

        private int OrderId;
        private String OrderStateType;
        /**
         * Kept as text; turning it into a color value is up to the caller.
         */
        private String OrderStateColor; //#RRGGBB
        private String Ypmc; //药品名称
        private String Cdmc; //产地名称
        private String CCompany;
        private String CUserName;
        private String Gg; //规格
        private String Ph; //批号
        private double Price; //单价
        private double Je; //金额
        private String Dw; //单位
        private int Sl; //数量
        private double Yprice; //成本价
        /**
         * Kept as the raw string from the reply; nothing here parses it.
         */
        private String TradeDate;

        public int getOrderId() {
            return OrderId;
        }

        public String getOrderStateType() {
            return OrderStateType;
        }

        public String getOrderStateColor() {
            return OrderStateColor;
        }

        public String getYpmc() {
            return Ypmc;
        }

        public String getCdmc() {
            return Cdmc;
        }

        public String getCCompany() {
            return CCompany;
        }

        public String getCUserName() {
            return CUserName;
        }

        public String getGg() {
            return Gg;
        }

        public String getPh() {
            return Ph;
        }

        public double getPrice() {
            return Price;
        }

        public double getJe() {
            return Je;
        }

        public String getDw() {
            return Dw;
        }

        public int getSl() {
            return Sl;
        }

        public double getYprice() {
            return Yprice;
        }

        public String getTradeDate() {
            return TradeDate;
        }
    }
}
