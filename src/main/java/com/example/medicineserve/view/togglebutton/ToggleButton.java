/*
 * A custom-drawn on/off switch: a pill-shaped track filled with the colour of the current state,
 * and a white round knob at one end. toggleOn is its only state. performClick flips it and reports
 * the change to the listener, while the two setters change it silently. Every change calls
 * invalidate(), so onDraw repaints from the new state.
 */
package com.example.medicineserve.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：开为绿色、滑块在右；关为灰色、滑块在左。
 * 点击切换状态并回调 OnToggleChanged；setToggleOn/setToggleOff 只改状态，不回调。
 */
public class ToggleButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private boolean toggleOn;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view clickable, so a completed tap reaches performClick, which does the
        // toggling.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
        // super.performClick still runs any OnClickListener set on the view, after the toggle
        // listener has run.
        return super.performClick();
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 × 30 dp. resolveSize replaces this with the parent's size under EXACTLY and
        // caps it under AT_MOST.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // On a 100 × 60 px view, r is 30, so the knob's centre is at x = 70 when on and x = 30
        // when off. Its radius is r minus 2 dp, which leaves a rim of the track visible around it.
        float cx = toggleOn ? w - r : r;
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
