/*
 * Models the detail response for one drug: Code, Error and a DataEntity. The DataEntity holds
 * names, pack values, prices, stock counts, category texts and an image array. It also holds
 * LastPh, LastPrice, SourceCompany, MinFree, Postage, StockCode, Ydj and Num, which the class
 * sample does not show and which keep their defaults until set. Every accessor only stores or
 * returns its field.
 */
package com.example.medicineserve.bean;

public class DrugDetailsBean {
    /**
     * Data : {"Ypmc":"扎托普利II片","Cdmc":"西西","Gg":"20Ml/支*12支","Ph":"20180103","Dw":"盒","Yxq":"2024-01-31","Bz":1,"Zbz":"1|2|3|4","Dj":20.59,"Lsj":154.43,"TreatSystem":"骨科/内科/内科","MainCategory":"","DrugId":"146","Image":[],"Category":"药店甲类/限用柜台甲类/乙类/特殊药品&精神毒麻","Ck":3,"KcSl":192,"Introduction":"乙类5666","Jydj":"精简描述","Pzwh":"1234"}
     * Error : null
     * Code : 1
     */

    private String Error;
    private DataEntity Data;
    private int Code;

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
         * Ypmc : 扎托普利II片
         * Cdmc : 西西
         * Gg : 20Ml/支*12支
         * Ph : 20180103
         * Dw : 盒
         * Yxq : 2024-01-31
         * Bz : 1
         * Zbz : 1|2|3|4
         * Dj : 20.59
         * Lsj : 154.43
         * TreatSystem : 骨科/内科/内科
         * MainCategory :
         * DrugId : 146
         * Image : []
         * Category : 药店甲类/限用柜台甲类/乙类/特殊药品&精神毒麻
         * Ck : 3
         * KcSl : 192
         * Introduction : 乙类5666
         * Jydj : 精简描述
         * Pzwh : 1234
         */

        private String Ypmc;
        private String Cdmc;
        private String Gg;
        private String Ph;
        private String Dw;
        /**
         * Yxq stays a raw date string. Comparing or parsing it is up to the caller.
         */
        private String Yxq;
        private int Bz;
        /**
         * Zbz is one String, and the sample holds several values joined by '|' as in "1|2|3|4". To
         * use single values a caller must split it. With String.split the pipe must be escaped as
         * "\\|", which turns the sample into four items.
         */
        private String Zbz;
        /**
         * Dj, Lsj and Ydj are doubles while MinFree, Postage and LastPrice are floats, so mixing
         * them in one sum widens the floats to double.
         */
        private double Dj;
        private double Lsj;
        private String TreatSystem;
        private String MainCategory;
        /**
         * DrugId is kept as a String although the sample value is the digits 146, so comparisons
         * against it are text comparisons.
         */
        private String DrugId;
        /**
         * Ydj is absent from the sample, so it reads 0.0 until set.
         */
        private double Ydj;
        private String Category;
        private int Ck;
        private int KcSl;
        private String Introduction;
        private String Jydj;
        private String Pzwh;
        private String LastPh;
        private float MinFree;//最低免费额
        private float Postage;//运费

        /**
         * 可用效期是否临期 true是或者false否
         */
        private boolean IsNearly;

        /**
         * The accessors are isNearly and setNearly, without the Is prefix. The flag reads false
         * until set.
         */
        public boolean isNearly() {
            return IsNearly;
        }

        public void setNearly(boolean nearly) {
            IsNearly = nearly;
        }

        public double getYdj() {
            return Ydj;
        }

        public void setYdj(double ydj) {
            Ydj = ydj;
        }

        public String getLastPh() {
            return LastPh;
        }

        public void setLastPh(String lastPh) {
            LastPh = lastPh;
        }

        /**
         * LastPrice is a float, giving about seven significant digits, which is coarser than the
         * double Dj it may be shown beside.
         */
        public float getLastPrice() {
            return LastPrice;
        }

        public void setLastPrice(float lastPrice) {
            LastPrice = lastPrice;
        }

