// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxTextTool.
// A builder of styled text on Android's SpannableStringBuilder: getBuilder(text) starts it,
// append(text) adds a piece, and each style call (foreground colour, click span, strikethrough)
// applies to the piece added last; into(textView) sets the text.
package com.vondear.rxtools;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

public class RxTextTool {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder text = new SpannableStringBuilder();
        /** Start of the piece added last. */
        private int start;

        private Builder(CharSequence text) {
            this.text.append(text);
        }

        public Builder append(CharSequence piece) {
            start = text.length();
            text.append(piece);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        /**
         * The TextView needs LinkMovementMethod for the span to receive taps.
         */
        public Builder setClickSpan(ClickableSpan clickSpan) {
            return setSpan(clickSpan);
        }

        public Builder setStrikethrough() {
            return setSpan(new StrikethroughSpan());
        }

        public void into(TextView textView) {
            textView.setText(text);
        }

        private Builder setSpan(Object span) {
            // INCLUSIVE_EXCLUSIVE also allows an empty piece; later pieces do not extend the span.
            text.setSpan(span, start, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
