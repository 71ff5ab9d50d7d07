/*
 * Binds a shared title bar, found by fixed view IDs in the given activity's layout, with a back
 * button, centered title, right text, right image button and share button. The constructors and
 * setTitle all run one setup routine. That routine looks the views up, applies the title and right
 * text, and wires the click listeners. Back finishes the activity by default, and the right text
 * and right image both forward clicks to one RightOnClickListener.
 */
package com.example.medicineserve.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.medicineserve.R;

/**
 * 公共标题的公共类
 */
public class BackTitleBarUtil {

    /**
     * Read at click time rather than when wired, so it can be supplied after construction through
     * setRightOnClickListener.
     */
    private RightOnClickListener rightOnClickListener;

    private ImageButton imageButton_back, imageButtonRight;
    private TextView textView_righttext;
    private TextView textView_backTitle;
    private Button top_bar_right_share;

    private Activity activity;
    /**
     * A non-null value here stops setup from installing the default finish-on-back listener, and
     * both the back setter and the share setter assign it.
     */
    private View.OnClickListener backOnClickListener;

    /**
     * 所有的activity上面布局文件ID必须都一样，不然的话就不能用这一种模式了。
     * 也不能传入Context对象否则报错转成Activity对象
     */
    public BackTitleBarUtil(Activity activity) {
        this.setBackTitleBarUtil(activity, null, null);
    }

    public BackTitleBarUtil(Activity activity, String title) {
        this.setBackTitleBarUtil(activity, title, null);
    }

    public BackTitleBarUtil(Activity activity, String title,
                            String rightText) {
        this.setBackTitleBarUtil(activity, title, rightText);
    }

    /**
     * The activity's layout must contain every ID looked up below; a null or empty title or right
     * text leaves the current text as it is instead of clearing it.
     */
    private void setBackTitleBarUtil(Activity activity, String title,
                                     String rightText) {
        this.activity = activity;

        imageButton_back = (ImageButton) activity
                .findViewById(R.id.imagebutton_back);
        textView_righttext = (TextView) activity
                .findViewById(R.id.textView_righttext);
        textView_backTitle = (TextView) activity
                .findViewById(R.id.textView_backTitle);
        imageButtonRight = (ImageButton) activity
                .findViewById(R.id.imagebutton_right);

        top_bar_right_share = (Button) activity
                .findViewById(R.id.top_bar_right_share);

        if (!TextUtils.isEmpty(title)) {
            textView_backTitle.setText(title);
        }
        if (!TextUtils.isEmpty(rightText)) {
            textView_righttext.setText(rightText);
        }
        textView_backTitle.setMaxLines(1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 80 per side, keeping the centered title clear of the side
        // buttons; with one line and an end ellipsis, a long title is cut short before reaching
        // them.
        layoutParams.setMargins(80, 0, 80, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView_backTitle.setLayoutParams(layoutParams);
        textView_backTitle.setEllipsize(TextUtils.TruncateAt.END);

        // On construction the field is still null, so the default listener is installed; on a
        // later setTitle after a custom back or share listener was set, the back button keeps its
        // current listener.
        if (backOnClickListener == null) {
            imageButton_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackTitleBarUtil.this.activity.finish();
                }
            });
        }

        textView_righttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackTitleBarUtil.this.rightOnClickListener.onClick();
            }
        });

        imageButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackTitleBarUtil.this.rightOnClickListener.onClick();
            }
        });
    }

    /**
     * Re-runs the whole setup, so layout parameters and right-side listeners are applied again
     * each time; null or an empty string keeps the old title.
     */
    public void setTitle(String title) {
        setBackTitleBarUtil(activity, title, null);
    }

    public void setTitleSize(float size) {
        textView_backTitle.setTextSize(size);
    }

    public void setbackOnClickListener(View.OnClickListener backOnClickListener) {
        if (backOnClickListener != null) {
            this.backOnClickListener = backOnClickListener;
            imageButton_back.setOnClickListener(backOnClickListener);
        }
    }

    /**
     * Treats the right image and right text as alternatives: whatever visibility is passed, the
     * right text is hidden.
     */
    public void setImageButtonRightViVisibility(int imageButtonRightVi) {
        imageButtonRight.setVisibility(imageButtonRightVi);
        textView_righttext.setVisibility(View.GONE);
    }

    public void setTop_ShareOnClickListener(View.OnClickListener backOnClickListener) {
        if (backOnClickListener != null) {
            this.backOnClickListener = backOnClickListener;
            top_bar_right_share.setOnClickListener(backOnClickListener);
        }
    }


    public void setTop_ShareVisibility(int visibility) {
        top_bar_right_share.setVisibility(visibility);
    }


    /**
     * 设置头部右边按钮是隐藏getVisibility=View.GONE,显示setVisibility=view.visible
     */
    public void setImageButtonVisibility(int visibility) {
        imageButtonRight.setVisibility(visibility);
    }

    public void setImage(int img) {
        imageButtonRight.setBackgroundResource(img);
    }

    public void setRightOnClickListener(
            RightOnClickListener rightOnClickListener) {
        this.rightOnClickListener = rightOnClickListener;
    }

    /**
     * Besides setting the back button's visibility, this always hides the right image button.
     */
    public void setViVisibility(int backPicVi) {
        imageButton_back.setVisibility(backPicVi);
        imageButtonRight.setVisibility(View.GONE);
    }

    public void setTextviewSize(int size) {
        textView_righttext.setTextSize(size);
    }

    public void setRightVisibility(int backPicVi) {
        textView_righttext.setVisibility(backPicVi);
    }

    public void setRightTitle(String rightText) {
        textView_righttext.setText(rightText);
    }

    public static interface RightOnClickListener {
        public void onClick();
    }

}
