/*
 * Wraps an android Dialog that shows a title, four message paragraphs and a refuse/agree button
 * pair, built from the view_alertdialog_yinsi layout. The constructor keeps the context and reads
 * the default display. builder() inflates the layout, looks up each view, creates the Dialog and
 * sizes its panel, so the chained setters and show() can only run after it. Each button wraps the
 * caller's listener, so one click runs that listener and then closes the dialog.
 */
package com.example.medicineserve.view.dialog;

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
 * 描述:隐私政策 自定义对话框（标题、四段内容、拒绝/同意按钮）
 */
public class AlertDialogYinsi {

    /**
     * Used in builder() both to inflate the layout and to create the Dialog.
     */
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView txt_msg1;
    private TextView txt_msg2;
    private TextView txt_msg3;
    private Button btn_neg;
    private Button btn_pos;
    /**
     * Read once in the constructor; builder() uses its width to size the panel.
     */
    private Display display;

    public AlertDialogYinsi(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here.
     */
    public AlertDialogYinsi builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_yinsi, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg1 = (TextView) view.findViewById(R.id.txt_msg1);
        txt_msg2 = (TextView) view.findViewById(R.id.txt_msg2);
        txt_msg3 = (TextView) view.findViewById(R.id.txt_msg3);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The panel is then given a width of 85% of the display width, cast down to an int, so a
        // 1080-pixel-wide display gives 918 pixels; its height follows the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public AlertDialogYinsi setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialogYinsi setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialogYinsi setMsg1(String msg) {
        txt_msg1.setText(msg);
        return this;
    }

    public AlertDialogYinsi setMsg2(String msg) {
        txt_msg2.setText(msg);
        return this;
    }

    public AlertDialogYinsi setMsg3(String msg) {
        txt_msg3.setText(msg);
        return this;
    }

    /**
     * Decides whether a tap outside the panel closes the dialog; a close of that kind runs neither
     * button listener.
     */
    public AlertDialogYinsi setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置同意按钮：先调用listener，再关闭对话框
     */
    public AlertDialogYinsi setPositiveButton(String text, final View.OnClickListener listener) {
        // Only the empty string falls back to the default label 同意; any other text is shown as
        // given.
        btn_pos.setText("".equals(text) ? "同意" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so callers must pass one; the dialog
                // is dismissed only after the listener returns.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置拒绝按钮：先调用listener，再关闭对话框
     */
    public AlertDialogYinsi setNegativeButton(String text, final View.OnClickListener listener) {
        // Same fallback as the agree button, with 拒绝 as the default label.
        btn_neg.setText("".equals(text) ? "拒绝" : text);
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
