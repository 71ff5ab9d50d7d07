/*
 * Nests Code, a String Error and Data. Data holds the waybill number, the courier name, a fallback
 * Message and a list of tracking entries, each with a time and a description, all read through
 * getters.
 */
package com.example.medicineserve.bean;

import java.util.List;

/**
 * Answer of Order.ashx GetShipmentInfo: one shipment's number, courier and tracking entries
 * (newest first).
 */
public class LogisticsBean {

    private int Code;
    private String Error;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public String getError() {
        return Error;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {

        /** 运单号 */
        private String ShipmentId;
        /** 快递公司 */
        private String Shipmentname;
        /** 没有物流信息时的提示 */
        private String Message;
        /**
         * Null until set, so check it before iterating.
         */
        private List<ListBean> List;

        public String getShipmentId() {
            return ShipmentId;
        }

        public String getShipmentname() {
            return Shipmentname;
        }

        public String getMessage() {
            return Message;
        }

        public List<ListBean> getList() {
            return List;
        }

        public static class ListBean {

            /** 时间 */
            private String Time;
            /** 描述，其中可含快递员电话 */
            private String Desc;

            /**
             * Time is kept as the reply's text; nothing here parses it or reorders entries, so the
             * order is whatever the reply gives.
             */
            public String getTime() {
                return Time;
            }

            public String getDesc() {
                return Desc;
            }
        }
    }
}
