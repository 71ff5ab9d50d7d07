package com.mpt.android.stv.callback;

import android.view.View;

import com.mpt.android.stv.Slice;

/**
 * Stand-in for SpannableTextView's click callback, written for this app: called when a slice's
 * text is tapped.
 */
public interface OnTextClick {
    void onTextClick(View view, Slice slice);
}
