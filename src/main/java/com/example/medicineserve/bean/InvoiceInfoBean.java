/*
 * Holds a response made of an int Code, a String Error and a Data payload that bundles an
 * InvoiceMsg string and an IsHasInvoice flag. Data also carries three lists: company entries
 * (CompanyName, InvoiceId), InvoiceS entries (Name, InvoiceId, IsDefault) and type entries (Name,
 * InvoiceTypeId, IsDefault). The lists are stored separately, and nothing here links an entry in
 * one list to an entry in another. Every class only stores and returns what its setters received.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class InvoiceInfoBean {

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
        private String InvoiceMsg;
        private List<InvoiceCompanyEntity> InvoiceCompany;
        private List<InvoiceSEntity> InvoiceS;
        /**
         * Primitive boolean, so it reads false when never set; its getter is isIsHasInvoice, which
         * keeps the Is prefix twice.
         */
        private boolean IsHasInvoice;
        private List<InvoiceTypeEntity> InvoiceType;

        public void setInvoiceMsg(String InvoiceMsg) {
            this.InvoiceMsg = InvoiceMsg;
        }

        public void setInvoiceCompany(List<InvoiceCompanyEntity> InvoiceCompany) {
            this.InvoiceCompany = InvoiceCompany;
        }

        public void setInvoiceS(List<InvoiceSEntity> InvoiceS) {
            this.InvoiceS = InvoiceS;
        }

        public void setIsHasInvoice(boolean IsHasInvoice) {
            this.IsHasInvoice = IsHasInvoice;
        }

        public void setInvoiceType(List<InvoiceTypeEntity> InvoiceType) {
            this.InvoiceType = InvoiceType;
        }

        public String getInvoiceMsg() {
            return InvoiceMsg;
        }

        public List<InvoiceCompanyEntity> getInvoiceCompany() {
            return InvoiceCompany;
        }

        public List<InvoiceSEntity> getInvoiceS() {
            return InvoiceS;
        }

        public boolean isIsHasInvoice() {
            return IsHasInvoice;
        }

        public List<InvoiceTypeEntity> getInvoiceType() {
            return InvoiceType;
        }

        public static class InvoiceCompanyEntity {
            private String CompanyName;
            private int InvoiceId;

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public void setInvoiceId(int InvoiceId) {
                this.InvoiceId = InvoiceId;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public int getInvoiceId() {
                return InvoiceId;
            }
        }

        public static class InvoiceSEntity {
            /**
             * A boxed Boolean, unlike IsHasInvoice, so it stays null until set. Unboxing it into a
             * boolean, as in an if test, throws NullPointerException while it is null.
             */
            private Boolean IsDefault;
            private int InvoiceId;
            private String Name;

            /**
             * Returns the stored Boolean as is, including null; the accessor pair names the
             * property Default while the field is IsDefault.
             */
            public Boolean getDefault() {
                return IsDefault;
            }

            public void setDefault(Boolean aDefault) {
                IsDefault = aDefault;
            }

            public void setInvoiceId(int InvoiceId) {
                this.InvoiceId = InvoiceId;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getInvoiceId() {
                return InvoiceId;
            }

            public String getName() {
                return Name;
            }
        }

        public static class InvoiceTypeEntity {
            /**
             * The same boxed pattern as in InvoiceSEntity: it is null when unset, and
             * Boolean.TRUE.equals(getDefault()) reads that null as false without throwing.
             */
            private Boolean IsDefault;
            private int InvoiceTypeId;
            private String Name;

            public Boolean getDefault() {
                return IsDefault;
            }

            public void setDefault(Boolean aDefault) {
                IsDefault = aDefault;
            }

            public void setInvoiceTypeId(int InvoiceTypeId) {
                this.InvoiceTypeId = InvoiceTypeId;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getInvoiceTypeId() {
                return InvoiceTypeId;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
