/*
 * Holds one order-detail response: a status code, an error value and a payload. The payload is
 * split into contact details, a list of line items, and a block of order figures and flags. Every
 * class here is a plain holder whose getters return exactly what the setters stored, with no
 * checks, copying or derived values, so whatever fills these objects decides what they contain.
 * Unset fields keep Java defaults: false for booleans, 0 for numbers and null for strings, lists
 * and nested objects. A reader therefore has to null-check Data, OrderInfo, ContacterInfo and the
 * lists before walking into them.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class OrderDerdetailBean {

    /**
     * Stays 0 when no code was set, so 0 can't be told apart from an explicit 0.
     */
    private int Code;
    private DataBean Data;
    /**
     * Typed Object, so it holds whatever value it is given (text, a map or null); in the sibling
     * beans the same slot is a String.
     */
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object Error) {
        this.Error = Error;
    }

    /**
     * Payload of the response. Its boolean flags read false whenever they were never set, so a
     * missing flag and an explicit false look the same to callers.
     */
    public static class DataBean {

        private ContacterInfoBean ContacterInfo;
        /**
         * A String here, while OrderInfoBean.ReturnAmount is a double under the same name; parse
         * this one before any arithmetic and don't mix the two up.
         */
        private String ReturnAmount;
        private boolean SkBtnShow;
        /**
         * Stored independently of List; nothing keeps it equal to List.size(), so don't use one in
         * place of the other.
         */
        private int Count;
        /**
         * The field shares its name with the imported type; Java resolves the two by context, so
         * inside this class `List` used as a value means this field.
         */
        private List<ListBean> List;
        private OrderInfoBean OrderInfo;
        private boolean WlfBtnShow;// 物流费 有没有 修改
        private boolean WlShow;// 判断 该 物流费 是否 进行展示
        private boolean IsReturnMoney; //是否展示 退款说明和 实退金额  修改  只看  我们是否退了 钱

        /**
         * Set independently of NoPayRemark; nothing here requires a remark when this flag is true,
         * so the remark may be null.
         */
        private boolean IsPayDisPlay;
        private String NoPayRemark;//未支付原因

        /**
         * @return 是否不支持支付
         */
        public boolean isIsPayDisPlay() {
            return IsPayDisPlay;
        }

        public void setIsPayDisPlay(boolean isPayDisPlay) {
            IsPayDisPlay = isPayDisPlay;
        }

        /**
         * @return 不支持支付的原因
         */
        public String getNoPayRemark() {
            return NoPayRemark;
        }

        public void setNoPayRemark(String noPayRemark) {
            NoPayRemark = noPayRemark;
        }
        /**
         * @return 是否展示 退款说明 /实退底下的金额
         **/
        public boolean isIsReturnMoney() {
            return IsReturnMoney;
        }

        public void setIsReturnMoney(boolean isReturnMoney) {
            IsReturnMoney = isReturnMoney;
        }
        // 退款说明
        private String TxtReturnMoney;

        public String getTxtReturnMoney() {
            return TxtReturnMoney;
        }

        public void setTxtReturnMoney(String txtReturnMoney) {
            TxtReturnMoney = txtReturnMoney;
        }

        public boolean isWlShow() {
            return WlShow;
        }

        public void setWlShow(boolean wlShow) {
            WlShow = wlShow;
        }

        public boolean isWlfBtnShow() {
            return WlfBtnShow;
        }

        public void setWlfBtnShow(boolean wlfBtnShow) {
            WlfBtnShow = wlfBtnShow;
        }

        public OrderInfoBean getOrderInfo() {
            return OrderInfo;
        }

        public void setOrderInfo(OrderInfoBean OrderInfo) {
            this.OrderInfo = OrderInfo;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }
        /**
         * Returns the string as stored, with no formatting or parsing, and null if never set.
         */
        public String getReturnAmount() {
            return ReturnAmount;
        }

        public void setReturnAmount(String ReturnAmount) {
            this.ReturnAmount = ReturnAmount;
        }

        public boolean isSkBtnShow() {
            return SkBtnShow;
        }

        public void setSkBtnShow(boolean SkBtnShow) {
            this.SkBtnShow = SkBtnShow;
        }

        public ContacterInfoBean getContacterInfo() {
            return ContacterInfo;
        }

        public void setContacterInfo(ContacterInfoBean ContacterInfo) {
            this.ContacterInfo = ContacterInfo;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes a caller makes show up in
         * this object; it is null if never set.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Every field is a String except YwRemark, and all are null until set.
         */
        public static class ContacterInfoBean {

            private String Address;
            /**
             * Spelled Comnapy here and in getComnapy/setComnapy; a rename has to change all three
             * together.
             */
            private String Comnapy;
            private String Contacter;
            private String Mobile;
            private String Email;
            private String Remark;
            /**
             * Typed Object unlike Remark, so callers must cast or call toString, after checking
             * for null.
             */
            private Object YwRemark;
            private String ZipCode;

            public String getComnapy() {
                return Comnapy;
            }

            public void setComnapy(String Comnapy) {
                this.Comnapy = Comnapy;
            }

            public String getContacter() {
                return Contacter;
            }

            public void setContacter(String Contacter) {
                this.Contacter = Contacter;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getZipCode() {
                return ZipCode;
            }

            public void setZipCode(String ZipCode) {
                this.ZipCode = ZipCode;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmail(String Email) {
                this.Email = Email;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public Object getYwRemark() {
                return YwRemark;
            }

            public void setYwRemark(Object YwRemark) {
                this.YwRemark = YwRemark;
            }
        }

        /**
         * Each line item here carries only a name and an image; prices and quantities are not part
         * of this view.
         */
        public static class ListBean {

            private String Image;
            private String Ypmc;

            public String getYpmc() {
                return Ypmc;
            }

            public void setYpmc(String Ypmc) {
                this.Ypmc = Ypmc;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }
        }

        /**
         * Money values are doubles, except Profit and PurchaseCost, which are Strings; flags
         * default to false.
         */
        public static class OrderInfoBean {

            /**
             * No amount is derived from another. For example, with Amount 100.0, DiscountAmount
             * 10.0 and Postage 5.0, getPayAmount still returns whatever PayAmount was set to, not
             * 95.0.
             */
            private double Amount;
            private String BuyTime;
            private boolean IsCanCancel;
            private boolean FaSongShow;//发送 确认收货/单据按钮 是否弹出
            private boolean ChuliShow;//发送 异常处理 按钮 是否弹出
            private double DiscountAmount;
            /**
             * An int id; it reads 0 when absent.
             */
            private int OrderId;
            private String OrderStatus;
            private double PayAmount;
            private String PayStatus;
            private double Postage;
            /**
             * Strings, unlike the neighbouring double amounts, so they need parsing before
             * arithmetic and may be null.
             */
            private String Profit;
            private String PurchaseCost;
            private String Remark;
            private double ReturnAmount;
            private String Supplier;
            private Object YwRemark;
            private List<String> Dzfp;//电子发票
            /**
             * Declared List<?>, so elements can only be read as Object and need casting; the
             * setter accepts a list of any element type.
             */
            private List<?> ExpressNumberList;
            private String OrderStatusColor;

            /**
             * Returns the stored list itself, null if never set.
             */
            public List<String> getDzfp() {
                return Dzfp;
            }

            public void setDzfp(List<String> dzfp) {
                Dzfp = dzfp;
            }

            public int getOrderId() {
                return OrderId;
            }

            public void setOrderId(int OrderId) {
                this.OrderId = OrderId;
            }

            public String getSupplier() {
                return Supplier;
            }

            public void setSupplier(String Supplier) {
                this.Supplier = Supplier;
            }

            public String getBuyTime() {
                return BuyTime;
            }

            public void setBuyTime(String BuyTime) {
                this.BuyTime = BuyTime;
            }

            public String getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(String OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public String getOrderStatusColor() {
                return OrderStatusColor;
            }

            public void setOrderStatusColor(String OrderStatusColor) {
                this.OrderStatusColor = OrderStatusColor;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double Amount) {
                this.Amount = Amount;
            }

            public double getPayAmount() {
                return PayAmount;
            }

            public void setPayAmount(double PayAmount) {
                this.PayAmount = PayAmount;
            }

            public double getPostage() {
                return Postage;
            }

            public void setPostage(double Postage) {
                this.Postage = Postage;
            }

            public double getReturnAmount() {
                return ReturnAmount;
            }

            public void setReturnAmount(double ReturnAmount) {
                this.ReturnAmount = ReturnAmount;
            }

            public double getDiscountAmount() {
                return DiscountAmount;
            }

            public void setDiscountAmount(double DiscountAmount) {
                this.DiscountAmount = DiscountAmount;
            }

            public String getPayStatus() {
                return PayStatus;
            }

            public void setPayStatus(String PayStatus) {
                this.PayStatus = PayStatus;
            }

            /**
             * Returns LogisticName, which is null until setLogisticName is called.
             */
            public String getLogisticName() {
                return LogisticName;
            }

            public void setLogisticName(String logisticName) {
                LogisticName = logisticName;
            }

            /**
             * Declared after its accessors; placement does not matter to Java.
             */
            private String LogisticName;

            /**
             * Named isIsCanCancel because the field itself starts with Is; it returns false unless
             * set.
             */
            public boolean isIsCanCancel() {
                return IsCanCancel;
            }

            public void setIsCanCancel(boolean IsCanCancel) {
                this.IsCanCancel = IsCanCancel;
            }

            public String getProfit() {
                return Profit;
            }

            public void setProfit(String Profit) {
                this.Profit = Profit;
            }

            public String getPurchaseCost() {
                return PurchaseCost;
            }

            public void setPurchaseCost(String PurchaseCost) {
                this.PurchaseCost = PurchaseCost;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            /**
             * Object, like the contact YwRemark; cast or call toString after a null check.
             */
            public Object getYwRemark() {
                return YwRemark;
            }

            public void setYwRemark(Object YwRemark) {
                this.YwRemark = YwRemark;
            }

            public boolean isFaSongShow() {
                return FaSongShow;
            }

            public void setFaSongShow(boolean faSongShow) {
                FaSongShow = faSongShow;
            }

            public boolean isChuliShow() {
                return ChuliShow;
            }

            public void setChuliShow(boolean chuliShow) {
                ChuliShow = chuliShow;
            }

            /**
             * Returns the stored wildcard list as is.
             */
            public List<?> getExpressNumberList() {
                return ExpressNumberList;
            }

            public void setExpressNumberList(List<?> expressNumberList) {
                ExpressNumberList = expressNumberList;
            }
        }
    }
}
