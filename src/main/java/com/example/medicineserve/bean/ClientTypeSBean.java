/*
 * Holds a response whose Data wraps a list of ListBean entries, each pairing an int ClientTypeId
 * with a String ClientType. ClientTypeBean's entries use Id and Name under CustomerTypeList, while
 * this class keys its list as List, so the two classes are not interchangeable. Error is an
 * Object.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ClientTypeSBean {

    private int Code;
    private DataBean Data;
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
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            List = list;
        }

        public static class ListBean {
            /**
             * An unset ClientTypeId reads as 0, the same as a real id of 0.
             */
            private int ClientTypeId;
            private String ClientType;

            public int getClientTypeId() {
                return ClientTypeId;
            }

            public void setClientTypeId(int clientTypeId) {
                ClientTypeId = clientTypeId;
            }

            public String getClientType() {
                return ClientType;
            }

            public void setClientType(String clientType) {
                ClientType = clientType;
            }
        }
    }
}
