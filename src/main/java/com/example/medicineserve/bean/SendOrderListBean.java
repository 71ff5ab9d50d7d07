/*
 * Carries an order-sending reply: an integer Code, a String Error and a DataEntity. The DataEntity
 * holds a list of order detail lines, a balance, two flags with their messages, and a CUserId.
 * Only the nested OrdeDetailsListEntity implements Parcelable, so single lines or lists of them
 * can be passed in a Bundle, while the wrapper and DataEntity cannot. Each line writes 23 values
 * in one fixed order, and its Parcel constructor must read them back in exactly that order.
 */
package com.example.medicineserve.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Plain holder with no checks; unset fields stay at 0 or null.
 */
public class SendOrderListBean {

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
     * Not Parcelable, so only its OrdeDetailsListEntity elements can be parcelled, not this object
     * as a whole.
     */
    public static class DataEntity {

        /**
         * Null when never set. It is an ArrayList, so it can be passed straight to Parcel or
         * Bundle methods that take ArrayList arguments.
         */
        private ArrayList<OrdeDetailsListEntity> OrdeDetailsList;
        private String NoSendOrderMessage;
        /**
         * Double with a default of 0.0 when unset, and it is stored as given with no rounding.
         */
        private double YwUserBalance;
        /**
         * The two flags default to false when never set, and their getters are isIsShowOrderDetail
         * and isIsSendOrder.
         */
        private boolean isShowOrderDetail;
        private String orderDetailMessage;
        private boolean isSendOrder;
        /**
         * String id that defaults to null. It is the only field in DataEntity with a getter placed
         * before its setter, and it behaves like the other fields.
         */
        private String CUserId;

        public String getCUserId() {
            return CUserId;
        }

        public void setCUserId(String CUserId) {
            this.CUserId = CUserId;
        }

        public void setOrdeDetailsList(ArrayList<OrdeDetailsListEntity> OrdeDetailsList) {
            this.OrdeDetailsList = OrdeDetailsList;
        }

        public void setNoSendOrderMessage(String NoSendOrderMessage) {
            this.NoSendOrderMessage = NoSendOrderMessage;
        }

        public void setYwUserBalance(double YwUserBalance) {
            this.YwUserBalance = YwUserBalance;
        }

        public void setIsShowOrderDetail(boolean isShowOrderDetail) {
            this.isShowOrderDetail = isShowOrderDetail;
        }

        public void setOrderDetailMessage(String orderDetailMessage) {
            this.orderDetailMessage = orderDetailMessage;
        }

        public void setIsSendOrder(boolean isSendOrder) {
            this.isSendOrder = isSendOrder;
        }

        public ArrayList<OrdeDetailsListEntity> getOrdeDetailsList() {
            return OrdeDetailsList;
        }

        public String getNoSendOrderMessage() {
            return NoSendOrderMessage;
        }

        public double getYwUserBalance() {
            return YwUserBalance;
        }

        public boolean isIsShowOrderDetail() {
            return isShowOrderDetail;
        }

        public String getOrderDetailMessage() {
            return orderDetailMessage;
        }

        public boolean isIsSendOrder() {
            return isSendOrder;
        }

        /**
         * One order line. Its setters store values as given, so a quantity, a price and an amount
         * are never checked against each other.
         */
        public static class OrdeDetailsListEntity implements Parcelable {

            private String Yxq;
            private String DrugId;
            private String Gg;
            private String Ypmc;
            private int SourceId;
            private String Cdmc;
            /**
             * The four prices and amounts are doubles: YPrice, Price, Je and XPrice. No rounding
             * is done here, so a value such as 0.1 + 0.2 is stored as 0.30000000000000004.
             */
            private double YPrice;
            private int Source;
            private String Remark;
            /**
             * The int fields default to 0 when never set, including Kcsl, Sl and MinBuyNum.
             */
            private int Kcsl;
            private int Zbz;
            private double Price;
            private int State;
            private String Ph;
            private int Bz;
            private int OrderDetaiId;
            private int Sl;
            private double Je;
            private String Dw;
            private String Image;
            private int Ck;
            private double XPrice;
            /**
             * Stored as given. No setter compares it with Sl, so a line with Sl 1 and MinBuyNum 5
             * can be built and parcelled.
             */
            private int MinBuyNum;

            public int getMinBuyNum() {
                return MinBuyNum;
            }

            public void setMinBuyNum(int minBuyNum) {
                MinBuyNum = minBuyNum;
            }

            public String getYxq() {
                return Yxq;
            }

            public void setYxq(String Yxq) {
                this.Yxq = Yxq;
            }

            public double getXPrice() {
                return XPrice;
            }

