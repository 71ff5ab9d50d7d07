/*
 * Builds a dialog pinned to the bottom of the screen, with an optional title, a list of tappable
 * options and a cancel row. The caller constructs it, calls builder() to inflate the layout and
 * create the Dialog, then chains setters and addSheetItem calls, which only queue items in
 * sheetItemList. show() turns the queued items into views and opens the dialog. Tapping an option
 * passes its 1-based position to that item's listener and closes the dialog; the cancel row only
 * closes it.
 */
package com.example.medicineserve.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.medicineserve.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:底部弹出的选项列表对话框（标题、选项、取消）
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private ScrollView sLayout_content;
    private LinearLayout lLayout_content;
    /**
     * The default display gives the screen width for the sheet's minimum width and the screen
     * height for the half-screen cap on the option list.
     */
    private Display display;
    /**
     * Holds options in the order they were added. It is read only when show() builds the rows, so
     * an item added after show() appears only on a later show().
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter or show(), because the views and the dialog are only
     * created here. Returns this same instance.
     */
    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_actionsheet, null);
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // sLayout_content is the scroll container whose height may be capped; lLayout_content is
        // the vertical list that receives the option rows.
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row only closes the dialog and calls no item listener.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数，显示在屏幕底部
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left-bottom gravity with zero x and y offsets, together with the screen-wide minimum
        // width, makes the sheet span the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // The title is made visible only here. Without a setTitle call it keeps whatever
        // visibility the layout gives it.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加选项，点击时listener收到的序号从1开始（第一项为1）
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // A text-only option: the null image URL makes setSheetItems build a plain TextView row
        // for it.
        addItem(null, strItem, color, listener);
        return this;
    }

    /**
     * Package-private so that the icon variant can queue items with an image URL into the same
     * list.
     */
    void addItem(String imageUrl, String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(imageUrl, strItem, color, listener));
    }

    /**
     * 按添加顺序生成选项，选项多时限制列表高度为半个屏幕
     */
    private void setSheetItems() {
        int size = sheetItemList.size();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts the 45dp row height to pixels, rounded to the nearest pixel. For example,
        // density 2.0 gives 90.5, truncated to 90 px; density 1.5 gives 67.5 + 0.5 = 68 px.
        int itemHeight = (int) (45 * density + 0.5f);
        // Caps the scroll area at half the screen height when the rows would be taller. For
        // example, 10 rows of 90 px = 900 px on a 1600 px screen exceeds 800, so the height
        // becomes 800 and the rest scrolls. Shorter lists keep the layout's own height.
        if (size * itemHeight > display.getHeight() / 2) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayout_content.setLayoutParams(params);
        }
        // Removes rows built by an earlier show(), so showing the same sheet twice does not
        // duplicate options.
        lLayout_content.removeAllViews();
        // The loop counts from 1 so that index is the 1-based number given to listeners; the list
        // itself is read at i - 1.
        for (int i = 1; i <= size; i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(context.getResources().getColor(R.color.white));
            textView.setTextColor(context.getResources().getColor(sheetItem.color.getColorRes()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            // 选项之间留1像素，露出背景作为分隔线
            lp.topMargin = 1;
            View item = textView;
            // The TextView is wrapped in a centered layout with a 28dp icon and a 10dp gap before
            // the text. The wrapper, not the TextView, then receives the row size, the top margin
            // and the click handler.
            if (sheetItem.imageUrl != null) {// 带图标的选项（ActionSheetDialog1）
                LinearLayout itemLayout = new LinearLayout(context);
                itemLayout.setGravity(Gravity.CENTER);
                itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                int iconSize = (int) (28 * density + 0.5f);
                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
                iconLp.rightMargin = (int) (10 * density + 0.5f);
                ImageView imageView = new ImageView(context);
                // The icon is loaded from its URL into the ImageView through Universal Image
                // Loader's shared instance.
                ImageLoader.getInstance().displayImage(sheetItem.imageUrl, imageView);
                itemLayout.addView(imageView, iconLp);
                itemLayout.addView(textView);
                item = itemLayout;
            }
            item.setLayoutParams(lp);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the row still closes the dialog.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(item);
        }
    }

    public void show() {
        // Rows are built here at show time, so every addSheetItem call made before show() is
        // included.
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        /**
         * which is 1 for the first option added, 2 for the second, and so on.
         */
        void onClick(int which);
    }

    private static class SheetItem {
        String imageUrl;
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String imageUrl, String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.imageUrl = imageUrl;
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Maps each option colour to a color resource id, which setSheetItems resolves for the row
     * text.
     */
    public enum SheetItemColor {
        Blue(R.color.actionsheet_blue), Red(R.color.actionsheet_red);

        private int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }
}
