/*
 * A centered dialog for picking a reason and entering extra text. It has a title, a tappable
 * reason row that shows the chosen reason, an input field with its own title, and two buttons.
 * builder() must run first to inflate the layout and create the Dialog; setters then fill it, and
 * show() displays it without any layout pass. The reason row's listener belongs to the caller, who
 * can write the choice back with setTextMsg. getRerks reads the input and setInitialization clears
 * both for reuse.
 */
package com.example.medicineserve.view.dialog;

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
 * 描述:原因选择 + 说明输入 自定义对话框（作废订单、备注）
 */
public class AlertDialog1 {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private LinearLayout lin_msg;
    private TextView txt_msg_title;
    /**
     * Public, so callers and the numeric subclass can reach the reason text and the input field
     * directly.
     */
    public TextView textview_msg;
    private TextView txt_other_title;
    public EditText edit_other_msg;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;

    public AlertDialog1(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here.
     */
    public AlertDialog1 builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog1, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        lin_msg = (LinearLayout) view.findViewById(R.id.lin_msg);
        txt_msg_title = (TextView) view.findViewById(R.id.txt_msg_title);
        textview_msg = (TextView) view.findViewById(R.id.textview_msg);
        txt_other_title = (TextView) view.findViewById(R.id.txt_other_title);
        edit_other_msg = (EditText) view.findViewById(R.id.edit_other_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        // Unlike AlertDialog, nothing is hidden here; each part keeps the layout's visibility
        // until a setter changes it.
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialog1 setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    /**
     * 设置原因一行的标题和点击事件，空字符串隐藏这一行
     */
    public AlertDialog1 setTxtMsgListener(String title, final View.OnClickListener listener) {
        txt_msg_title.setText(title);
        // An empty title hides the whole row; null counts as non-empty and leaves the row shown.
        lin_msg.setVisibility("".equals(title) ? View.GONE : View.VISIBLE);
        // A tap only calls the listener and leaves the dialog open, so a picker can run and report
        // back through setTextMsg.
        lin_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * 同setTxtMsgListener（同一行），空字符串隐藏这一行
     */
    public AlertDialog1 setTxtMsgListener1(String title, View.OnClickListener listener) {
        // Works on the same row and fields, so a later call to either method replaces the title
        // and listener set by the other.
        return setTxtMsgListener(title, listener);
    }

    /**
     * 设置输入框的标题，空字符串不显示
     */
    public AlertDialog1 setTxtOtherTitle(String title) {
        txt_other_title.setText(title);
        txt_other_title.setVisibility("".equals(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 设置输入框内容
     */
    public AlertDialog1 setEdit_other_msg(String msg) {
        edit_other_msg.setText(msg);
        return this;
    }

    /**
     * 设置选中的原因
     */
    public AlertDialog1 setTextMsg(String msg) {
        textview_msg.setText(msg);
        return this;
    }

    /**
     * 输入框内容
     */
    public String getRerks() {
        // Returns the input exactly as typed, or an empty string when nothing was entered.
        return edit_other_msg.getText().toString();
    }

    /**
     * 清空原因和输入框
     */
    public void setInitialization() {
        // Clears only the shown reason and the input; titles, buttons and listeners stay as they
        // were set.
        textview_msg.setText("");
        edit_other_msg.setText("");
    }

    public AlertDialog1 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog1 setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置确定按钮：先调用listener，再关闭对话框
     */
    public AlertDialog1 setPositiveButton(String text, final View.OnClickListener listener) {
        // An empty label falls back to the default. The listener runs before the dialog closes.
        btn_pos.setText("".equals(text) ? "确定" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置取消按钮：先调用listener，再关闭对话框
     */
    public AlertDialog1 setNegativeButton(String text, final View.OnClickListener listener) {
        // An empty label falls back to the default. A null listener just closes the dialog.
        btn_neg.setText("".equals(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        // Shows whatever the setters left visible; nothing is rearranged here.
        dialog.show();
    }
}