        public String getSourceCompany() {
            return SourceCompany;
        }

        public void setSourceCompany(String sourceCompany) {
            SourceCompany = sourceCompany;
        }

        /**
         *  LastPrice 最后成交价
         *   SourceCompany  公司名称
         */
        private float LastPrice;
        private String SourceCompany;

        public float getMinFree() {
            return MinFree;
        }

        public void setMinFree(float minFree) {
            MinFree = minFree;
        }

        public float getPostage() {
            return Postage;
        }

        public void setPostage(float postage) {
            Postage = postage;
        }

        public int getStockCode() {
            return StockCode;
        }

        public void setStockCode(int stockCode) {
            StockCode = stockCode;
        }

        /**
         * StockCode is an int, unlike DrugId and Pzwh, which are kept as strings.
         */
        private int StockCode;//仓库代码

        public void setGg(String Gg) {
            this.Gg = Gg;
        }

        public void setLsj(double Lsj) {
            this.Lsj = Lsj;
        }

        public void setCategory(String Category) {
            this.Category = Category;
        }

        public void setDj(double Dj) {
            this.Dj = Dj;
        }

        public void setYpmc(String Ypmc) {
            this.Ypmc = Ypmc;
        }

        public void setNum(int num) {
            Num = num;
        }

        /**
         * 购买数量
         */
        private int Num;

        public void setCdmc(String Cdmc) {
            this.Cdmc = Cdmc;
        }

        public void setCk(int Ck) {
            this.Ck = Ck;
        }

        /**
         * setImage and getImage read and write the ImageList array declared at the end of the
         * class, so the accessor name and the field name differ. The array is stored as passed, so
         * later edits to it change this object.
         */
        public void setImage(String[] Image) {
            this.ImageList = Image;
        }

        public void setTreatSystem(String TreatSystem) {
            this.TreatSystem = TreatSystem;
        }

        public void setMainCategory(String MainCategory) {
            this.MainCategory = MainCategory;
        }

        public void setKcSl(int KcSl) {
            this.KcSl = KcSl;
        }

        public void setZbz(String Zbz) {
            this.Zbz = Zbz;
        }

        public void setYxq(String Yxq) {
            this.Yxq = Yxq;
        }

        public void setDw(String Dw) {
            this.Dw = Dw;
        }

        public void setIntroduction(String Introduction) {
            this.Introduction = Introduction;
        }

        public void setJydj(String Jydj) {
            this.Jydj = Jydj;
        }

        public void setPh(String Ph) {
            this.Ph = Ph;
        }

        public void setBz(int Bz) {
            this.Bz = Bz;
        }

        public void setDrugId(String DrugId) {
            this.DrugId = DrugId;
        }

        public void setPzwh(String Pzwh) {
            this.Pzwh = Pzwh;
        }

        public String getGg() {
            return Gg;
        }

        public double getLsj() {
            return Lsj;
        }

        public String getCategory() {
            return Category;
        }

        public double getDj() {
            return Dj;
        }

        public String getYpmc() {
            return Ypmc;
        }

        public int getNum() {
            return Num;
        }

        public String getCdmc() {
            return Cdmc;
        }

        public int getCk() {
            return Ck;
        }

        /**
         * Returns null, not an empty array, when setImage has never run, so callers should check
         * before reading its length.
         */
        public String[] getImage() {
            return ImageList;
        }

        public String getTreatSystem() {
            return TreatSystem;
        }

        public String getMainCategory() {
            return MainCategory;
        }

        public int getKcSl() {
            return KcSl;
        }

        public String getZbz() {
            return Zbz;
        }

        public String getYxq() {
            return Yxq;
        }

        public String getDw() {
            return Dw;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public String getJydj() {
            return Jydj;
        }

        public String getPh() {
            return Ph;
        }

        public int getBz() {
            return Bz;
        }

        public String getDrugId() {
            return DrugId;
        }

        public String getPzwh() {
            return Pzwh;
        }

        /**
         * Image : []
         */

        private String[] ImageList;
    }
}
