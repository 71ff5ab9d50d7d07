/*
 * A centered dialog for sending a red packet. It shows an account name, company and balance, and
 * takes an amount and a remark. builder() inflates the layout, sets the title and the amount hint
 * in code, and creates the Dialog; the text setters fill the read-only fields, and show() displays
 * the dialog. getNum and getRerks read the inputs each time they are called, so they return
 * whatever is in the fields at that moment.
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
 * 描述:发红包 自定义对话框（账号、公司、余额，输入金额和备注）
 */
public class AlertDialog3 {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_name;
    private TextView txt_company;
    private TextView txt_balance;
    /**
     * Package-visible fields; view keeps the inflated root once builder() has run.
     */
    EditText edit_amount;
    View view;
    private EditText edit_remark;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;

    public AlertDialog3(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here.
     */
    public AlertDialog3 builder() {
        // 获取Dialog布局
        view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_payment, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        ((TextView) view.findViewById(R.id.txt_title)).setText("发红包");
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_company = (TextView) view.findViewById(R.id.txt_company);
        txt_balance = (TextView) view.findViewById(R.id.txt_balance);
        edit_amount = (EditText) view.findViewById(R.id.edit_amount);
        edit_amount.setHint("请输入红包金额");
        edit_remark = (EditText) view.findViewById(R.id.edit_remark);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The card is sized to 85% of the screen width, e.g. 918 px on a 1080 px screen, with its
        // height wrapping the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialog3 setTextName(String name) {
        txt_name.setText(name);
        return this;
    }

    public AlertDialog3 setText_company(String company) {
        txt_company.setText(company);
        return this;
    }

    public AlertDialog3 setText_balance(String balance) {
        txt_balance.setText(balance);
        return this;
    }

    /**
     * 输入的金额，未输入或无法解析时为0
     */
    public double getNum() {
        // Empty text returns 0 without parsing. Text that does not parse as a number, such as "."
        // or "12a", is caught and also gives 0, so the caller sees the same value as for a typed
        // 0. For example, "12.5" returns 12.5.
        String text = edit_amount.getText().toString();
        try {
            return text.equals("") ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getRerks() {
        // Returns the remark as typed, or an empty string when it was left blank.
        return edit_remark.getText().toString();
    }

    public AlertDialog3 setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog3 setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置确定按钮：先调用listener，再关闭对话框
     */
    public AlertDialog3 setPositiveButton(String text, final View.OnClickListener listener) {
        // An empty label falls back to the default. The listener runs, then the dialog closes.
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
    public AlertDialog3 setNegativeButton(String text, final View.OnClickListener listener) {
        // An empty label falls back to the default. The listener runs, then the dialog closes.
        btn_neg.setText("".equals(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
