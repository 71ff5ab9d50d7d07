/*
 * Holds a response with an integer Code and a String Error. Its Data part gathers four lists,
 * AdList, ZgList, SelfList and HdList, each with its own entry type, plus two integer counters,
 * Past and Unread. Callers take getData() and then read each list or counter separately. No method
 * merges, orders or checks them, and each list stays null until its setter runs.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class HomeBean {
    private int Code;
    private DataEntity Data;
    private String Error;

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
        private List<AdListEntity> AdList;
        private List<ZgListEntity> ZgList;
        private List<SelfListEntity> SelfList;
        /**
         * Past and Unread are plain ints that are 0 when unset. Only their setters change them, so
         * they do not follow the sizes of the lists.
         */
        private int Past;
        private int Unread;
        private List<HdListEntity> HdList;

        public List<HdListEntity> getHdList() {
            return HdList;
        }

        /**
         * The parameter is lowercase, so the bare HdList on the left names the field. If the
         * parameter were renamed to HdList, this line would assign the parameter to itself and
         * leave the field unchanged. The same holds for the other setters here that are written
         * without this.
         */
        public void setHdList(List<HdListEntity> hdList) {
            HdList = hdList;
        }

        public int getPast() {
            return Past;
        }

        public void setPast(int past) {
            Past = past;
        }

        public int getUnread() {
            return Unread;
        }

        public void setUnread(int unread) {
            Unread = unread;
        }

        public void setAdList(List<AdListEntity> AdList) {
            this.AdList = AdList;
        }

        public void setZgList(List<ZgListEntity> ZgList) {
            this.ZgList = ZgList;
        }

        public void setSelfList(List<SelfListEntity> SelfList) {
            this.SelfList = SelfList;
        }

        public List<AdListEntity> getAdList() {
            return AdList;
        }

        public List<ZgListEntity> getZgList() {
            return ZgList;
        }

        public List<SelfListEntity> getSelfList() {
            return SelfList;
        }

        /**
         * AdListEntity shares Ypmc, Cdmc, Image and Gg with the other product entries, but it adds
         * an int StockCode and a Link string and has no Dj.
         */
        public static class AdListEntity {
            private String Ypmc;
            private String Cdmc;
            private String Image;
            /**
             * StockCode is an int, so it is 0 when unset and cannot hold leading zeros or letters.
             */
            private int StockCode;
            private String Gg;
            private String Link;

            public String getLink() {
                return Link;
            }

            public void setLink(String link) {
                Link = link;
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

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getImage() {
                return Image;
            }
        }

        /**
         * ZgListEntity and SelfListEntity have the same five fields and accessors but are separate
         * classes. An entry of one cannot be placed in the other's list without copying its
         * fields.
         */
        public static class ZgListEntity {
            private String Ypmc;
            private String Cdmc;
            private String Image;
            /**
             * Dj is a double here, while GeneralPriceBean keeps a field of the same name as a
             * String.
             */
            private double Dj;
            private String Gg;

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getGg() {
                return Gg;
            }

            public double getDj() {
                return Dj;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getImage() {
                return Image;
            }
        }

        /**
         * This class duplicates ZgListEntity, so a field added to one class is not present in the
         * other.
         */
        public static class SelfListEntity {
            private String Ypmc;
            private String Cdmc;
            private String Image;
            private double Dj;
            private String Gg;

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setDj(double Dj) {
                this.Dj = Dj;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public void setCdmc(String Cdmc) {
                this.Cdmc = Cdmc;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getGg() {
                return Gg;
            }

            public double getDj() {
                return Dj;
            }

            public String getYpmc() {
                return Ypmc;
            }

            public String getCdmc() {
                return Cdmc;
            }

            public String getImage() {
                return Image;
            }
        }

        /**
         * HdListEntity holds three strings, a Title with an ImageUrl and a Hyperlink. Like
         * HdList's setter, its setters assign the fields through parameters with different casing.
         */
        public static class HdListEntity {
            private String Hyperlink;
            private String ImageUrl;
            private String Title;

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }

            public String getHyperlink() {
                return Hyperlink;
            }

            public void setHyperlink(String hyperlink) {
                Hyperlink = hyperlink;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }
        }
    }
}
