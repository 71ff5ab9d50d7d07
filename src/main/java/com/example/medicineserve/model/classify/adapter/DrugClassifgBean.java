/*
 * Data holder for a drug classification reply: a Code, an Error text and a Data wrapper whose List
 * holds one ListEntity per drug. All fields are filled through setters and read through getters
 * without checks, so unset objects stay null and unset numbers stay 0. The two extra getters turn
 * the text fields Dj and KcSl into numbers and return 0 when the text cannot be parsed.
 */
package com.example.medicineserve.model.classify.adapter;

import java.util.List;

/**
 * 药品分类Bean
 */
public class DrugClassifgBean {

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

    public static class DataEntity {
        /**
         * Stays null until setList is called, so callers iterating getList must handle null.
         */
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        /**
         * One drug row. Dj and KcSl are kept as text, while Lsj, Ck, Zbz and Bz are numeric.
         */
        public static class ListEntity {
            private String Gg;
            private double Lsj;
            private String Dj;
            private String Ypmc;
            private int Num;
            private String Cdmc;
            private int Ck;
            private String Image;
            private String KcSl;
            private int Zbz;
            private String Yxq;
            private String Dw;
            private String Ph;
            private int Bz;
            private String DrugId;
            private String Pzwh;


            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setLsj(double Lsj) {
                this.Lsj = Lsj;
            }

            public void setDj(String Dj) {
                this.Dj = Dj;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setNum(int Num) {
                this.Num = Num;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setCk(int Ck) {
                this.Ck = Ck;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public void setKcSl(String KcSl) {
                this.KcSl = KcSl;
            }

            public void setZbz(int Zbz) {
                this.Zbz = Zbz;
            }

            public void setYxq(String Yxq) {
                this.Yxq = Yxq;
            }

            public void setDw(String Dw) {
                this.Dw = Dw;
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

            public String getDj() {
                return Dj;
            }

            /**
             * Parses Dj with Double.parseDouble. For example, "12.50" gives 12.5. A null or
             * non-numeric value such as "abc" throws, the empty catch swallows it, and the method
             * returns 0.0.
             */
            public double getDjWithDouble() {
                double price = 0.00;
                try {
                    price = Double.parseDouble(Dj);
                }catch (Exception e){

                }
                return price;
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

            public String getImage() {
                return Image;
            }

            public String getKcSl() {
                return KcSl;
            }

            /**
             * Parses KcSl with Integer.parseInt. For example, "120" gives 120, but "12.5" and null
             * both throw and end as 0. A stock of 0 therefore cannot be told apart from unreadable
             * text.
             */
            public int getKcSlWithInt(){
                int count = 0;
                try {
                    count = Integer.parseInt(KcSl);
                }catch (Exception e){

                }
                return count;
            }

            public int getZbz() {
                return Zbz;
            }

            public String getYxq() {
                return Yxq;
            }

            public String getDw() {
                return Dw;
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
        }
    }
}
