/*
 * A variant of AlertDialog1 whose input field accepts decimal numbers. builder() is overridden to
 * set that input type and to return this subtype for chaining.
 */
package com.example.medicineserve.view.dialog;

import android.content.Context;
import android.text.InputType;

/**
 * 描述:数字输入 自定义对话框（区间调价的结束价格、加价率），与AlertDialog1相同
 */
public class AlertDialog4 extends AlertDialog1 {

    public AlertDialog4(Context context) {
        super(context);
    }

    @Override
    public AlertDialog4 builder() {
        super.builder();
        // 输入的是价格或比率，调用方用Double.parseDouble解析
        edit_other_msg.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return this;
    }
}
