/*
 * A centered dialog with a title, a line showing the chosen customer, a button for picking one, an
 * update-prices checkbox and two buttons. builder() creates the views and the Dialog and must run
 * first. The select button, the checkbox and the left button pass their listeners straight through
 * and never close the dialog, so the caller decides when to call dismiss(). Only the right button
 * closes the dialog itself, after its listener runs.
 */
package com.example.medicineserve.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;

/**
 * 描述:购物车复制 自定义对话框（选择目标客户、是否更新价格）
 */
public class AlertDialogCopy {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    /**
     * Shows the customer name passed to setSelect.
     */
    private TextView txt_select;
    private Button btn_select;
    private CheckBox checkbox_update;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;

    public AlertDialogCopy(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here.
     */
    public AlertDialogCopy builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_copy, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_select = (TextView) view.findViewById(R.id.txt_select);
        btn_select = (Button) view.findViewById(R.id.btn_select);
        checkbox_update = (CheckBox) view.findViewById(R.id.checkbox_update);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialogCopy setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    /**
     * 显示选中的客户
     */
    public AlertDialogCopy setSelect(String name) {
        txt_select.setText(name);
        return this;
    }

    /**
     * 选择客户按钮（不关闭对话框）
     */
    public AlertDialogCopy setSelectListener(View.OnClickListener listener) {
        // The listener is attached directly, so a tap does not close the dialog. The caller can
        // run a picker and report the choice with setSelect.
        btn_select.setOnClickListener(listener);
        return this;
    }

    /**
     * 是否更新价格
     */
    public AlertDialogCopy setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        // The checkbox state reaches the caller only through this listener; the class keeps no
        // copy of it.
        checkbox_update.setOnCheckedChangeListener(listener);
        return this;
    }

    public AlertDialogCopy setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogCopy setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 左边按钮（调用方用作“确定”）：不关闭对话框，由listener校验后调用dismiss()
     */
    public AlertDialogCopy setNegativeButton(String text, View.OnClickListener listener) {
        // There is no default label and no wrapper: the text is used as given, and the dialog
        // stays open after a tap, leaving the listener to call dismiss().
        btn_neg.setText(text);
        btn_neg.setOnClickListener(listener);
        return this;
    }

    /**
     * 右边按钮（调用方用作“取消”）：先调用listener，再关闭对话框
     */
    public AlertDialogCopy setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the dialog closes.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closes the dialog from caller code, which the left button needs because it never closes the
     * dialog itself.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
