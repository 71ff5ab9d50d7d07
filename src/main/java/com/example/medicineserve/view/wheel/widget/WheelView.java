/*
 * A custom-drawn vertical picker that draws the adapter's item texts in rows of itemHeight around
 * a centre band. currentItem and scrollOffset together decide what is drawn. During a drag,
 * currentItem moves one row at a time each time the offset passes half a row, and the listeners
 * are told of each step. Releasing the touch puts the offset back to 0, so the chosen row sits in
 * the band. setCurrentItem clamps the index and notifies the listeners, while setViewAdapter
 * resets to row 0 without notifying them.
 */
package com.example.medicineserve.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.medicineserve.view.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示若干项，中间一行为选中项；上下拖动滚动，松手对齐到最近的一项
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    /**
     * Number of rows the view asks room for; onMeasure uses it for the height and onDraw for how
     * many rows to draw.
     */
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * 36 dp in pixels, for example 72 at density 2. Rows are spaced by this amount, and drags are
     * measured against half of it.
     */
    private final int itemHeight;
    /**
     * 拖动中的偏移（像素），向上拖为负
     */
    private float scrollOffset;
    /**
     * Y position of the previous touch event, so each move adds only the change since then.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Resets to row 0 without calling the listeners, because this does not go through
        // setCurrentItem.
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Clamps the index into range: with 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        // Clears the drag offset; moveTo saves the offset before this call and restores it
        // afterwards.
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidate();
            // Loops over a copy, so a listener can add more listeners during the callback without
            // a ConcurrentModificationException.
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        // The default height is itemHeight times visibleItems, for example 72 × 5 = 360 px at
        // density 2.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = getCount();
        // One row more than half the visible count on each side, so rows sliding in during a drag
        // are drawn. With 5 visible rows, half is 3, and rows currentItem − 3 to currentItem + 3
        // are tried.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset that puts the middle of the text on y, because drawText positions text by its
        // baseline.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // The row's centre is its distance in rows from the current row times itemHeight,
            // shifted by the drag offset.
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            // A row is dark only when it lies within half a row of the centre. The drag is not
            // bounded past the first or last item, so there the current row can leave the band and
            // turn light.
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the gesture is not consumed, so other views can receive it.
        if (getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down adds to the offset. With itemHeight 72, a 50 px drag down makes
                // the offset 50, which is past 36, so the first loop subtracts 72 to leave −22 and
                // moves up one item. A fast 130 px move steps twice and leaves −14. At the first
                // or last item the loops stop, and the offset grows freely.
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半行时换到相邻一项
                while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    moveTo(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && currentItem < getCount() - 1) {
                    scrollOffset += itemHeight;
                    moveTo(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing the touch snaps back to the current row with no animation; the item
                // chosen during the drag stays selected.
                scrollOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(int index) {
        // setCurrentItem clears scrollOffset, so the leftover offset is saved here and put back
        // afterwards to keep the drag continuous.
        float offset = scrollOffset;
        setCurrentItem(index);
        scrollOffset = offset;
    }
}
