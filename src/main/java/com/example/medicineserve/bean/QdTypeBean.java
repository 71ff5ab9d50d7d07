/*
 * Carries an int code, an untyped error and a DataBean that combines a boolean flag with a list of
 * QdTypeListBean entries, each an id, a name and a boolean. Accessors only store or return fields,
 * and nothing here compares entries with one another.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class QdTypeBean {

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
         * Unlike the other fields, this one starts lower-case, and JavaBeans naming maps its
         * getter isIsDisPaly to the property isDisPaly, the same as the field name.
         */
        private boolean isDisPaly;

        private List<QdTypeListBean> QdTypeList;

        public boolean isIsDisPaly() {
            return isDisPaly;
        }

        public void setIsDisPaly(boolean isDisPaly) {
            this.isDisPaly = isDisPaly;
        }

        public List<QdTypeListBean> getQdTypeList() {
            return QdTypeList;
        }

        public void setQdTypeList(List<QdTypeListBean> QdTypeList) {
            this.QdTypeList = QdTypeList;
        }

        public static class QdTypeListBean {
            private int Id;
            private String Name;
            private boolean IsDefaultSelect;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public boolean isIsDefaultSelect() {
                return IsDefaultSelect;
            }

            /**
             * The parameter differs from the field only in the case of its first letter, so the
             * bare IsDefaultSelect on the left is the field.
             */
            public void setIsDefaultSelect(boolean isDefaultSelect) {
                IsDefaultSelect = isDefaultSelect;
            }
        }
    }
}
