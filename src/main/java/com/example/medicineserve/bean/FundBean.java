/*
 * Holds a response with an integer Code and a String Error. The Data part has four double totals
 * and a list of FundListEntity rows, the same row type FundDetailsBean uses. The totals are stored
 * independently, so nothing here computes Balance from the other amounts or from the rows.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class FundBean {

    private int Code;
    private DataEntity Data;
    private String Error;

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public int getCode() {
        return Code;
    }

    public DataEntity getData() {
        return Data;
    }

    public String getError() {
        return Error;
    }

    public static class DataEntity {
        /**
         * Amounts are binary doubles stored without rounding, so sums of them may show tiny
         * fractional errors; round them before display.
         */
        private double PayAmount;
        private List<FundListEntity> List;

        public void setPayAmount(double PayAmount) {
            this.PayAmount = PayAmount;
        }

        public void setList(List<FundListEntity> List) {
            this.List = List;
        }

        public void setRechargeAmount(double RechargeAmount) {
            this.RechargeAmount = RechargeAmount;
        }

        public void setDebitAmount(double DebitAmount) {
            this.DebitAmount = DebitAmount;
        }

        public void setBalance(double Balance) {
            this.Balance = Balance;
        }

        public double getPayAmount() {
            return PayAmount;
        }

        public List<FundListEntity> getList() {
            return List;
        }

        public double getRechargeAmount() {
            return RechargeAmount;
        }

        public double getDebitAmount() {
            return DebitAmount;
        }

        public double getBalance() {
            return Balance;
        }

        /**
         * These fields are declared after the methods, which has no effect on the accessors above.
         */
        private double RechargeAmount;
        private double DebitAmount;
        private double Balance;
    }
}
