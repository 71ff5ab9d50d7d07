/*
 * LitePal model for a row of drug details (code, categories, origin, name, barcode, spec, batch),
 * int flags and ids, a title, a URL and a value used to open a detail view. It is a plain bean of
 * getters and setters saved and read through DataSupport, so what each value means is set by the
 * code that stores it.
 */
package com.example.medicineserve.db;

import org.litepal.crud.DataSupport;

public class PostRequestDb extends DataSupport {

    private int _id;
    private String DrugId; // 药品编码
    private String MainCategory; // 大分类
    private String TreatSystem; // 治疗大类
    private String Cdmc; // 产地名称
    private String Ypmc; // 药品名称
    private String Tm; // 条码
    private String Gg; // 规格
    private String Ph; // 批号
    /**
     * Int flags default to 0 until they are set, so a row saved without calling setIsCl or
     * setIsJxq stores 0, a value distinct from the 1 and 2 noted here.
     */
    private int IsCl; // 远程参数1-入库参数2-随货同行单
    private int IsJxq; // 是否近效期
    private String Status; // 状态
    /**
     * LogId, NoticeId and StockCode are also plain ints that read as 0 when never set, so a stored
     * 0 cannot tell "unset" apart from a real zero.
     */
    private int LogId;
    private int NoticeId;
    private int StockCode;//查询是否影像库和状态用的数值
    private String Title;
    private String Url;
    /**
     * Held as a String, so whatever the detail view needs has to be written into this text before
     * the row is saved.
     */
    private String mIntent; // 点击进详情用的数值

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

    public void set_id(int id) {
        this._id = id;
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

    public void setNoticeId(int noticeId) {
        NoticeId = noticeId;
    }

    public String getYpmc() {
        return Ypmc;
    }

    public void setYpmc(String ypmc) {
        Ypmc = ypmc;
    }

    public String getmIntent() {
        return mIntent;
    }

    public void setmIntent(String mIntent) {
        this.mIntent = mIntent;
    }
}
