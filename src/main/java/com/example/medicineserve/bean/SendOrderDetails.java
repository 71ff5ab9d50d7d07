/*
 * Parcelable value object that holds a DrugId string and two ints, OrderDetaiId and Sl, with a
 * parcel layout of string, int, int. That is the same layout SendOrderDetail writes, but each type
 * is rebuilt only through its own CREATOR. The constructor arguments are stored without checks.
 */
package com.example.medicineserve.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SendOrderDetails implements Parcelable {
    private String DrugId;
    private int OrderDetaiId;
    private int Sl;

    /**
     * The parameters begin with lowercase letters and are assigned to the capitalized fields
     * without a this prefix, because their names differ and nothing is shadowed.
     */
    public SendOrderDetails(String drugId, int orderDetaiId, int sl) {
        DrugId = drugId;
        OrderDetaiId = orderDetaiId;
        Sl = sl;
    }

    public SendOrderDetails() {
    }

    public void setDrugId(String DrugId) {
        this.DrugId = DrugId;
    }

    public void setOrderDetaiId(int OrderDetaiId) {
        this.OrderDetaiId = OrderDetaiId;
    }

    public void setSl(int Sl) {
        this.Sl = Sl;
    }

    public String getDrugId() {
        return DrugId;
    }

    public int getOrderDetaiId() {
        return OrderDetaiId;
    }

    public int getSl() {
        return Sl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here decides the read order in the Parcel constructor, and the two ints
        // must stay in the same relative position.
        dest.writeString(this.DrugId);
        dest.writeInt(this.OrderDetaiId);
        dest.writeInt(this.Sl);
    }

    /**
     * Reads string, int, int in the order they were written. For example, the values "B2", 4, 10
     * are rebuilt as DrugId "B2", OrderDetaiId 4 and Sl 10.
     */
    protected SendOrderDetails(Parcel in) {
        this.DrugId = in.readString();
        this.OrderDetaiId = in.readInt();
        this.Sl = in.readInt();
    }

    /**
     * Public static final CREATOR field that the framework uses to rebuild instances from a
     * Parcel.
     */
    public static final Creator<SendOrderDetails> CREATOR = new Creator<SendOrderDetails>() {
        @Override
        public SendOrderDetails createFromParcel(Parcel source) {
            return new SendOrderDetails(source);
        }

        @Override
        public SendOrderDetails[] newArray(int size) {
            return new SendOrderDetails[size];
        }
    };
}
