/*
 * A plain ScrollView subclass that adds no behavior; its three constructors pass straight to
 * ScrollView, and the two-argument one is the one layout inflation uses.
 */
package com.example.medicineserve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的滚动容器（放在 SuperSwipeRefreshLayout 里）
 */
public class NotifyingScrollView extends ScrollView {

    public NotifyingScrollView(Context context) {
        super(context);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
