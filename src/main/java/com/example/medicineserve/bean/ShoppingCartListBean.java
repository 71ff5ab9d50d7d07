/*
 * Holds a shopping-cart response as a tree. An envelope of Code, Data and Error wraps a DataEntity
 * for the whole cart, which holds a list of BaseListEntity groups, and each group holds its own
 * list of ListEntity lines. Every class is plain state with getters and setters, so no method
 * computes totals: Count and Amount at cart and group level stay exactly as set, and nothing ties
 * them to the lists below. Getters return the stored objects themselves, so edits made through a
 * returned list change the bean.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ShoppingCartListBean {

    /**
     * A primitive int, so it reads 0 when never set, and an absent code can't be told apart from a
     * real 0.
     */
    private int Code;
    /**
     * Null until setData is called, so callers reaching into the cart must check it first.
     */
    private DataEntity Data;
    /**
     * Error is a String in this bean, while several sibling beans type the same part as Object.
     */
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

    /**
     * Cart-wide part holding the customer fields, Count, Amount, PostageAmount and the list of
     * groups; every accessor stores or returns its field unchanged.
     */
    public static class DataEntity {

        private String CustomerName;
        private String CuserId;
        private int Count;
        private double Amount;
        /**
         * A field named List sits beside the java.util.List type. Java keeps them apart because a
         * name in a type position resolves to the type, so the declaration still compiles.
         */
        private List<BaseListEntity> List;
        /**
         * Kept as set and defaulting to 0.0; nothing here sums it from the Postage or cost fields
         * of the groups.
         */
        private double PostageAmount;

        public double getPostageAmount() {
            return PostageAmount;
        }

        public void setPostageAmount(double postageAmount) {
            PostageAmount = postageAmount;
        }

        public void setCustomerName(String CustomerName) {
            this.CustomerName = CustomerName;
        }

        public void setCuserId(String CuserId) {
            this.CuserId = CuserId;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public void setList(List<BaseListEntity> List) {
            this.List = List;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public String getCuserId() {
            return CuserId;
        }

        public int getCount() {
            return Count;
        }

        public double getAmount() {
            return Amount;
        }

        public List<BaseListEntity> getList() {
            // Returns the stored list itself, or null if it was never set; changes made through it
            // reach this bean.
            return List;
        }

        /**
         * One group of lines with its own Count and Amount, the lines in List, the postage and
         * weight values, and the CuserId and CUserName of the group.
         */
        public static class BaseListEntity {

            private int StockCode;
            private String Name;
            private int Count;
            private double Amount;
            private List<ListEntity> List;
            /**
             * MinFree and Postage are boxed Float, so unlike the double fields they read null when
             * absent. Unboxing them into a float without a check throws NullPointerException.
             */
            private Float MinFree;
            private Float Postage;
            /**
             * These doubles read 0.0 when never set, so a missing weight or cost can't be told
             * apart from a real zero.
             */
            private double FirstWeight;
            private double AddedWeight;
            private double FirstCost;
            private double AddedCost;
            private double PackageMaxWeight;
            private double AllWeight;
            /**
             * A plain int code defaulting to 0; the class attaches no meaning to its values.
             */
            private int PostageType;
            /**
             * Held as a String here and in DataEntity, while ThirdLicenseBean keeps CUserId as an
             * int.
             */
            private String CuserId;
            private String CUserName;
            //邮费说明
            private String PostageInfo;
            //最低起订金额提示
            private String MinOrderAmountInfo;

            public String getPostageInfo() {
                return PostageInfo;
            }

            public void setPostageInfo(String postageInfo) {
                PostageInfo = postageInfo;
            }

            public String getMinOrderAmountInfo() {
                return MinOrderAmountInfo;
            }

            public void setMinOrderAmountInfo(String minOrderAmountInfo) {
                MinOrderAmountInfo = minOrderAmountInfo;
            }

            public int getPostageType() {
                return PostageType;
            }

            public void setPostageType(int postageType) {
                PostageType = postageType;
            }

            public double getFirstWeight() {
                return FirstWeight;//首重重量
            }

            public void setFirstWeight(double firstWeight) {
                FirstWeight = firstWeight;
            }

            public double getAddedWeight() {
                return AddedWeight;//续重重量
            }

            public void setAddedWeight(double addedWeight) {
                AddedWeight = addedWeight;
            }

            public double getFirstCost() {
                return FirstCost;//首重运费
            }

            public void setFirstCost(double firstCost) {
                FirstCost = firstCost;
            }

            public double getAddedCost() {
                return AddedCost;//续重运费
            }

            public void setAddedCost(double addedCost) {
                AddedCost = addedCost;
            }

            public double getPackageMaxWeight() {
                return PackageMaxWeight;   //封顶重量
            }

            public void setPackageMaxWeight(double packageMaxWeight) {
                PackageMaxWeight = packageMaxWeight;
            }

            public double getAllWeight() {
                return AllWeight;       //重量总值
            }

            public void setAllWeight(double allWeight) {
                AllWeight = allWeight;
            }

            public String getCUserName() {
                return CUserName;
            }

            public void setCUserName(String CUserName) {
                this.CUserName = CUserName;
            }

            public String getCuserId() {
                return CuserId;
            }

            public void setCuserId(String cuserId) {
                CuserId = cuserId;
            }

            /**
             * Starts true for each new group, unlike the line-level NoSelect in ListEntity, which
             * starts false; isNoSelect and setNoSelect read and write it unchanged.
             */
            private boolean NoSelect = true;

            public boolean isNoSelect() {
                return NoSelect;
            }

            public void setNoSelect(boolean noSelect) {
                NoSelect = noSelect;
            }

            public Float getMinFree() {
                return MinFree;
            }

            public void setMinFree(Float minFree) {
                MinFree = minFree;
            }

            public Float getPostage() {
                return Postage;
            }

            public void setPostage(Float postage) {
                Postage = postage;
            }

            public int getStockCode() {
                return StockCode;
            }

            public void setStockCode(int stockCode) {
                StockCode = stockCode;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public void setList(List<ListEntity> List) {
                this.List = List;
            }

            public String getName() {
                return Name;
            }

            public int getCount() {
                return Count;
            }

            public double getAmount() {
                return Amount;
            }

            public List<ListEntity> getList() {
                return List;
            }

            /**
             * One cart line. Each short-named field is a plain value copied in and out by its
             * accessors, with no range or format check.
             */
            public static class ListEntity {

                private String DrugId;
                private String Ypmc;
                private String Cdmc;
                private String Gg;
                private int Sl;
                private double Dj;
                private String Ph;
                /**
                 * Int fields such as Ck, Zbz, Bz and KcSl read 0 when never set, and String fields
                 * such as Ph and Yxq read null.
                 */
                private int Ck;
                private int Zbz;
                private int Bz;
                private String Yxq;
                private int KcSl;
                private String State;
                private String Remark;
                private String Image;
                /**
                 * Starts false, so isSelect() returns false for a new line until setSelect(true)
                 * is called.
                 */
                private boolean NoSelect;
                //减数量按钮状态 true可点击，false不可点击
                private boolean isDisplay = false;
                /**
                 * Defaults to 0.0; the group's AllWeight is a separate stored value and is not
                 * summed from these.
                 */
                private double Weight;
                private boolean IsNearly; //  是否近效期
                /**
                 * 商品最小订购量
                 */
                private int MinBuyNum;
                //有折扣则为折扣价,否则为原单价
                private double Ydj;
                //单位
                private String Dw;
                //零售价
                private double Lsj;
                //是否库存中，0在库外仓，1在库本仓，2不在库中
                private int IsKc;

                /**
                 * Returns the raw code; values outside those listed on the field are stored and
                 * returned unchanged.
                 */
                public int getIsKc() {
                    return IsKc;
                }

                public void setIsKc(int isKc) {
                    IsKc = isKc;
                }

                /**
                 * Returns the Dj field as a double, the same value getDj() gives; if Dj was never
                 * set it returns 0.0.
                 */
                public double getDjWithDouble() {
                    double aDouble = 0.d;
                    try {
                        aDouble = Dj;
                    } catch (Exception e) {
                    }
                    return aDouble;
                }

                public double getWeight() {
                    return Weight;
                }

                public void setWeight(double weight) {
                    Weight = weight;
                }

                /**
                 * The accessors isNearly and setNearly drop the Is from the field name IsNearly.
                 */
                public boolean isNearly() {
                    return IsNearly;
                }

                public void setNearly(boolean nearly) {
                    IsNearly = nearly;
                }

                public int getMinBuyNum() {
                    return MinBuyNum;
                }

                public void setMinBuyNum(int minBuyNum) {
                    MinBuyNum = minBuyNum;
                }

                public double getYdj() {
                    return Ydj;
                }

                public void setYdj(double ydj) {
                    Ydj = ydj;
                }

                public String getDw() {
                    return Dw;
                }

                public void setDw(String dw) {
                    Dw = dw;
                }

                public double getLsj() {
                    return Lsj;
                }

                public void setLsj(double lsj) {
                    Lsj = lsj;
                }

                /**
                 * Reads NoSelect directly, not its negation: after setSelect(true), isSelect() and
                 * the field are both true.
                 */
                public boolean isSelect() {
                    return NoSelect;
                }

                public void setSelect(boolean select) {
                    NoSelect = select;
                }

                /**
                 * Returns the isDisplay field, which setDisplay writes; a new line reads false.
                 */
                public boolean isDisplay() {
                    return isDisplay;
                }

                public void setDisplay(boolean display) {
                    isDisplay = display;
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

                /**
                 * No range check is made, so zero or negative values are stored as given.
                 */
                public void setSl(int Sl) {
                    this.Sl = Sl;
                }

                /**
                 * Stored as given; the class does not derive Ydj or Lsj from it or check them
                 * against it.
                 */
                public void setDj(double Dj) {
                    this.Dj = Dj;
                }

                public void setPh(String Ph) {
                    this.Ph = Ph;
                }

                public void setCk(int Ck) {
                    this.Ck = Ck;
                }

                public void setZbz(int Zbz) {
                    this.Zbz = Zbz;
                }

                public void setBz(int Bz) {
                    this.Bz = Bz;
                }

                public void setYxq(String Yxq) {
                    this.Yxq = Yxq;
                }

                public void setKcSl(int KcSl) {
                    this.KcSl = KcSl;
                }

                public void setState(String State) {
                    this.State = State;
                }

                public void setRemark(String Remark) {
                    this.Remark = Remark;
                }

                public void setImage(String Image) {
                    this.Image = Image;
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

                public int getSl() {
                    return Sl;
                }

                public double getDj() {
                    return Dj;
                }

                public String getPh() {
                    return Ph;
                }

                public int getCk() {
                    return Ck;
                }

                public int getZbz() {
                    return Zbz;
                }

                public int getBz() {
                    return Bz;
                }

                public String getYxq() {
                    return Yxq;
                }

                public int getKcSl() {
                    return KcSl;
                }

                public String getState() {
                    return State;
                }

                public String getRemark() {
                    return Remark;
                }

                public String getImage() {
                    return Image;
                }
            }
        }
    }
}
