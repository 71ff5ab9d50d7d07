/*
 * Holds a response made of an integer Code, a String Error and a DataEntity payload. The payload
 * carries order and invoice fields, two amounts and a list of locked order detail entries. Only
 * the nested DataEntity implements Parcelable, so it can be put in an Intent or Bundle by itself,
 * while the outer wrapper cannot. The payload's writeToParcel and its Parcel constructor must
 * handle the fields in the same order. The list entries are written and rebuilt through the
 * CREATOR of OrderLockBean.DataEntity.LockOrderDetailsEntity.
 */
package com.example.medicineserve.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Plain holder with no checks, so a field that is never set stays at its Java default: Code is 0,
 * and Data and Error are null.
 */
public class RefreshOrderBean {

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
     * Parcelable payload whose field order is fixed by writeToParcel below, and the protected
     * Parcel constructor reads it back in that same order.
     */
    public static class DataEntity implements Parcelable {

        /**
         * The three booleans default to false when unset, and each travels through the parcel as a
         * single byte.
         */
        private boolean IsNeedInvoice;
        private boolean isContinue;
        private String CompanyName;
        private int InvoiceTypeId;
        private int InvoiceId;
        private int ErpOrderId;
        private String OrderId;
        private boolean IsLock;
        private String Message;
        private double orderAmount;
        private double YwUserBalance;
        /**
         * May be null. writeTypedList writes a -1 length for null and createTypedArrayList turns
         * that back into null, so a null list comes back as null after a round trip.
         */
        private ArrayList<OrderLockBean.DataEntity.LockOrderDetailsEntity> lockOrderDetails;

        public void setIsNeedInvoice(boolean IsNeedInvoice) {
            this.IsNeedInvoice = IsNeedInvoice;
        }

        public void setIsContinue(boolean isContinue) {
            this.isContinue = isContinue;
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

        public void setOrderId(String OrderId) {
            this.OrderId = OrderId;
        }

        public void setIsLock(boolean IsLock) {
            this.IsLock = IsLock;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setYwUserBalance(double YwUserBalance) {
            this.YwUserBalance = YwUserBalance;
        }

        public void setLockOrderDetails(ArrayList<OrderLockBean.DataEntity.LockOrderDetailsEntity> lockOrderDetails) {
            this.lockOrderDetails = lockOrderDetails;
        }

        public boolean isIsNeedInvoice() {
            return IsNeedInvoice;
        }

        public boolean isIsContinue() {
            return isContinue;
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

        public String getOrderId() {
            return OrderId;
        }

        public boolean isIsLock() {
            return IsLock;
        }

        public String getMessage() {
            return Message;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public double getYwUserBalance() {
            return YwUserBalance;
        }

        public ArrayList<OrderLockBean.DataEntity.LockOrderDetailsEntity> getLockOrderDetails() {
            return lockOrderDetails;
        }


        @Override
        public int describeContents() {
            // Returns 0 because none of the written values is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes true as byte 1 and false as byte 0, because booleans are sent with writeByte
            // here.
            dest.writeByte(this.IsNeedInvoice ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isContinue ? (byte) 1 : (byte) 0);
            dest.writeString(this.CompanyName);
            dest.writeInt(this.InvoiceTypeId);
            dest.writeInt(this.InvoiceId);
            dest.writeInt(this.ErpOrderId);
            dest.writeString(this.OrderId);
            dest.writeByte(this.IsLock ? (byte) 1 : (byte) 0);
            dest.writeString(this.Message);
            dest.writeDouble(this.orderAmount);
            dest.writeDouble(this.YwUserBalance);
            // Each element is written by its own writeToParcel, so the layout of the entries
            // belongs to that class and not to this one.
            dest.writeTypedList(this.lockOrderDetails);
        }

        public DataEntity() {
        }

        /**
         * Reads must follow the write order exactly: two booleans, a string, three ints, a string,
         * a boolean, a string, two doubles, then the list. Swapping InvoiceTypeId and InvoiceId
         * would silently cross their values, since both are ints. Moving a string read would shift
         * every read that follows it.
         */
        protected DataEntity(Parcel in) {
            // Any nonzero byte reads back as true, so 1 gives true and 0 gives false.
            this.IsNeedInvoice = in.readByte() != 0;
            this.isContinue = in.readByte() != 0;
            this.CompanyName = in.readString();
            this.InvoiceTypeId = in.readInt();
            this.InvoiceId = in.readInt();
            this.ErpOrderId = in.readInt();
            this.OrderId = in.readString();
            this.IsLock = in.readByte() != 0;
            this.Message = in.readString();
            this.orderAmount = in.readDouble();
            this.YwUserBalance = in.readDouble();
            // The element CREATOR is passed so that each entry is rebuilt as that type rather than
            // as a plain Parcelable.
            this.lockOrderDetails = in.createTypedArrayList(OrderLockBean.DataEntity.LockOrderDetailsEntity.CREATOR);
        }

        /**
         * Parcelable requires a public static final field named CREATOR, and the framework uses it
         * to rebuild instances from a Parcel.
         */
        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                // Returns an array of the requested size filled with nulls, for the framework to
                // fill in.
                return new DataEntity[size];
            }
        };
    }
}
