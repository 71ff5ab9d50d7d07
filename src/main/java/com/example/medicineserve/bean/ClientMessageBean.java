package com.example.medicineserve.bean;

/**
 * Holds a response whose Data is a single flat record rather than a list. DataBean keeps dozens of
 * independent fields with plain getters and setters; no method reads one field to compute another,
 * so every value comes out exactly as it was put in. Several names come in pairs, where one name
 * is the other plus Yxq, and each member of a pair is a separate String with nothing tying them
 * together. Unset fields keep Java defaults: null Strings, 0 ints, 0.0 doubles and false booleans.
 */
public class ClientMessageBean {

    private int Code;
    private DataBean Data;
    /**
     * Error is an Object, so using it as text needs a cast or toString, and it is null while
     * unset.
     */
    private Object Error;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object error) {
        Error = error;
    }

    public static class DataBean {
        private String UserName;
        private String TrueName;
        /**
         * Gender is an int, so an unset value reads as 0, the same as an explicit 0; callers
         * cannot tell the two apart from this field alone.
         */
        private int Gender;
        private String Mobile;
        private String Tel;
        private String Email;
        private String Province;
        private String City;
        private String Country;
        private String Address;
        private int GroupId;
        private int CusPayType;
        private int CustomerType;
        private String Company;
        /**
         * Per and CkPer are doubles and, like the other doubles here, are stored with binary
         * rounding. For example, 0.1 plus 0.2 reads back as 0.30000000000000004, not 0.3.
         */
        private double Per;
        private double CkPer;
        /**
         * Zq is an int, so it holds whole numbers only.
         */
        private int Zq;
        private String Remark;
        /**
         * Each PricePer field is an independent double with its own setter. Nothing here relates
         * one rate to another or bounds it to any range.
         */
        private double ThirdPricePer;
        private double JxqPricePer;
        private double BjqxPricePer;
        private double ThirdDrugPricePer;
        /**
         * MinFreeShop and AvgPostage are doubles that default to 0.0 when unset.
         */
        private double MinFreeShop;
        private double AvgPostage;
        private double ZyypPricePer;
        private double HyDsyPricePer;
        private double HyZyypPricePer;
        /**
         * Balance is a double, unlike the float Ywbalance in ClientListBean, so it carries about
         * 15 to 16 significant digits rather than about 7.
         */
        private double Balance;
        /**
         * IsDownloadElectronicInvoice is an int rather than a boolean, so it can hold values other
         * than 0 and 1, and nothing here restricts it.
         */
        private int IsDownloadElectronicInvoice;
        private double OnLinePayDis;
        private int QdTypeId;
        /**
         * YlqxJyBaXkz and YlqxJyBaXkzYxq begin a run of paired Strings, each followed by the same
         * name plus Yxq. The pairs are stored separately, and a setter on one never touches the
         * other.
         */
        private String YlqxJyBaXkz;
        private String YlqxJyBaXkzYxq;
        private String YlqxJyXkz;
        private String YlqxJyXkzYxq;
        private String SpjyXkz;
        private String SpjyXkzYxq;
        private String Yyzz;
        private String YyzzYxq;
        private String Gsp;
        private String GspYxq;
        private String Jyxzk;
        private String JyxzkYxq;
        /**
         * WtsYxq is a String like the other Yxq fields and, like them, is not parsed here.
         */
        private String WtsYxq;
        /**
         * PriceType and ClientType are Strings, while CusPayType, CustomerType, InvoiceType and
         * InvoiceManager are ints. Comparing them needs equals for the Strings and == for the
         * ints.
         */
        private String PriceType;
        private int InvoiceType;
        private int InvoiceManager;
        private String ClientType;
        private String SfzYxq;
        /**
         * SfzLt, XkzLt and YyzzLt are booleans read through is-prefixed getters such as isSfzLt,
         * and they default to false.
         */
        private boolean SfzLt;
        private boolean XkzLt;
        private boolean YyzzLt;
        /**
         * The field itself is named isShouying, so its getter and setter do not share a suffix:
         * isShouying() reads it and setIsShouying writes it.
         */
        private boolean isShouying;
        /**
         * IDCard is a String, so any leading zeros or letters in it are kept exactly as given.
         */
        private String IDCard;

        public String getIDCard() {
            return IDCard;
        }

        public String getSfzYxq() {
            return SfzYxq;
        }

        public boolean isSfzLt() {
            return SfzLt;
        }

        public boolean isXkzLt() {
            return XkzLt;
        }

        public boolean isYyzzLt() {
            return YyzzLt;
        }

        public void setIDCard(String IDCard) {
            this.IDCard = IDCard;
        }

        /**
         * Stores SfzYxq as an unparsed String; it is independent of the SfzLt flag set below.
         */
        public void setSfzYxq(String sfzYxq) {
            SfzYxq = sfzYxq;
        }

        public void setSfzLt(boolean sfzLt) {
            SfzLt = sfzLt;
        }

        public void setXkzLt(boolean xkzLt) {
            XkzLt = xkzLt;
        }

        public void setYyzzLt(boolean yyzzLt) {
            YyzzLt = yyzzLt;
        }

        public double getHyDsyPricePer() {
            return HyDsyPricePer;
        }

        public void setHyDsyPricePer(double hyDsyPricePer) {
            HyDsyPricePer = hyDsyPricePer;
        }

        public double getHyZyypPricePer() {
            return HyZyypPricePer;
        }

        public void setHyZyypPricePer(double hyZyypPricePer) {
            HyZyypPricePer = hyZyypPricePer;
        }

        /**
         * The accessors for the paired document fields follow a different order from the
         * declarations. This order has no effect, since each accessor touches only its own field.
         */
        public String getYlqxJyBaXkz() {
            return YlqxJyBaXkz;
        }

        public void setYlqxJyBaXkz(String ylqxJyBaXkz) {
            YlqxJyBaXkz = ylqxJyBaXkz;
        }

        public String getYlqxJyXkz() {
            return YlqxJyXkz;
        }

        public void setYlqxJyXkz(String ylqxJyXkz) {
            YlqxJyXkz = ylqxJyXkz;
        }

        public String getSpjyXkz() {
            return SpjyXkz;
        }

        public void setSpjyXkz(String spjyXkz) {
            SpjyXkz = spjyXkz;
        }

        public String getYlqxJyBaXkzYxq() {
            return YlqxJyBaXkzYxq;
        }

        public void setYlqxJyBaXkzYxq(String ylqxJyBaXkzYxq) {
            YlqxJyBaXkzYxq = ylqxJyBaXkzYxq;
        }

        public String getYlqxJyXkzYxq() {
            return YlqxJyXkzYxq;
        }

        public void setYlqxJyXkzYxq(String ylqxJyXkzYxq) {
            YlqxJyXkzYxq = ylqxJyXkzYxq;
        }

        public String getSpjyXkzYxq() {
            return SpjyXkzYxq;
        }

        public void setSpjyXkzYxq(String spjyXkzYxq) {
            SpjyXkzYxq = spjyXkzYxq;
        }

        /**
         * Returns the int as stored; nothing converts it to a boolean.
         */
        public int getIsDownloadElectronicInvoice() {
            return IsDownloadElectronicInvoice;
        }

        public void setIsDownloadElectronicInvoice(int isDownloadElectronicInvoice) {
            IsDownloadElectronicInvoice = isDownloadElectronicInvoice;
        }

        public double getOnLinePayDis() {
            return OnLinePayDis;
        }

        public void setOnLinePayDis(double onLinePayDis) {
            OnLinePayDis = onLinePayDis;
        }

        public int getQdTypeId() {
            return QdTypeId;
        }

        public void setQdTypeId(int qdTypeId) {
            QdTypeId = qdTypeId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }

        public int getGender() {
            return Gender;
        }

        public void setGender(int gender) {
            Gender = gender;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String province) {
            Province = province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String city) {
            City = city;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public int getGroupId() {
            return GroupId;
        }

        public void setGroupId(int groupId) {
            GroupId = groupId;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getYyzz() {
            return Yyzz;
        }

        public void setYyzz(String yyzz) {
            Yyzz = yyzz;
        }

        public String getYyzzYxq() {
            return YyzzYxq;
        }

        public void setYyzzYxq(String yyzzYxq) {
            YyzzYxq = yyzzYxq;
        }

        public String getGsp() {
            return Gsp;
        }

        public void setGsp(String gsp) {
            Gsp = gsp;
        }

        public String getGspYxq() {
            return GspYxq;
        }

        public void setGspYxq(String gspYxq) {
            GspYxq = gspYxq;
        }

        public String getJyxzk() {
            return Jyxzk;
        }

        public void setJyxzk(String jyxzk) {
            Jyxzk = jyxzk;
        }

        public String getJyxzkYxq() {
            return JyxzkYxq;
        }

        public void setJyxzkYxq(String jyxzkYxq) {
            JyxzkYxq = jyxzkYxq;
        }

        public String getWtsYxq() {
            return WtsYxq;
        }

        public void setWtsYxq(String wtsYxq) {
            WtsYxq = wtsYxq;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String company) {
            Company = company;
        }

        public double getPer() {
            return Per;
        }

        /**
         * Stores the rate as given. No check keeps it within 0 to 1 or 0 to 100, so either scale
         * is accepted.
         */
        public void setPer(double per) {
            Per = per;
        }

        public double getCkPer() {
            return CkPer;
        }

        public void setCkPer(double ckPer) {
            CkPer = ckPer;
        }

        public String getPriceType() {
            return PriceType;
        }

        public void setPriceType(String priceType) {
            PriceType = priceType;
        }

        public int getCusPayType() {
            return CusPayType;
        }

        /**
         * Accepts any int; nothing here checks it against the ids in ClientPayTypeBean's list.
         */
        public void setCusPayType(int cusPayType) {
            CusPayType = cusPayType;
        }

        public int getCustomerType() {
            return CustomerType;
        }

        /**
         * Accepts any int; like CusPayType, it is not checked against any list here.
         */
        public void setCustomerType(int customerType) {
            CustomerType = customerType;
        }

        public int getZq() {
            return Zq;
        }

        public void setZq(int zq) {
            Zq = zq;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public double getThirdPricePer() {
            return ThirdPricePer;
        }

        public void setThirdPricePer(double thirdPricePer) {
            ThirdPricePer = thirdPricePer;
        }

        public double getJxqPricePer() {
            return JxqPricePer;
        }

        public void setJxqPricePer(double jxqPricePer) {
            JxqPricePer = jxqPricePer;
        }

        public double getBjqxPricePer() {
            return BjqxPricePer;
        }

        public void setBjqxPricePer(double bjqxPricePer) {
            BjqxPricePer = bjqxPricePer;
        }

        public double getThirdDrugPricePer() {
            return ThirdDrugPricePer;
        }

        public void setThirdDrugPricePer(double thirdDrugPricePer) {
            ThirdDrugPricePer = thirdDrugPricePer;
        }

        public double getMinFreeShop() {
            return MinFreeShop;
        }

        /**
         * Stores the value as given, and negative numbers are accepted.
         */
        public void setMinFreeShop(double minFreeShop) {
            MinFreeShop = minFreeShop;
        }

        public double getAvgPostage() {
            return AvgPostage;
        }

        public void setAvgPostage(double avgPostage) {
            AvgPostage = avgPostage;
        }

        public double getZyypPricePer() {
            return ZyypPricePer;
        }

        public void setZyypPricePer(double zyypPricePer) {
            ZyypPricePer = zyypPricePer;
        }

        /**
         * Returns the stored double unchanged; no rounding or scaling happens here.
         */
        public double getBalance() {
            return Balance;
        }

        public void setBalance(double balance) {
            Balance = balance;
        }

        /**
         * Reads the isShouying field; the matching setter is setIsShouying, not setShouying.
         */
        public boolean isShouying() {
            return isShouying;
        }

        public void setIsShouying(boolean isShouying) {
            this.isShouying = isShouying;
        }

        /**
         * InvoiceType and InvoiceManager have no range check in their setters, so negative values
         * are stored as given.
         */
        public int getInvoiceType() {
            return InvoiceType;
        }

        public void setInvoiceType(int invoiceType) {
            InvoiceType = invoiceType;
        }

        public int getInvoiceManager() {
            return InvoiceManager;
        }

        public void setInvoiceManager(int invoiceManager) {
            InvoiceManager = invoiceManager;
        }

        public String getClientType() {
            return ClientType;
        }

        public void setClientType(String clientType) {
            ClientType = clientType;
        }

        /**
         * Declared after the accessors above, these four update flags are still ordinary instance
         * fields. Each defaults to false and changes only through its own setter.
         */
        private boolean updateYyzz;
        private boolean updateJyxk;
        private boolean updateGsp;
        private boolean updateWts;

        public boolean isUpdateYyzz() {
            return updateYyzz;
        }

        public void setUpdateYyzz(boolean updateYyzz) {
            this.updateYyzz = updateYyzz;
        }

        public boolean isUpdateJyxk() {
            return updateJyxk;
        }

        public void setUpdateJyxk(boolean updateJyxk) {
            this.updateJyxk = updateJyxk;
        }

        public boolean isUpdateGsp() {
            return updateGsp;
        }

        public void setUpdateGsp(boolean updateGsp) {
            this.updateGsp = updateGsp;
        }

        public boolean isUpdateWts() {
            return updateWts;
        }

        public void setUpdateWts(boolean updateWts) {
            this.updateWts = updateWts;
        }
    }
}
