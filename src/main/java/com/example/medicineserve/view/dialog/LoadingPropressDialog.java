/*
 * A Dialog that shows the dialog_loading layout in the AlertDialogStyle theme and stays open when
 * the user taps outside it.
 */
package com.example.medicineserve.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.example.medicineserve.R;

/**
 * 加载中对话框
 */
public class LoadingPropressDialog extends Dialog {

    public LoadingPropressDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
