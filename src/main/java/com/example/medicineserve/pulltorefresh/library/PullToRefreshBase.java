/*
 * Places the list from createRefreshableView in this frame and grows its header row at half the
 * finger's travel. onInterceptTouchEvent takes over a gesture once the list is at its top and the
 * finger has moved down past the touch slop; onTouchEvent then sizes the header and, on release,
 * either holds it at the trigger height and calls the refresh listener or collapses it.
 * mRefreshing blocks new pulls until onRefreshComplete or setMode(DISABLED). A private scroll
 * listener detects reaching the end and forwards every scroll event to the caller's listener.
 */
package com.example.medicineserve.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新列表的基类。内部列表（getRefreshableView）的第一个（也是唯一一个自带的）头部是刷新头，
 * 所以列表的点击位置比适配器下标大 1。
 * 列表在顶部时继续下拉露出刷新头，拉够高度松手回调 OnRefreshListener，onRefreshComplete 收起；
 * 滑到最后一项时回调 OnLastItemVisibleListener。
 */
public abstract class PullToRefreshBase<T extends ListView> extends FrameLayout {

    /**
     * DISABLED also ends a running refresh through setMode, and isReadyForPull rejects every pull
     * while it is set.
     */
    public enum Mode {
        /**
         * 不能下拉刷新
         */
        DISABLED,
        /**
         * 从列表顶部下拉刷新
         */
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends ListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    /**
     * Platform drag threshold in pixels; also reused as the gap between the progress bar and the
     * header text.
     */
    private final int mTouchSlop;
    /**
     * 60dp in pixels: the header height a release must reach to refresh, and the height held while
     * refreshing. At density 2 it is 120 px, which needs 240 px of finger travel past the slop.
     */
    private final int mTriggerHeight;

    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mScrollingWhileRefreshingEnabled = true;
    private boolean mRefreshing;
    private boolean mDragging;
    /**
     * Y of the last ACTION_DOWN, moved down by the slop once a drag starts so the header grows
     * from zero.
     */
    private float mDownY;
    private View mEmptyView;
    /**
     * Result of the previous onScroll, so the end-of-list callback fires on the change to true,
     * not on every scroll event.
     */
    private boolean mLastItemVisible;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);

        // Runs inside this constructor, before subclass fields are initialised, so implementations
        // may use only their arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        // 布局里写给外层的 id、内边距和可见性不要再用在内部列表上
        mRefreshableView.setId(android.R.id.list);
        mRefreshableView.setPadding(0, 0, 0, 0);
        mRefreshableView.setVisibility(View.VISIBLE);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER_VERTICAL);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(mTouchSlop, 0, 0, 0);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderContent.addView(mHeaderText);
        mHeader.addView(mHeaderContent);
        // Must be AbsListView.LayoutParams before setHeaderHeight, which casts to that type and
        // changes its height.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setHeaderHeight(0);
        // Added as the list's first header before any adapter can be set; false keeps the header
        // from being selected or clicked.
        mRefreshableView.addHeaderView(mHeader, null, false);

        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                // 列表很短、全部显示在一屏时，拖动一下停下也算到底
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && view.getFirstVisiblePosition() == 0) {
                    fireLastItemVisible();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header, and the -1 lets the second-to-last entry
                // count. Example: 21 entries, first 12, 8 visible gives 20 >= 20, true while the
                // final entry is still off screen.
                boolean lastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                // Only lists scrolled off the top fire here; a list that fits on one screen is
                // handled when scrolling goes idle.
                if (lastVisible && !mLastItemVisible && firstVisibleItem > 0) {
                    fireLastItemVisible();
                }
                mLastItemVisible = lastVisible;
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        if (mode == Mode.DISABLED) {
            // Collapses the header and clears mRefreshing, so a refresh in progress ends without
            // the listener being told.
            onRefreshComplete();
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mDragging = false;
        setHeaderHeight(0);
    }

    /**
     * 列表为空时显示的 View；它会从原来的父布局移到这里，盖在列表的位置上
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null && mEmptyView != emptyView && mEmptyView.getParent() == this) {
            removeView(mEmptyView);
        }
        if (emptyView != null && emptyView.getParent() != this) {
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mEmptyView = emptyView;
        // AdapterView hides the list while the adapter is empty and shows this view instead;
        // isReadyForPull then returns false, so no pull starts over the empty view.
        mRefreshableView.setEmptyView(emptyView);
    }

    private void fireLastItemVisible() {
        if (mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
        // The content is hidden and the height wraps, so the header measures to zero height.
        if (height <= 0) {
            mHeaderContent.setVisibility(View.GONE);
            lp.height = AbsListView.LayoutParams.WRAP_CONTENT;
        } else {
            mHeaderContent.setVisibility(View.VISIBLE);
            lp.height = height;
        }
        mHeader.setLayoutParams(lp);
    }

    private boolean isReadyForPull() {
        if (mMode == Mode.DISABLED || mRefreshing || mRefreshableView.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (mRefreshableView.getChildCount() == 0) {
            return true;
        }
        // Position 0 is the header row, so this means the header's top is not scrolled above the
        // list padding.
        return mRefreshableView.getFirstVisiblePosition() == 0
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mRefreshing && !mScrollingWhileRefreshingEnabled && action == MotionEvent.ACTION_MOVE) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only downward, once per gesture, and only from a ready list;
                // upward moves stay with the list.
                if (!mDragging && isReadyForPull() && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    mDownY += mTouchSlop;
                }
                break;
            default:
                break;
        }
        // Returning true makes the framework cancel the gesture in the list and send the remaining
        // events to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            // 刷新中禁止滚动时，吃掉拖动
            return mRefreshing && !mScrollingWhileRefreshingEnabled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel, never negative. Example: down at 100 with slop 16 makes
                // mDownY 116, so at y 376 the header is 130 px.
                int height = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText(height >= mTriggerHeight ? "松开刷新..." : "下拉刷新...");
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The height set by the last move; after a collapse it is WRAP_CONTENT, a negative
                // value, so it never reaches the trigger, and ACTION_CANCEL never refreshes at
                // all.
                int pulled = mHeader.getLayoutParams().height;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mTriggerHeight) {
                    mRefreshing = true;
                    mHeaderProgress.setVisibility(View.VISIBLE);
                    mHeaderText.setText("正在刷新...");
                    // The header stays open at exactly the trigger height until onRefreshComplete.
                    setHeaderHeight(mTriggerHeight);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }
}
