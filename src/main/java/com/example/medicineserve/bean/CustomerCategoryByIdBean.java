/*
 * Models a response that returns a single DataBean record: its Id, Sid, Code, Name, Description
 * and AddTime, a set of double fields named with a PricePer suffix, MinFreeShop, AvgPostage and an
 * int invoice flag. Error is typed Object here rather than String, so callers must check its type
 * before treating it as text. Each accessor only stores or returns its field, and nothing here
 * combines the PricePer values.
 */
package com.example.medicineserve.bean;

public class CustomerCategoryByIdBean {

    /**
     * Data : {"Code":"1425553530","Sid":645,"Name":"离退休","Description":"","AddTime":"2018-03-05T10:45:30.063","PricePer":100,"CkPricePer":0,"ThirdPricePer":0,"JxqPricePer":95,"BjqxPricePer":95,"ZyypPricePer":100,"MinFreeShop":0,"AvgPostage":0,"Id":1775}
     * Code : 1
     * Error : null
     */

    private DataBean Data;
    private int Code;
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

    /**
     * setError accepts any Object, so a structured error value is stored as it is, without
     * conversion.
     */
    public void setError(Object Error) {
        this.Error = Error;
    }

    /**
     * Two fields are named Code. The wrapper's Code is an int, while DataBean.Code is a String, so
     * the sample value 1425553530 is kept as text and leading zeros would survive.
     */
    public static class DataBean {
        /**
         * Id : 17752
         * Code : 1425553530
         * Sid : 645
         * Name : 离退休
         * Description :
         * AddTime : 2018-03-05T10:45:30.063
         * PricePer : 100.0
         * CkPricePer : 0.0
         * ThirdDrugPricePer:0.2
         * ThirdPricePer : 0.0
         * JxqPricePer : 95.0
         * BjqxPricePer : 95.0
         * ZyypPricePer : 100.0
         * HyDsyPricePer:1.0
         * HyZyypPricePer:1.0
         * MinFreeShop : 0.0
         * AvgPostage : 0.0
         * isDownloadElectronicInvoice:0
         */

        private int Id;
        private String Code;
        private int Sid;
        private String Name;
        private String Description;
        /**
         * AddTime stays the raw timestamp string. Parsing it is left to callers.
         */
        private String AddTime;
        /**
         * The PricePer doubles do not share one scale in the samples. PricePer shows 100.0 and
         * JxqPricePer 95.0, while HyDsyPricePer shows 1.0 and ThirdDrugPricePer 0.2, so code using
         * them cannot assume a common scale.
         */
        private double PricePer;
        private double CkPricePer;
        private double ThirdDrugPricePer;
        private double ThirdPricePer;
        private double JxqPricePer;
        private double BjqxPricePer;
        private double ZyypPricePer;
        /**
         * MinFreeShop and AvgPostage are both 0.0 in the samples, which is also the value of an
         * unset double. A zero therefore cannot tell a missing value from a real zero.
         */
        private double MinFreeShop;
        private double AvgPostage;
        private double HyDsyPricePer;
        private double HyZyypPricePer;
        /**
         * Only this flag's name starts with a lower-case letter, and its accessors are
         * getIsDownloadElectronicInvoice and setIsDownloadElectronicInvoice. It is an int that
         * reads 0 in the sample and 0 when unset.
         */
        private int isDownloadElectronicInvoice;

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

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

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

        public void setThirdDrugPricePer(double thirdDrugPricePer) {
            ThirdDrugPricePer = thirdDrugPricePer;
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

        public int getIsDownloadElectronicInvoice() {
            return isDownloadElectronicInvoice;
        }

        public void setIsDownloadElectronicInvoice(int isDownloadElectronicInvoice) {
            this.isDownloadElectronicInvoice = isDownloadElectronicInvoice;
        }
    }
}
