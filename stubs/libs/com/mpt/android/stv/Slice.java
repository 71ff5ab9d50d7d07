package com.mpt.android.stv;

import com.mpt.android.stv.callback.OnTextClick;

/**
 * Stand-in for SpannableTextView's Slice, written for this app: one piece of text, with an
 * optional colour and an optional tap callback.
 */
public class Slice {

    final String text;
    final Integer textColor;
    final OnTextClick onTextClick;

    private Slice(Builder builder) {
        text = builder.text;
        textColor = builder.textColor;
        onTextClick = builder.onTextClick;
    }

    public static class Builder {

        private final String text;
        private Integer textColor;
        private OnTextClick onTextClick;

        public Builder(String text) {
            this.text = text;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setOnTextClick(OnTextClick onTextClick) {
            this.onTextClick = onTextClick;
            return this;
        }

        public Slice build() {
            return new Slice(this);
        }
    }
}
