/*
 * A variant of the action sheet in which each option shows a network-loaded icon beside its text.
 * builder() is overridden only to return this subtype, so that chained calls can reach the
 * icon-taking addSheetItem.
 */
package com.example.medicineserve.view.dialog;

import android.content.Context;

/**
 * 描述:底部弹出的选项列表对话框，每个选项带一个网络图标（如银行标志）
 */
public class ActionSheetDialog1 extends ActionSheetDialog {

    public ActionSheetDialog1(Context context) {
        super(context);
    }

    @Override
    public ActionSheetDialog1 builder() {
        super.builder();
        return this;
    }

    /**
     * 添加选项（图标地址、文字），点击时listener收到的序号从1开始（第一项为1）
     */
    public ActionSheetDialog1 addSheetItem(String imageUrl, String strItem, SheetItemColor color,
                                           OnSheetItemClickListener listener) {
        addItem(imageUrl, strItem, color, listener);
        return this;
    }
}
