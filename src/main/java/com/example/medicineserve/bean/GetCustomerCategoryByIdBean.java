/*
 * Holds one category returned with an integer Code and an Error of any type. The Data part carries
 * the ids, a Code, Name, Description and AddTime, together with a set of double rates and two
 * amounts, MinFreeShop and AvgPostage. Every accessor only stores or returns its field, so any
 * arithmetic with the rates happens in the callers.
 */
package com.example.medicineserve.bean;

public class GetCustomerCategoryByIdBean {

    /**
     * This outer Code is an int, while DataBean has its own String field also named Code, so
     * getCode() and getData().getCode() return different things.
     */
    private int Code;
    private DataBean Data;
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

    public static class DataBean {
        /**
         * Id and Sid are both ints, and nothing here enforces any relation between them. Each is 0
         * when never set.
         */
        private int Id;
        private String Code;
        private int Sid;
        private String Name;
        private String Description;
        /**
         * AddTime is kept as an unparsed string.
         */
        private String AddTime;
        /**
         * Each PricePer field is an independent double that is 0.0 when never set, so a missing
         * rate cannot be told apart from a rate of zero.
         */
        private double PricePer;
        private double CkPricePer;
        private double ThirdDrugPricePer;
        private double ThirdPricePer;
        private double JxqPricePer;
        private double BjqxPricePer;
        private double ZyypPricePer;
        /**
         * MinFreeShop and AvgPostage are plain doubles with no range check, so negative values are
         * stored as given.
         */
        private double MinFreeShop;
        private double AvgPostage;
        /**
         * These two rates are declared last, while their accessors come first; the order of
         * declaration has no effect on behavior.
         */
        private double HyDsyPricePer;
        private double HyZyypPricePer;

        public double getHyDsyPricePer() {
            return HyDsyPricePer;
        }

        public void setHyDsyPricePer(double HyDsyPricePer) {
            this.HyDsyPricePer = HyDsyPricePer;
        }

        public double getHyZyypPricePer() {
            return HyZyypPricePer;
        }

        public void setHyZyypPricePer(double HyZyypPricePer) {
            this.HyZyypPricePer = HyZyypPricePer;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        /**
         * Returns the category's String Code, not the outer response's integer Code.
         */
        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public int getSid() {
            return Sid;
        }

        public void setSid(int Sid) {
            this.Sid = Sid;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public double getPricePer() {
            return PricePer;
        }

        public void setPricePer(double PricePer) {
            this.PricePer = PricePer;
        }

        public double getCkPricePer() {
            return CkPricePer;
        }

        public void setCkPricePer(double CkPricePer) {
            this.CkPricePer = CkPricePer;
        }

        public double getThirdDrugPricePer() {
            return ThirdDrugPricePer;
        }

        public void setThirdDrugPricePer(double ThirdDrugPricePer) {
            this.ThirdDrugPricePer = ThirdDrugPricePer;
        }

        public double getThirdPricePer() {
            return ThirdPricePer;
        }

        public void setThirdPricePer(double ThirdPricePer) {
            this.ThirdPricePer = ThirdPricePer;
        }

        public double getJxqPricePer() {
            return JxqPricePer;
        }

        public void setJxqPricePer(double JxqPricePer) {
            this.JxqPricePer = JxqPricePer;
        }

        public double getBjqxPricePer() {
            return BjqxPricePer;
        }

        public void setBjqxPricePer(double BjqxPricePer) {
            this.BjqxPricePer = BjqxPricePer;
        }

        public double getZyypPricePer() {
            return ZyypPricePer;
        }

        public void setZyypPricePer(double ZyypPricePer) {
            this.ZyypPricePer = ZyypPricePer;
        }

        public double getMinFreeShop() {
            return MinFreeShop;
        }

        public void setMinFreeShop(double MinFreeShop) {
            this.MinFreeShop = MinFreeShop;
        }

        public double getAvgPostage() {
            return AvgPostage;
        }

        public void setAvgPostage(double AvgPostage) {
            this.AvgPostage = AvgPostage;
        }
    }
}
