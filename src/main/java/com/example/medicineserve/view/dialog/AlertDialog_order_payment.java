/*
 * Wraps an android Dialog that requests payment on an order. It shows a title, a name, a company
 * and an optional order-info row, and it collects an amount and a remark that the user types.
 * builder(orderAmount) inflates view_alertdialog_payment, hides the order-info row and relabels
 * its title, and writes the formatted order amount into the hint of the amount field. The setters,
 * show() and dismiss() all depend on builder() having run. The caller reads the input through
 * getNum() and getRerks(), and it closes the dialog after a confirm click by calling dismiss().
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

import java.text.DecimalFormat;

/**
 * 描述:订单收款申请 自定义对话框（标题、账号、公司、订单信息，输入金额和备注）
 */
public class AlertDialog_order_payment {

    /**
     * Used in builder() both to inflate the layout and to create the Dialog.
     */
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_name;
    private TextView txt_company;
    /**
     * Row that holds the order-info label and txt_balance. setText_balance fills the text, but
     * only setOrderinfoVisibility changes whether the row is shown.
     */
    private LinearLayout lin_balance;
    private TextView txt_balance;
    private EditText edit_amount;
    private EditText edit_remark;
    private Button btn_neg;
    private Button btn_pos;
    /**
     * Read once in the constructor; builder() uses its width to size the panel.
     */
    private Display display;

    public AlertDialog_order_payment(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here. The order amount is shown as the hint of the amount field.
     */
    public AlertDialog_order_payment builder(float orderAmount) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_payment, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_company = (TextView) view.findViewById(R.id.txt_company);
        lin_balance = (LinearLayout) view.findViewById(R.id.lin_balance);
        // Hidden from the start, so text set through setText_balance stays unseen until
        // setOrderinfoVisibility(View.VISIBLE) is called.
        lin_balance.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.txt_balance_title)).setText("订单信息：");
        txt_balance = (TextView) view.findViewById(R.id.txt_balance);
        edit_amount = (EditText) view.findViewById(R.id.edit_amount);
        // The hint always has two decimals: an orderAmount of 12.5f shows 订单金额12.50, and 3f shows
        // 订单金额3.00. Because it is only a hint, getNum() still returns 0 until the user types
        // something.
        edit_amount.setHint("订单金额" + new DecimalFormat("0.00").format(orderAmount));
        edit_remark = (EditText) view.findViewById(R.id.edit_remark);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The panel is then made 85% of the display width, for example 918 pixels on a 1080-pixel
        // display, and its height follows the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialog_order_payment setTextTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialog_order_payment setTextName(String name) {
        txt_name.setText(name);
        return this;
    }

    public AlertDialog_order_payment setText_company(String company) {
        txt_company.setText(company);
        return this;
    }

    /**
     * 设置订单信息
     */
    public AlertDialog_order_payment setText_balance(String orderInfo) {
        txt_balance.setText(orderInfo);
        return this;
    }

    /**
     * 订单信息一行的显示状态（默认隐藏）
     */
    public AlertDialog_order_payment setOrderinfoVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        lin_balance.setVisibility(visibility);
        return this;
    }

    /**
     * 设置收款金额
     */
    public AlertDialog_order_payment setText_Amount(String amount) {
        // Text put here is read back by getNum() in the same way as typed input.
        edit_amount.setText(amount);
        return this;
    }

    /**
     * 输入的金额，未输入或无法解析时为0
     */
    public double getNum() {
        String text = edit_amount.getText().toString();
        try {
            // For example, an empty field gives 0 and 12.5 gives 12.5, while 12,5 or abc make
            // parseDouble throw and also give 0. A return of 0 therefore cannot tell empty or
            // invalid input from a typed 0.
            return text.equals("") ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getRerks() {
        // Returns the remark as typed, which is an empty string when nothing was entered.
        return edit_remark.getText().toString();
    }

    public AlertDialog_order_payment setCancelable(boolean cancel) {
        // Controls whether the back key cancels the dialog; tapping outside the panel is set
        // separately by setCanceledOnTouchOutside.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog_order_payment setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置确定按钮：不关闭对话框，金额合格时由listener调用dismiss()
     */
    public AlertDialog_order_payment setPositiveButton(String text, View.OnClickListener listener) {
        btn_pos.setText("".equals(text) ? "确定" : text);
        // Unlike setNegativeButton, no wrapper is added here, so a click reaches the listener
        // directly and nothing else happens.
        btn_pos.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置取消按钮：先调用listener，再关闭对话框
     */
    public AlertDialog_order_payment setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText("".equals(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so callers must pass one.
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
     * The way to close the dialog after a confirm click, because the confirm button does not close
     * it itself.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
