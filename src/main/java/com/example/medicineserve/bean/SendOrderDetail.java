/*
 * Parcelable value object that holds a drug id string and two ints. It can be built with the
 * three-argument constructor or with the empty one followed by setters. writeToParcel and the
 * protected Parcel constructor must handle the fields in the same order: drugId, orderDetaiId, sl.
 */
package com.example.medicineserve.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SendOrderDetail implements Parcelable {

    private String drugId;
    private int orderDetaiId;
    private int sl;

    public SendOrderDetail() {
    }

    /**
     * Stores the three values as given with no checks, so a null drugId or a negative sl is kept
     * as it is.
     */
    public SendOrderDetail(String drugId, int orderDetaiId, int sl) {
        this.drugId = drugId;
        this.orderDetaiId = orderDetaiId;
        this.sl = sl;
    }

    public String getDrugId() {
        return drugId;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public int getOrderDetaiId() {
        return orderDetaiId;
    }

    public void setOrderDetaiId(int orderDetaiId) {
        this.orderDetaiId = orderDetaiId;
    }

    public int getSl() {
        return sl;
    }

    public void setSl(int sl) {
        this.sl = sl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is string, int, int. Swapping the two int writes would not fail, but orderDetaiId and
     * sl would come back exchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.drugId);
        dest.writeInt(this.orderDetaiId);
        dest.writeInt(this.sl);
    }

    /**
     * Mirrors writeToParcel. For example, new SendOrderDetail("A1", 7, 3) is written as "A1", 7, 3
     * and read back into drugId "A1", orderDetaiId 7 and sl 3.
     */
    protected SendOrderDetail(Parcel in) {
        this.drugId = in.readString();
        this.orderDetaiId = in.readInt();
        this.sl = in.readInt();
    }

    public static final Creator<SendOrderDetail> CREATOR = new Creator<SendOrderDetail>() {
        @Override
        public SendOrderDetail createFromParcel(Parcel source) {
            return new SendOrderDetail(source);
        }

        @Override
        public SendOrderDetail[] newArray(int size) {
            return new SendOrderDetail[size];
        }
    };
}
