/*
 * LitePal model for one merged-order row, holding a position, user name, amount and order id.
 * Extending DataSupport lets instances be saved and queried as table rows, with the private fields
 * stored as columns.
 */
package com.example.medicineserve.db;

import org.litepal.crud.DataSupport;

public class MergeOrderDb extends DataSupport {
    private int Position;// 位置
    private String UserName;// 合并订单的用户名
    private double Amount;// 合并订单的金额
    private int OrderId;// id

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }
}
