/*
 * Supplies an ExpandableListView, built from the same attributes, as the refreshable list of
 * PullToRefreshBase; pulling, the header and scroll callbacks all come from the base class.
 */
package com.example.medicineserve.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 下拉刷新的 ExpandableListView
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ExpandableListView(context, attrs);
    }
}
