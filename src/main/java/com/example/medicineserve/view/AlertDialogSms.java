/*
 * Builder-style wrapper around a Dialog for entering a phone number and an SMS code. You construct
 * it with a Context, call builder() to inflate the layout and create the dialog, chain the
 * setters, then call show(). Every field except context and display is filled in builder(), so all
 * setters, getters, show and dismiss depend on builder() having run first. Both button listeners
 * come from the caller, and the typed values are read back through getPhone and getSms.
 */
package com.example.medicineserve.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;

/**
 * 描述:短信验证 自定义对话框（新手机号、验证码、发送验证码按钮）
 */
public class AlertDialogSms {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private EditText edit_phone;
    private EditText edit_sms;
    private Button btn_get_code;
    private Button btn_pos;
    private Display display;

    public AlertDialogSms(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is captured once here; builder() later reads its width to size the dialog.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here.
     */
    public AlertDialogSms builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_sms, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        edit_phone = (EditText) view.findViewById(R.id.edit_phone);
        edit_sms = (EditText) view.findViewById(R.id.edit_sms);
        btn_get_code = (Button) view.findViewById(R.id.btn_get_code);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Below, lLayout_bg gets 85% of the display width with wrapped height, e.g. 918 px on a
        // 1080 px wide screen.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialogSms setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialogSms setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialogSms setCancelable(boolean cancel) {
        // Without this call the dialog keeps Dialog's default, which allows cancelling with the
        // back key.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogSms setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置确定按钮：不关闭对话框，验证成功后由调用方dismiss()
     */
    public AlertDialogSms setPositiveButton(String text, View.OnClickListener listener) {
        btn_pos.setText(text);
        // Only one listener is kept, so a later call replaces both the text and the earlier
        // listener.
        btn_pos.setOnClickListener(listener);
        return this;
    }

    /**
     * 发送验证码按钮，listener收到的View就是这个Button（用于倒计时）
     */
    public AlertDialogSms setGetNumberButton(View.OnClickListener listener) {
        // Only the listener is set; the button keeps the text it has in the layout.
        btn_get_code.setOnClickListener(listener);
        return this;
    }

    public String getPhone() {
        // Returns the raw text without trimming, so an untouched field gives an empty string.
        return edit_phone.getText().toString();
    }

    public String getSms() {
        return edit_sms.getText().toString();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
