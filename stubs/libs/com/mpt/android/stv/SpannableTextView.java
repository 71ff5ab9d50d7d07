/*
 * Slices pile up through addSlice until display builds the text, and reset clears them. A
 * clickable slice takes its colour through the span's updateDrawState, and the link movement
 * method is set only when some slice has a callback.
 */
package com.mpt.android.stv;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SpannableTextView, written for this app: a TextView showing a run of slices, each
 * in its own colour; a slice with a tap callback is a clickable span.
 */
public class SpannableTextView extends TextView {

    private final List<Slice> slices = new ArrayList<>();

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reset() {
        slices.clear();
        setText("");
    }

    public void addSlice(Slice slice) {
        slices.add(slice);
    }

    /** Shows the slices added so far. */
    public void display() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        boolean clickable = false;
        for (final Slice slice : slices) {
            int start = text.length();
            text.append(slice.text);
            if (slice.onTextClick != null) {
                clickable = true;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        slice.onTextClick.onTextClick(widget, slice);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        if (slice.textColor != null) {
                            ds.setColor(slice.textColor);
                        }
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (slice.textColor != null) {
                text.setSpan(new ForegroundColorSpan(slice.textColor), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (clickable) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(text);
    }
}
