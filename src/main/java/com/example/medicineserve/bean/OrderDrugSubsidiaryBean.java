/*
 * Holds a response carrying the line entries of an order, each with names, prices, quantities,
 * batch data and promotion fields. All members are plain fields behind getters and setters, with
 * no validation or computation. Unset numbers read 0, unset strings read null and an unset list
 * reads null. Unlike OrderDerdetailBean, Error here is a String.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class OrderDrugSubsidiaryBean {

    private int Code;
    private DataEntity Data;
    private String Error;

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public static class DataEntity {

        /**
         * Named like its type, which Java resolves by context; the getter returns this list
         * itself, not a copy.
         */
        private List<ListEntity> List;
        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity {

            private String Gg;
            private double Dj;
            private String Ypmc;
            private String Cdmc;
            /**
             * Sl is an int, while Zzssl below is a String, so the two can't be combined without
             * parsing.
             */
            private int Sl;
            private String Image;
            private String Ph;// 药品批号
            private String Yxq;//药品效期
            private String TradeDesc;//成交描述    用于记录当前药品是否是搭赠   搭赠  限时搭赠  换货品     含原disposition字段
            /**
             * Ydj, Price and OriYPrice are stored independently; nothing here computes one from
             * another. So getPrice returns the set value even when Ydj and DiscountRate are also
             * set.
             */
            private double Ydj;//原单价 用于  计算经过3种活动价后的真正单价
            private double Price;//成交单价
            /**
             * Being a String, it reads null rather than 0 when never assigned; check for null
             * before parsing.
             */
            private String Zzssl;//最终搭赠数量；非搭赠品此字段 未赋值
            /**
             * Stored as given; nothing here limits its range or applies it to any price.
             */
            private double DiscountRate;   //超级搭赠 百分比
            private double OriYPrice;//原始价格（未经过任何活动）。用于 显示真正的一个单原价的价格
            public double getOriYPrice() {
                return OriYPrice;
            }

            /**
             * The parameter is named originalPrice but is stored in OriYPrice.
             */
            public void setOriYPrice(double originalPrice) {
                this.OriYPrice = originalPrice;
            }

            public double getDiscountRate() {
                return DiscountRate;
            }

            public void setDiscountRate(double discountRate) {
                this.DiscountRate = discountRate;
            }
            public String getZzssl() {
                return Zzssl;
            }

            public void setZzssl(String zzssl) {
                this.Zzssl = zzssl;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double price) {
                this.Price = price;
            }

            public double getYdj() {
                return Ydj;
            }

            public void setYdj(double ydj) {
                this.Ydj = ydj;
            }

            public String getPh() {
                return Ph;
            }

            public void setPh(String ph) {
                this.Ph = ph;
            }

            public String getYxq() {
                return Yxq;
            }

            public void setYxq(String yxq) {
                this.Yxq = yxq;
            }

            public String getTradeDesc() {
                return TradeDesc;
            }

            public void setTradeDesc(String tradeDesc) {
                this.TradeDesc = tradeDesc;
            }

            public String getDw() {
                return Dw;
            }

            public void setDw(String dw) {
                this.Dw = dw;
            }

            /**
             * Declared after its accessors, which Java allows; until set, it is null.
             */
            private String Dw;
            public void setGg(String Gg) {
                this.Gg = Gg;
            }
            public void setDj(double Dj) {
                this.Dj = Dj;
            }
            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }
            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }
            public void setSl(int Sl) {
                this.Sl = Sl;
            }
            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getGg() {
                return Gg;
            }

            public double getDj() {
                return Dj;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public int getSl() {
                return Sl;
            }

            public String getImage() {
                return Image;
            }

        }
    }
}
