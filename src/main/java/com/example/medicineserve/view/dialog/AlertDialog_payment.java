/*
 * Turns AlertDialog3 into a small-amount payment dialog. After super.builder() builds the
 * inherited view and amount field, this builder() adds a title and a tip line, hides the balance
 * row and sets a fixed amount hint. The overridden setters only call the parent and then return
 * this as AlertDialog_payment, so a chain of calls keeps this type and can still reach
 * setTextTitle and setOtherTips.
 */
package com.example.medicineserve.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.medicineserve.R;

/**
 * 描述:小额收款 自定义对话框（标题、账号、公司、提示，输入金额和备注），即不显示余额的AlertDialog3
 */
public class AlertDialog_payment extends AlertDialog3 {

    private TextView txt_title;
    private TextView txt_tips;

    public AlertDialog_payment(Context context) {
        super(context);
    }

    @Override
    public AlertDialog_payment builder() {
        // Must come first, because the inherited view and edit_amount used below are only ready
        // after this call.
        super.builder();
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        view.findViewById(R.id.lin_balance).setVisibility(View.GONE);
        txt_tips = (TextView) view.findViewById(R.id.txt_tips);
        edit_amount.setHint("请输入收款金额");
        return this;
    }

    public AlertDialog_payment setTextTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    @Override
    public AlertDialog_payment setTextName(String name) {
        super.setTextName(name);
        return this;
    }

    @Override
    public AlertDialog_payment setText_company(String company) {
        super.setText_company(company);
        return this;
    }

    /**
     * 设置提示文字（显示在金额输入框上方）
     */
    public AlertDialog_payment setOtherTips(String tips) {
        txt_tips.setText(tips);
        txt_tips.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public AlertDialog_payment setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        return this;
    }

    @Override
    public AlertDialog_payment setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }
}
