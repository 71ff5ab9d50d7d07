/*
 * A pull-to-refresh container. It takes over downward drags once the content cannot scroll up,
 * turns half the finger travel into offset, and lays the content out shifted down by that offset
 * with the header directly above it. Releasing at or past triggerDistance sets refreshing, which
 * pins the offset at that distance and blocks further pulls until setRefreshing(false). The
 * listener hears every offset change, each crossing of the threshold, and the start of a refresh.
 */
package com.example.medicineserve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器：内容（布局里的子 View）滚到顶后继续下拉，头部（setHeaderView）随之露出；
 * 拉过头部高度后松手即进入刷新并回调 onRefresh，setRefreshing(false) 收起头部。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    private View headerView;
    /**
     * The first non-header child, cached; it is found once and not checked again if the children
     * change later.
     */
    private View target;
    private OnPullRefreshListener listener;
    private final int touchSlop;
    /**
     * 64 dp in pixels, e.g. 192 px at density 3.
     */
    private final int minTrigger;
    /**
     * The current downward shift of the content in pixels; 0 means at rest.
     */
    private int offset;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullEnable;
    private float downY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTrigger = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            // The old header is removed first so the layout keeps a single header child.
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Turning refresh on holds the content at the trigger distance; turning it off snaps it
        // straight back to 0 without animation.
        setOffset(refreshing ? triggerDistance() : 0);
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    private int triggerDistance() {
        // Until the header has been measured its height is 0, so minTrigger applies; a 240 px
        // header at density 3 raises the distance to 240.
        return headerView == null ? minTrigger : Math.max(minTrigger, headerView.getMeasuredHeight());
    }

    private void setOffset(int newOffset) {
        // Unchanged offsets are ignored, so layout and listeners react only to real movement.
        if (newOffset != offset) {
            offset = newOffset;
            requestLayout();
            if (listener != null) {
                listener.onPullDistance(offset);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are taken as they are, so wrap_content fills the available space.
        setMeasuredDimension(width, height);
        View child = getTarget();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            // Full width with an unspecified height lets the header take its natural height, which
            // triggerDistance reads.
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getTarget();
        if (child != null) {
            int top = getPaddingTop() + offset;
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (headerView != null) {
            int h = headerView.getMeasuredHeight();
            // 头部底边贴着内容顶边
            int bottom = getPaddingTop() + offset;
            // At offset 0 the header sits just above the top padding, out of the content area; as
            // offset grows it slides into view.
            headerView.layout(0, bottom - h, headerView.getMeasuredWidth(), bottom);
        }
    }

    private boolean canPull() {
        View child = getTarget();
        // A pull is refused when the view is disabled, already refreshing, or its content can
        // still scroll up.
        return isEnabled() && !refreshing && child != null && !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    beingDragged = true;
                    // Moves the start point by the slop so the pull begins at zero: down at 500
                    // with slop 24, a move to 530 starts the drag with downY at 524.
                    downY += touchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false during a refresh lets touches pass on while the content stays shifted.
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // When no child took the down event, the gesture is claimed only if a pull is
                // possible.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, floored at 0: a finger 200 px below downY gives an
                // offset of 100.
                int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
                setOffset(distance);
                boolean enable = distance >= triggerDistance();
                // onPullEnable fires only when the threshold is crossed, in either direction.
                if (enable != pullEnable) {
                    pullEnable = enable;
                    if (listener != null) {
                        listener.onPullEnable(enable);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                // Only a real UP starts a refresh; CANCEL always snaps back.
                if (pullEnable && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    pullEnable = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    pullEnable = false;
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Receives every offset change, including those made by setRefreshing.
         */
        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}
