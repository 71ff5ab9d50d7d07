/*
 * Holds the response to an order-lock request: a status code, an error string, and a payload. The
 * payload reports whether the order can be submitted, the balance and invoice settings, and the
 * locked line items. Only the payload and its line items implement Parcelable, so they can travel
 * in an Intent or Bundle while the outer envelope cannot. Each Parcelable class writes its fields
 * in writeToParcel and reads them back in its Parcel constructor in one fixed order, and the two
 * sequences must stay identical, because adding, removing or reordering a field on one side shifts
 * every later read. The payload nests its line items with writeTypedList and createTypedArrayList
 * through the item class's CREATOR.
 */
package com.example.medicineserve.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The envelope itself is not Parcelable; pass getData() when the data has to go through a Parcel.
 */
public class OrderLockBean {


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
     * Parcelable, so an instance can be written into a Parcel and rebuilt through CREATOR on the
     * other side.
     */
    public static class DataEntity implements Parcelable {

        /**
         * Android finds this by the exact name CREATOR as a public static final field when
         * unparceling; renaming or removing it makes reading fail at runtime.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                // Returns an array of the requested size filled with nulls, for callers that need
                // a typed array.
                return new DataEntity[size];
            }
        };
        private boolean IsSendOrder; //是否可以提交
        private String Message; //提示
        private boolean IsHasErrorInfo; //是否有错误信息

        private boolean IsLock; //是否占用
        /**
         * Spelled in lower case unlike its neighbours; its accessors look the same as the others,
         * so the spelling shows only here.
         */
        private double orderAmount;//总价
        private double YwUserBalance; //余额
        private boolean IsNeedInvoice; //是否开票
        private String CompanyName; //公司名称
        /**
         * The three ids default to 0 when never set.
         */
        private int InvoiceTypeId; //发票抬头
        private int InvoiceId; //发票ID
        private int ErpOrderId; //单据ID
        /**
         * Typed ArrayList because createTypedArrayList returns one and it is assigned directly in
         * the Parcel constructor.
         */
        private ArrayList<LockOrderDetailsEntity> lockOrderDetails;

        /**
         * Declaring the Parcel constructor removes Java's implicit one, so this keeps `new
         * DataEntity()` available with every field at its default.
         */
        public DataEntity() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: byte, string, two bytes, two doubles,
         * byte, string, three ints, then the typed list; any mismatch misreads every field after
         * it.
         */
        protected DataEntity(Parcel in) {
            // A boolean travels as one byte; writeToParcel writes 1 or 0, and any nonzero byte
            // reads back as true.
            IsSendOrder = in.readByte() != 0;
            // Parcel strings may be null, and a null written there reads back as null.
            Message = in.readString();
            IsHasErrorInfo = in.readByte() != 0;
            IsLock = in.readByte() != 0;
            orderAmount = in.readDouble();
            YwUserBalance = in.readDouble();
            IsNeedInvoice = in.readByte() != 0;
            CompanyName = in.readString();
            InvoiceTypeId = in.readInt();
            InvoiceId = in.readInt();
            ErpOrderId = in.readInt();
            // If a null list was written, writeTypedList stores -1 and this call returns null, so
            // a null list comes back null rather than empty.
            lockOrderDetails = in.createTypedArrayList(LockOrderDetailsEntity.CREATOR);
        }

