/*
 * Models a collection-list response: Code, Error and a Data object whose List holds entries made
 * of the strings Gg, CollId, Ypmc, Cdmc and Image. Every accessor only stores or returns its
 * field. Data, List and each entry string therefore stay null until a setter runs, and Code stays
 * 0.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class CollectBean {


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
         * One listed item. The sample leaves Cdmc and Image empty, so callers must handle empty
         * strings as well as null.
         */
        public static class ListEntity {
            /**
             * Gg : 5mg*30s
             * CollId : 700
             * Ypmc : 马来酸依那普利片
             * Cdmc :
             * Image :
             */

            private String Gg;
            /**
             * CollId is kept as a String although the sample value is the number 700. Comparisons
             * against it are therefore text comparisons, in which "700" and "0700" differ.
             */
            private String CollId;
            private String Ypmc;
            private String Cdmc;
            private String Image;

            public void setGg(String Gg) {
                this.Gg = Gg;
            }

            public void setCollId(String CollId) {
                this.CollId = CollId;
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

            public String getCollId() {
                return CollId;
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
    }
}
