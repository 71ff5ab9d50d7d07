/*
 * Holds a response whose Data wraps CusPayTypeList, a list of entries each pairing an int Id with
 * a String Name. Setters store references as given and getters return them, so an unset Data or
 * list reads back as null, and callers must check it before iterating.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ClientPayTypeBean {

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
        private List<CusPayTypeListEntity> CusPayTypeList;

        public void setCusPayTypeList(List<CusPayTypeListEntity> CusPayTypeList) {
            this.CusPayTypeList = CusPayTypeList;
        }

        public List<CusPayTypeListEntity> getCusPayTypeList() {
            return CusPayTypeList;
        }

        public static class CusPayTypeListEntity {
            /**
             * An unset Id reads as 0, the same as a real id of 0; nothing here checks that ids are
             * unique across the list.
             */
            private int Id;
            private String Name;

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
