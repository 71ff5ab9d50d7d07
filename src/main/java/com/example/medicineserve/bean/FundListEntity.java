/*
 * Describes one row shared by FundBean and FundDetailsBean: a FinanceTypeName, a Time string, a
 * double Money amount and an OrderId string, each set and read with no checks.
 */
package com.example.medicineserve.bean;

public class FundListEntity {

    private String FinanceTypeName;
    private String Time;
    /**
     * Money is 0.0 when it was never set.
     */
    private double Money;
    private String OrderId;

    public void setMoney(double Money) {
        this.Money = Money;
    }

    public void setFinanceTypeName(String FinanceTypeName) {
        this.FinanceTypeName = FinanceTypeName;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public double getMoney() {
        return Money;
    }

    public String getFinanceTypeName() {
        return FinanceTypeName;
    }

    public String getTime() {
        return Time;
    }

    public String getOrderId() {
        return OrderId;
    }

}
