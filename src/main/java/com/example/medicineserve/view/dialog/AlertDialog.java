/*
 * A centered message dialog with an optional icon, title, message and up to two buttons. builder()
 * inflates the layout and hides every optional part. Each setter reveals its own part, and the
 * button setters record which buttons were set in showPosBtn and showNegBtn. show() runs setLayout
 * to decide button visibility from those flags before displaying, so a dialog with no buttons set
 * still gets one confirm button. Each button runs the caller's listener, then dismisses the
 * dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.medicineserve.R;

/**
 * 描述:提示 自定义对话框（图标、标题、内容、确定/取消按钮）
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private ImageView img_image;
    private TextView txt_title;
    /**
     * Public, so callers can reach the message TextView directly.
     */
    public TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private Display display;
    /**
     * Set by the button setters and by setLayout, and read by setLayout. Nothing resets them, so
     * once true they stay true.
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here.
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        img_image = (ImageView) view.findViewById(R.id.img_image);
        // Every optional part starts hidden; the setters and setLayout later show only what was
        // configured.
        img_image.setVisibility(View.GONE);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The content is set before lLayout_bg is resized. The card is fixed at 85% of the screen
        // width, e.g. 918 px on a 1080 px screen, with its height wrapping the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 设置图标
     */
    public AlertDialog setImage(int resId) {
        img_image.setImageResource(resId);
        img_image.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置标题，空字符串不显示
     */
    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        // The comparison is against the literal, so a null title counts as non-empty and leaves
        // the view visible.
        txt_title.setVisibility("".equals(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 设置内容，空字符串不显示
     */
    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility("".equals(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * 设置内容（带格式的文字）
     */
    public AlertDialog setMsg1(CharSequence msg) {
        txt_msg.setText(msg);
        // Unlike setMsg, this always shows the view, even for empty text. Because it takes a
        // CharSequence, styled text keeps its spans.
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置是否可以按返回键取消
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 设置点击外部是否可以取消
     */
    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 设置确定按钮：先调用listener，再关闭对话框
     */
    public AlertDialog setPositiveButton(String text,
                                         final View.OnClickListener listener) {
        showPosBtn = true;
        // An empty label falls back to the default text; any other value, including null, goes to
        // setText unchanged.
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read the dialog's views. A
                // null listener simply closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置取消按钮：先调用listener，再关闭对话框
     */
    public AlertDialog setNegativeButton(String text,
                                         final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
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

    /**
     * 按设置的按钮排列：都没设置时显示一个“确定”按钮
     */
    private void setLayout() {
        // When no button was configured, the positive button becomes a plain close button with the
        // default label. Its flag is then set so the lines below make it visible.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            showPosBtn = true;
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between the buttons appears only when both buttons are shown.
        img_line.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        setLayout();
        dialog.show();
    }

    /**
     * Lets caller code close the dialog outside the button handlers.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
