/*
 * Builds a fee-adjustment dialog around a custom layout that holds an amount field and two
 * buttons, configured through chained calls. The constructor only stores the context and the
 * default display. builder() must run next, because it inflates the layout, finds the views and
 * creates the Dialog that every other method uses. Callers then set the amount text and the
 * buttons, call show(), and read the entered amount back with getNum().
 */
package com.example.medicineserve.model.order.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.medicineserve.R;
import com.example.medicineserve.utils.Utils;

import java.text.DecimalFormat;

/**
 * 描述:费用调整 自定义对话框
 */
public class AlertDialog_order_Fee {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private Display display;
    private ImageView img_line;
    private Button btn_neg;
    private Button btn_pos;
    /**
     * Public, so callers can also reach the amount field directly after builder().
     */
    public EditText txt_Amount;
    private float orderAmount;
    private float MinOrderAmount;



    private DecimalFormat decimalFormat = new DecimalFormat(".00");

    /**
     * Only the display is kept here; no views or dialog exist until builder() is called.
     */
    public AlertDialog_order_Fee(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter, show() or dismiss(), since those all use the views and
     * dialog created here.
     */
    public AlertDialog_order_Fee builder() {
        // 获取Dialog布局

        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_order_fee, null);

        MinOrderAmount = (float) (orderAmount*0.8);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        txt_Amount = (EditText) view.findViewById(R.id.txt_Amount);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The dialog uses AlertDialogStyle with the inflated view as its whole content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 设置优惠金额
     */
    public AlertDialog_order_Fee setText_Amount(String Amount){

        // An empty string clears the field; any other value is shown as given.
        if("".equals(Amount)){
            txt_Amount.setText("");
        }else{
            txt_Amount.setText(Amount);
        }

        return this;
    }


    /**
     * 设置是否可以按返回键取消
     */
    public AlertDialog_order_Fee setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置点击外部是否可以取消
     */
    public AlertDialog_order_Fee setCanceledOnTouchOutside(
            boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public int getNum(){

        // Returns 0 for an empty field; otherwise the text must parse as an int, so 12 gives 12,
        // while 12.5 or a value beyond int range makes Integer.parseInt throw
        // NumberFormatException.
        return txt_Amount.getText().toString().equals("")?0:Integer.parseInt(txt_Amount.getText().toString());
    }


    /**
     * 设置确定按钮
     */
    public AlertDialog_order_Fee setPositiveButton(String text,
                                               final View.OnClickListener listener) {

        // An empty label falls back to 确定.
        if("".equals(text)){
            btn_pos.setText("确定");
        }else{
            btn_pos.setText(text);
        }

        // The positive button only forwards the click, so the dialog stays open unless the
        // listener dismisses it.
        btn_pos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });

        return this;
    }

    /**
     * 设置取消按钮
     */
    public AlertDialog_order_Fee setNegativeButton(String text,
                                               final View.OnClickListener listener) {

        // An empty label falls back to 取消.
        if("".equals(text)){
            btn_neg.setText("取消");
        }else{
            btn_neg.setText(text);
        }

        btn_neg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caller's listener runs first, then the dialog always closes.
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void setType() {
        // On ROMs other than MIUI the window becomes a system alert; this needs the dialog from
        // builder().
        if (!Utils.isMIUIRom()) {
            this.dialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

    }

}
