/*
 * A loading Dialog built from dialog_loading1, whose message text setTitle can change.
 */
package com.example.medicineserve.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.medicineserve.R;

/**
 * 带提示文字的加载中对话框
 */
public class LoadingPropressDialog1 extends Dialog {

    private TextView txt_msg;

    public LoadingPropressDialog1(Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_loading1);
        setCanceledOnTouchOutside(false);
        // Looked up after setContentView, because the dialog holds no views before that call.
        txt_msg = (TextView) findViewById(R.id.txt_msg);
    }

    /**
     * 设置提示文字
     */
    public LoadingPropressDialog1 setTitle(String msg) {
        txt_msg.setText(msg);
        return this;
    }
}