        public void setIsSendOrder(boolean IsSendOrder) {
            this.IsSendOrder = IsSendOrder;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setIsHasErrorInfo(boolean IsHasErrorInfo) {
            this.IsHasErrorInfo = IsHasErrorInfo;
        }

        public void setIsLock(boolean IsLock) {
            this.IsLock = IsLock;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setYwUserBalance(double YwUserBalance) {
            this.YwUserBalance = YwUserBalance;
        }

        public void setIsNeedInvoice(boolean IsNeedInvoice) {
            this.IsNeedInvoice = IsNeedInvoice;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public void setInvoiceTypeId(int InvoiceTypeId) {
            this.InvoiceTypeId = InvoiceTypeId;
        }

        public void setInvoiceId(int InvoiceId) {
            this.InvoiceId = InvoiceId;
        }

        public void setErpOrderId(int ErpOrderId) {
            this.ErpOrderId = ErpOrderId;
        }

        public void setLockOrderDetails(ArrayList<LockOrderDetailsEntity> lockOrderDetails) {
            this.lockOrderDetails = lockOrderDetails;
        }

        public boolean isIsSendOrder() {
            return IsSendOrder;
        }

        public String getMessage() {
            return Message;
        }

        public boolean isIsHasErrorInfo() {
            return IsHasErrorInfo;
        }

        public boolean isIsLock() {
            return IsLock;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public double getYwUserBalance() {
            return YwUserBalance;
        }

        public boolean isIsNeedInvoice() {
            return IsNeedInvoice;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public int getInvoiceTypeId() {
            return InvoiceTypeId;
        }

        public int getInvoiceId() {
            return InvoiceId;
        }

        public int getErpOrderId() {
            return ErpOrderId;
        }

        /**
         * Returns the stored ArrayList itself, so caller changes affect this object and any later
         * parcelling.
         */
        public ArrayList<LockOrderDetailsEntity> getLockOrderDetails() {
            return lockOrderDetails;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // For example, IsSendOrder true is written as byte 1 and read back as 1 != 0, which
            // gives true.
            dest.writeByte((byte) (IsSendOrder ? 1 : 0));
            dest.writeString(Message);
            dest.writeByte((byte) (IsHasErrorInfo ? 1 : 0));
            dest.writeByte((byte) (IsLock ? 1 : 0));
            dest.writeDouble(orderAmount);
            dest.writeDouble(YwUserBalance);
            dest.writeByte((byte) (IsNeedInvoice ? 1 : 0));
            dest.writeString(CompanyName);
            dest.writeInt(InvoiceTypeId);
            dest.writeInt(InvoiceId);
            dest.writeInt(ErpOrderId);
            // Writes the size, then each element's own writeToParcel output without a class name,
            // so reading needs the matching CREATOR passed to createTypedArrayList.
            dest.writeTypedList(lockOrderDetails);
        }

        /**
         * Parcelable so it can be nested through writeTypedList; its own write and read orders
         * must match in the same way.
         */
        public static class LockOrderDetailsEntity implements Parcelable {

            /**
             * Looked up by this exact name, and handed to createTypedArrayList when the payload is
             * rebuilt.
             */
            public static final Creator<LockOrderDetailsEntity> CREATOR = new Creator<LockOrderDetailsEntity>() {
                @Override
                public LockOrderDetailsEntity createFromParcel(Parcel in) {
                    return new LockOrderDetailsEntity(in);
                }

                @Override
                public LockOrderDetailsEntity[] newArray(int size) {
                    return new LockOrderDetailsEntity[size];
                }
            };
            /**
             * DrugId is a String, while OrderDetaiId below is an int, so the two ids are not
             * interchangeable.
             */
            private String DrugId; //药品ID
            private String Ypmc; //商品名称
            private String Cdmc; //产地
            private String Gg; //规格
            private String Ph; //批号
            private int Bz; //包装

            /**
             * Nothing in this class computes one price or amount field from another; each is
             * stored and parcelled independently.
             */
            private double YPrice; //原价
            private double Price; //单价

            private int Sl; //数量
            private double Je; //金额
            private String Remark; //异常备注
            private String State; //数据状态
            private int Kcsl; //库存数量
            /**
             * Spelled OrderDetaiId here and in its accessors; a rename has to change all three.
             */
            private int OrderDetaiId; //订单明细ID

            private String Image; //图片地址
            private String Dw; //单位


            /**
             * Kept because the Parcel constructor would otherwise hide the no-arg one; fields
             * start at their defaults.
             */
            public LockOrderDetailsEntity() {
            }

            /**
             * Reads five strings, an int, two doubles, an int, a double, two strings, two ints and
             * two strings, matching writeToParcel below one for one.
             */
            protected LockOrderDetailsEntity(Parcel in) {
                DrugId = in.readString();
                Ypmc = in.readString();
                Cdmc = in.readString();
                Gg = in.readString();
                Ph = in.readString();
                Bz = in.readInt();
                YPrice = in.readDouble();
                Price = in.readDouble();
                Sl = in.readInt();
                Je = in.readDouble();
                Remark = in.readString();
                State = in.readString();
                Kcsl = in.readInt();
                OrderDetaiId = in.readInt();
                Image = in.readString();
                Dw = in.readString();
            }

            public void setDrugId(String DrugId) {
                this.DrugId = DrugId;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setPh(String Ph) {
                this.Ph = Ph;
            }

            public void setBz(int Bz) {
                this.Bz = Bz;
            }

            public void setYPrice(double YPrice) {
                this.YPrice = YPrice;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public void setSl(int Sl) {
                this.Sl = Sl;
            }

            public void setJe(double Je) {
                this.Je = Je;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public void setState(String State) {
                this.State = State;
            }

            public void setKcsl(int Kcsl) {
                this.Kcsl = Kcsl;
            }

            public void setOrderDetaiId(int OrderDetaiId) {
                this.OrderDetaiId = OrderDetaiId;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public void setDw(String Dw) {
                this.Dw = Dw;
            }

            public String getDrugId() {
                return DrugId;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getGg() {
                return Gg;
            }

            public String getPh() {
                return Ph;
            }

            public int getBz() {
                return Bz;
            }

            public double getYPrice() {
                return YPrice;
            }

            public double getPrice() {
                return Price;
            }

            public int getSl() {
                return Sl;
            }

            public double getJe() {
                return Je;
            }

            public String getRemark() {
                return Remark;
            }

            public String getState() {
                return State;
            }

            public int getKcsl() {
                return Kcsl;
            }

            public int getOrderDetaiId() {
                return OrderDetaiId;
            }

            public String getImage() {
                return Image;
            }

            public String getDw() {
                return Dw;
            }


            /**
             * Returns 0 because no field is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order must stay in step with the Parcel constructor above; any new field
                // has to be added at the same position in both.
                dest.writeString(DrugId);
                dest.writeString(Ypmc);
                dest.writeString(Cdmc);
                dest.writeString(Gg);
                dest.writeString(Ph);
                dest.writeInt(Bz);
                dest.writeDouble(YPrice);
                dest.writeDouble(Price);
                dest.writeInt(Sl);
                dest.writeDouble(Je);
                dest.writeString(Remark);
                dest.writeString(State);
                dest.writeInt(Kcsl);
                dest.writeInt(OrderDetaiId);
                dest.writeString(Image);
                dest.writeString(Dw);
            }
        }
    }
}
