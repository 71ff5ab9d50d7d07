/*
 * Carries the filter values of a drug query and lets Android pass them between components as a
 * Parcelable. writeToParcel flattens the fields in one fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The public no-arg constructor plus
 * the setters builds a query by hand.
 */
package com.example.medicineserve.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConditionQuery implements Parcelable {
    /**
     * 类别 YB，LB  1-是，0-否
     */
    private int Yb;
    private int Lb;
    /**
     * 药品代码
     */
    private String Ypdm;
    /**
     * 药品名称 模糊查询
     */
    private String Ypmc;
    /**
     * 产地代码
     */
    private String Cddm;
    /**
     * 产地名称 模糊查询
     */
    private String Cdmc;
    /**
     * 规格
     */
    private String Gg;
    /**
     * 批号
     */
    private String Ph;
    /**
     * 客户Id
     */
    private int CUserId;
    /**
     * 查看仓库标志:0-不分仓库查看和下单，1-按仓库查看
     */
    private String QueryCk;

    public int getYb() {
        return Yb;
    }

    public void setYb(int yb) {
        Yb = yb;
    }

    public int getLb() {
        return Lb;
    }

    public void setLb(int lb) {
        Lb = lb;
    }

    public String getYpdm() {
        return Ypdm;
    }

    public void setYpdm(String ypdm) {
        Ypdm = ypdm;
    }

    public String getYpmc() {
        return Ypmc;
    }

    public void setYpmc(String ypmc) {
        Ypmc = ypmc;
    }

    public String getCddm() {
        return Cddm;
    }

    public void setCddm(String cddm) {
        Cddm = cddm;
    }

    public String getCdmc() {
        return Cdmc;
    }

    public void setCdmc(String cdmc) {
        Cdmc = cdmc;
    }

    public String getGg() {
        return Gg;
    }

    public void setGg(String gg) {
        Gg = gg;
    }

    public String getPh() {
        return Ph;
    }

    public void setPh(String ph) {
        Ph = ph;
    }

    public int getCUserId() {
        return CUserId;
    }

    public void setCUserId(int CUserId) {
        this.CUserId = CUserId;
    }

    public String getQueryCk() {
        return QueryCk;
    }

    public void setQueryCk(String queryCk) {
        QueryCk = queryCk;
    }

    /**
     * The write order here, not the declaration order, is the format: CUserId is written before Yb
     * and Lb. Any field added or moved must also change the Parcel constructor at the same
     * position, or every later read picks up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Ypdm);
        dest.writeString(this.Ypmc);
        dest.writeString(this.Cddm);
        dest.writeString(this.Cdmc);
        dest.writeString(this.Gg);
        dest.writeString(this.Ph);
        dest.writeInt(this.CUserId);
        dest.writeInt(this.Yb);
        dest.writeInt(this.Lb);
        dest.writeString(this.QueryCk);
    }

    public ConditionQuery() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. The int reads for CUserId, Yb and Lb must
     * stay between the Ph and QueryCk string reads.
     */
    protected ConditionQuery(Parcel in) {
        this.Ypdm = in.readString();
        this.Ypmc = in.readString();
        this.Cddm = in.readString();
        this.Cdmc = in.readString();
        this.Gg = in.readString();
        this.Ph = in.readString();
        this.CUserId = in.readInt();
        this.Yb = in.readInt();
        this.Lb = in.readInt();
        this.QueryCk = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays. newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<ConditionQuery> CREATOR = new Parcelable.Creator<ConditionQuery>() {
        @Override
        public ConditionQuery createFromParcel(Parcel source) {
            return new ConditionQuery(source);
        }

        @Override
        public ConditionQuery[] newArray(int size) {
            return new ConditionQuery[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
