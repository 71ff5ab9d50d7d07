/*
 * Rows are rebuilt from scratch whenever the data or the bind listener changes, and nothing is
 * shown until a listener is set. setDatas copies the given list, so later edits to the caller's
 * list appear only after another setDatas call.
 */
package com.example.medicineserve.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流时间轴：每条数据一行（左侧圆点 + 两行文字：current 描述、older 时间），
 * 文字由 BindViewListener 填写。setDatas 可在 setBindViewListener 之前调用，监听到来时重建各行。
 */
public class StepView extends ScrollView {

    private final LinearLayout container;
    private final List<Object> datas = new ArrayList<Object>();
    private BindViewListener bindViewListener;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one child, so every row goes into this vertical container.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDatas(List<?> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        buildRows();
    }

    public void setBindViewListener(BindViewListener listener) {
        bindViewListener = listener;
        buildRows();
    }

    private void buildRows() {
        // Old rows go first, so with no listener the view is left empty.
        container.removeAllViews();
        if (bindViewListener == null) {
            return;
        }
        Context context = getContext();
        int pad = dp(10);
        for (int i = 0; i < datas.size(); i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);

            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Only the entry at index 0 gets the blue dot; every later one is grey.
            shape.setColor(i == 0 ? Color.parseColor("#0d9be3") : Color.parseColor("#CCCCCC"));
            dot.setBackgroundDrawable(shape);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(10), dp(10));
            // The 10dp dot sits 4dp down from the row top and 10dp left of the texts.
            dotLp.topMargin = dp(4);
            dotLp.rightMargin = pad;
            row.addView(dot, dotLp);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView current = new TextView(context);
            TextView older = new TextView(context);
            older.setPadding(0, dp(4), 0, 0);
            texts.addView(current);
            texts.addView(older);
            // Zero width with weight 1 lets the text column take all width left after the dot.
            row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            // The listener fills both texts before the row is attached.
            bindViewListener.onBindView(current, older, datas.get(i), i);
            container.addView(row);
        }
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: at density 2.75, 10dp is 27.5 + 0.5, so 28.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface BindViewListener {
        void onBindView(TextView current, TextView older, Object item, int position);
    }
}
