/*
 * Holds one flat record of strings and ints with no nested types, and callers set and read each
 * value through its own getter and setter. The int fields NoticeId, _id, StockCode, IsCl, IsJxq
 * and LogId read 0 until set, and the string fields read null. Nothing here validates, links or
 * derives any value.
 */
package com.example.medicineserve.bean;

public class JpushBean {

    private int NoticeId;

    /**
     * Its accessor pair is get_id and set_id, which keep the leading underscore in the property
     * name.
     */
    private int _id;
    private String DrugId;
    private String MainCategory;
    private String TreatSystem;
    private String Cdmc;
    private String Tm;
    private String Gg;
    private int StockCode;
    private String Title;
    private String Url;
    private String Intent;
    private String Ypmc;
    private String Ph;
    private String Status;
    private int IsCl;//是否处理
    /**
     * An int rather than a boolean, like IsCl, so any int value can be stored, not only 0 and 1.
     */
    private int IsJxq;
    private int LogId;

    public int getLogId() {
        return LogId;
    }

    public void setLogId(int logId) {
        LogId = logId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPh() {
        return Ph;
    }

    public void setPh(String ph) {
        Ph = ph;
    }

    public int getIsCl() {
        return IsCl;
    }

    public void setIsCl(int isCl) {
        IsCl = isCl;
    }

    public int getIsJxq() {
        return IsJxq;
    }

    public void setIsJxq(int isJxq) {
        IsJxq = isJxq;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDrugId() {
        return DrugId;
    }

    public void setDrugId(String drugId) {
        DrugId = drugId;
    }

    public String getMainCategory() {
        return MainCategory;
    }

    public void setMainCategory(String mainCategory) {
        MainCategory = mainCategory;
    }

    public String getTreatSystem() {
        return TreatSystem;
    }

    public void setTreatSystem(String treatSystem) {
        TreatSystem = treatSystem;
    }

    public String getCdmc() {
        return Cdmc;
    }

    public void setCdmc(String cdmc) {
        Cdmc = cdmc;
    }

    public String getTm() {
        return Tm;
    }

    public void setTm(String tm) {
        Tm = tm;
    }

    public String getGg() {
        return Gg;
    }

    public void setGg(String gg) {
        Gg = gg;
    }

    public int getStockCode() {
        return StockCode;
    }

    public void setStockCode(int stockCode) {
        StockCode = stockCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(int NoticeId) {
        this.NoticeId = NoticeId;
    }

    public String getIntent() {
        return Intent;
    }

    public void setIntent(String Intent) {
        this.Intent = Intent;
    }

    public String getYpmc() {
        return Ypmc;
    }

    public void setYpmc(String ypmc) {
        Ypmc = ypmc;
    }
}
