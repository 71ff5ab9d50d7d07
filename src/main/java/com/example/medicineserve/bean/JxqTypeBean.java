/*
 * Nests Code, an untyped Error and Data, whose List holds validity-period types as an int Id and a
 * display Name; each level has a getter and a setter.
 */
package com.example.medicineserve.bean;

import java.util.List;

/**
 * GetYxqType（效期类型）的返回：Data.List 每项 Id（0 小于6个月，1 6-12个月，2 12个月以上）和名称 Name
 */
public class JxqTypeBean {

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
         * Null until set, so callers should check it before iterating.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            /**
             * An int that reads as 0 when never set, which is the same value as the first type
             * listed above.
             */
            private int Id;
            private String Name;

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
        }
    }
}