            public void setXPrice(double XPrice) {
                this.XPrice = XPrice;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public int getCk() {
                return Ck;
            }

            public void setCk(int Ck) {
                this.Ck = Ck;
            }

            public String getDw() {
                return Dw;
            }

            public void setDw(String Dw) {
                this.Dw = Dw;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setSourceId(int SourceId) {
                this.SourceId = SourceId;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setYPrice(double YPrice) {
                this.YPrice = YPrice;
            }

            public void setSource(int Source) {
                this.Source = Source;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public void setKcsl(int Kcsl) {
                this.Kcsl = Kcsl;
            }

            public void setZbz(int Zbz) {
                this.Zbz = Zbz;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public void setState(int State) {
                this.State = State;
            }

            public void setPh(String Ph) {
                this.Ph = Ph;
            }

            public void setBz(int Bz) {
                this.Bz = Bz;
            }

            public void setOrderDetaiId(int OrderDetaiId) {
                this.OrderDetaiId = OrderDetaiId;
            }

            public void setSl(int Sl) {
                this.Sl = Sl;
            }

            public void setJe(double Je) {
                this.Je = Je;
            }

            public void setDrugId(String DrugId) {
                this.DrugId = DrugId;
            }

            public String getGg() {
                return Gg;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public int getSourceId() {
                return SourceId;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public double getYPrice() {
                return YPrice;
            }

            public int getSource() {
                return Source;
            }

            public String getRemark() {
                return Remark;
            }

            public int getKcsl() {
                return Kcsl;
            }

            public int getZbz() {
                return Zbz;
            }

            public double getPrice() {
                return Price;
            }

            public int getState() {
                return State;
            }

            public String getPh() {
                return Ph;
            }

            public int getBz() {
                return Bz;
            }

            public int getOrderDetaiId() {
                return OrderDetaiId;
            }

            public int getSl() {
                return Sl;
            }

            public double getJe() {
                return Je;
            }

            public String getDrugId() {
                return DrugId;
            }

            @Override
            public int describeContents() {
                // Returns 0 because none of the 23 written values is a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The sequence of writes is the parcel format for a line: Yxq, Gg, Ypmc, SourceId,
                // Cdmc, YPrice, Source, Remark, Kcsl, Zbz, Price, State, Ph, Bz, OrderDetaiId, Sl,
                // Je, DrugId, Dw, Image, Ck, XPrice, MinBuyNum. This order does not follow the
                // field declaration order, so the Parcel constructor must copy this sequence and
                // not the field list.
                dest.writeString(this.Yxq);
                dest.writeString(this.Gg);
                // There are 23 values in all: nine strings, ten ints and four doubles.
                dest.writeString(this.Ypmc);
                dest.writeInt(this.SourceId);
                dest.writeString(this.Cdmc);
                dest.writeDouble(this.YPrice);
                dest.writeInt(this.Source);
                dest.writeString(this.Remark);
                dest.writeInt(this.Kcsl);
                dest.writeInt(this.Zbz);
                dest.writeDouble(this.Price);
                dest.writeInt(this.State);
                dest.writeString(this.Ph);
                dest.writeInt(this.Bz);
                dest.writeInt(this.OrderDetaiId);
                dest.writeInt(this.Sl);
                dest.writeDouble(this.Je);
                dest.writeString(this.DrugId);
                dest.writeString(this.Dw);
                dest.writeString(this.Image);
                // Ck, XPrice and MinBuyNum are written last. A new field added after them and read
                // last in the constructor leaves the earlier positions unchanged.
                dest.writeInt(this.Ck);
                dest.writeDouble(this.XPrice);
                // This must stay the last write, because the constructor reads MinBuyNum last.
                dest.writeInt(this.MinBuyNum);
            }

            public OrdeDetailsListEntity() {
            }

            /**
             * Reads the 23 values in the same order writeToParcel writes them. Reading Price
             * before YPrice would swap those two doubles without an error. Reading Remark where
             * Source is expected would shift every later value and corrupt the whole line.
             */
            protected OrdeDetailsListEntity(Parcel in) {
                // Strings written as null come back as null.
                this.Yxq = in.readString();
                this.Gg = in.readString();
                this.Ypmc = in.readString();
                this.SourceId = in.readInt();
                this.Cdmc = in.readString();
                this.YPrice = in.readDouble();
                this.Source = in.readInt();
                this.Remark = in.readString();
                this.Kcsl = in.readInt();
                this.Zbz = in.readInt();
                this.Price = in.readDouble();
                this.State = in.readInt();
                this.Ph = in.readString();
                this.Bz = in.readInt();
                this.OrderDetaiId = in.readInt();
                // Sl is the 16th value read and must match the 16th value written.
                this.Sl = in.readInt();
                this.Je = in.readDouble();
                this.DrugId = in.readString();
                this.Dw = in.readString();
                this.Image = in.readString();
                this.Ck = in.readInt();
                this.XPrice = in.readDouble();
                // Reading MinBuyNum last matches its last place in writeToParcel.
                this.MinBuyNum = in.readInt();
            }

            /**
             * Parcelable requires this public static final CREATOR. It also lets callers rebuild a
             * whole list of lines with createTypedArrayList.
             */
            public static final Creator<OrdeDetailsListEntity> CREATOR = new Creator<OrdeDetailsListEntity>() {
                @Override
                public OrdeDetailsListEntity createFromParcel(Parcel source) {
                    return new OrdeDetailsListEntity(source);
                }

                @Override
                public OrdeDetailsListEntity[] newArray(int size) {
                    // Returns an array of the given size filled with nulls for the framework to
                    // fill.
                    return new OrdeDetailsListEntity[size];
                }
            };
        }
    }
}
