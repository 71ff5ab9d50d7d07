/*
 * Carries a list of entries, each holding three strings: GetNo, Geter and GetBank. Unlike most
 * replies here, Error is a String and Data is the list itself, with no wrapper object.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class BankListBean {

    private int Code;
    private String Error;
    private List<DataEntity> Data;

    public int getCode() {
        return Code;
    }

    public String getError() {
        return Error;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public static class DataEntity {

        private String GetNo;
        private String Geter;
        private String GetBank;

        public String getGetNo() {
            return GetNo;
        }

        public String getGeter() {
            return Geter;
        }

        public String getGetBank() {
            return GetBank;
        }
    }
}
