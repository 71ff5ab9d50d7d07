/*
 * Models a drug-list response: Code, Error and a Data object whose List holds one entry per drug
 * with names, pack and stock counts, prices, images, Yb, Lb and IsNearly flags. Besides the fields
 * that mirror the response sample, each entry has the public fields number and isChoosed, which
 * the sample does not contain. Accessors only store and return fields, and no method checks counts
 * or prices.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class DrugClassifgBean {
    /**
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
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        /**
         * One drug entry. Bz, Zbz, Ck and KcSl are ints and Dj and Lsj are doubles, so the
         * sample's Dj 1000 and Lsj 3000 arrive as 1000.0 and 3000.0.
         */
        public static class ListEntity {
            /**
             * Ypmc : 测试统计25
             * Cdmc : ZZZZZZZZZZZ
             * Gg : 2966
             * Pzwh : 888888FG
             * Ph : 白金IV期都书局
             * Bz : 1
             * Zbz : 20
             * Ck : 2
             * Dj : 1000
             * Lsj : 3000
             *
             * IsChoosed:是否被客户选中 客户自己定义
             */

            private String DrugId;
            private String Ypmc;
            private String Cdmc;
            private String Gg;
            private String Pzwh;
            private String Ph;
            private int Bz;
            private int Zbz;
            private int Ck;
            private int KcSl;
            private double Dj;
            private int Num;
            private double Lsj;
            private String Image;
            /**
             * ImageList is typed Object, so a caller must check and cast it before use.
             * getImageList returns it unconverted.
             */
            private Object ImageList;
            private String Dw;
            private String Yxq;

            /**
             * 客户自己添加按钮时的标记和对应的输入的数量
             */
            public  String number;
            /**
             * isChoosed is public and is also exposed through isChoosed() and setChoosed(), so
             * direct writes and the setter change the same flag. It starts false.
             */
            public  boolean isChoosed;
            /**
             * 最小中包装数量
             */
            private int MinBuyNum;

            public String getIdent() {
                return Ident;
            }

            public void setIdent(String ident) {
                Ident = ident;
            }

            private String Ident;
            /**
             * 医保（1）与否（0）
             */
            private int Yb;

            /**
             * An unset Yb reads 0, which cannot be told apart from an explicit 0 in the data.
             */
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

            private int Lb; //类别（1：特殊药品（国家麻精一、二、三类））

            public String getSourceCompany() {
                return SourceCompany;
            }

            public void setSourceCompany(String sourceCompany) {
                SourceCompany = sourceCompany;
            }

            private String SourceCompany;        //公司名称
            /**
             * 可用效期是否临期 true 是 false否
             */
            private boolean IsNearly;

            /**
             * The accessors drop the Is prefix from the field name: they are isNearly and
             * setNearly. The flag reads false until set.
             */
            public boolean isNearly() {
                return IsNearly;
            }

            public void setNearly(boolean nearly) {
                IsNearly = nearly;
            }

            public boolean isChoosed() {
                return isChoosed;
            }

            public void setChoosed(boolean choosed) {
                isChoosed = choosed;
            }

            /**
             * Num is an int count, while the public number field is a String with no accessor.
             * number must be parsed, for example "12" to 12, before arithmetic, and it is null
             * until assigned. No code here keeps Num and number in sync.
             */
            public int getNum() {
                return Num;
            }

            public void setNum(int num) {
                Num = num;
            }

            /**
             * MinBuyNum reads 0 when unset, so code that divides or rounds a quantity by it must
             * guard against zero.
             */
            public int getMinBuyNum() {
                return MinBuyNum;
            }

            public void setMinBuyNum(int minBuyNum) {
                MinBuyNum = minBuyNum;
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

            public void setZbz(int Zbz) {
                this.Zbz = Zbz;
            }

            public void setCk(int Ck) {
                this.Ck = Ck;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public void setPzwh(String Pzwh) {
                this.Pzwh = Pzwh;
            }

            public void setKcSl(int KcSl) {
                this.KcSl = KcSl;
            }

            public void setLsj(double Lsj) {
                this.Lsj = Lsj;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public void setYxq(String Yxq) {
                this.Yxq = Yxq;
            }

            public void setImageList(Object ImageList) {
                this.ImageList = ImageList;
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

            public int getZbz() {
                return Zbz;
            }

            public int getCk() {
                return Ck;
            }

            public double getDj() {
                return Dj;
            }

            public String getPzwh() {
                return Pzwh;
            }

            public int getKcSl() {
                return KcSl;
            }

            public double getLsj() {
                return Lsj;
            }

            public String getImage() {
                return Image;
            }

            public String getYxq() {
                return Yxq;
            }

            public Object getImageList() {
                return ImageList;
            }

            public String getDw() {
                return Dw;
            }
        }
    }
}
