/*
 * Builder-style wrapper around a non-cancelable Dialog that shows a version string, a message and
 * two buttons whose listeners the caller supplies. After construction, builder() inflates the
 * layout, finds the views and creates the dialog. The setters then fill those views in before
 * show(), and closing is left to dismiss().
 */
package com.example.medicineserve.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;

/**
 * 描述:版本更新 自定义对话框（版本号、更新内容、确认/取消按钮）
 */
public class AlertDialogUpdata {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_version;
    /**
     * Public, unlike the other views, so callers can reach the message view directly, but it stays
     * null until builder() runs.
     */
    public TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;

    public AlertDialogUpdata(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Captured once; builder() sizes the dialog to 85% of this display's width, e.g. 918 px on
        // a 1080 px wide screen.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here. The dialog closes only through the buttons' listeners.
     */
    public AlertDialogUpdata builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_updata, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_version = (TextView) view.findViewById(R.id.txt_version);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Blocks cancelling by the back key and by an outside touch, so the prompt stays up until
        // dismiss() is called.
        dialog.setCancelable(false);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialogUpdata setVersion(String version) {
        txt_version.setText(version);
        return this;
    }

    public AlertDialogUpdata setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    /**
     * 设置确认按钮：不关闭对话框（开始下载）
     */
    public AlertDialogUpdata setPositiveButton(String text, View.OnClickListener listener) {
        btn_pos.setText(text);
        // Only one listener is kept per button, so a later call replaces the earlier one.
        btn_pos.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置取消按钮：不关闭对话框，由listener调用dismiss()
     */
    public AlertDialogUpdata setNegativeButton(String text, View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
