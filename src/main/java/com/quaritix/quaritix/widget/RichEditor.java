/*
 * Keeps rich content as an Editable in which bold runs are StyleSpans, and each image or divider
 * is a single object character carrying a RichImageSpan or DividerSpan. A TextWatcher set up in
 * init bolds newly typed text while bold typing is on and reports getHtml after every edit.
 * setBold, insertImage and insertDivider change spans or text directly and report as well. getHtml
 * rebuilds the markup from scratch by walking the text one character at a time, so the spans are
 * the only stored formatting state. Selection changes call notifyDecoration, which reports the
 * html together with the styles at the cursor.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑器（长笔记正文）：可输入文字、加粗、插入图片和分隔线，getHtml 给出
 * 对应的 html：文字转义，加粗为 &lt;b&gt;，图片为 &lt;img src alt&gt;，分隔线为 &lt;hr&gt;，换行为 &lt;br&gt;。
 * 图片的 src 就是插入时给的路径，发布时调用方再把它换成上传后的地址。
 */
public class RichEditor extends AppCompatEditText {

    /**
     * Stands in the text for an inserted image or divider; its span says which one it is.
     */
    private static final String OBJECT = "\uFFFC";

    private OnTextChangeListener textChangeListener;
    private OnDecorationChangeListener decorationChangeListener;
    /**
     * With nothing selected, setBold switches this, and text typed afterwards is bold while it is
     * on.
     */
    private boolean boldTyping;
    /**
     * Start and length of the text inserted by the latest edit, handed from onTextChanged to
     * afterTextChanged.
     */
    private int typedStart;
    private int typedCount;

    public RichEditor(Context context) {
        super(context);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.TOP | Gravity.START);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                typedStart = start;
                // count is the number of characters that replaced the before ones, so a pure
                // deletion leaves it 0 and adds no span.
                typedCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each typed run gets its own exclusive span, which does not grow when text is
                // typed at its edges. Bold typing over several edits therefore builds a chain of
                // adjacent spans, which getHtml still writes as one b element.
                if (boldTyping && typedCount > 0) {
                    s.setSpan(new StyleSpan(Typeface.BOLD), typedStart, typedStart + typedCount,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Reset so that each recorded range is used only once.
                typedCount = 0;
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(getHtml());
                }
            }
        });
    }

    public void setEditorFontSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationChangeListener listener) {
        this.decorationChangeListener = listener;
    }

    /**
     * Inserts the picture at path on a line of its own at the cursor, scaled to the editor width.
     * A file that cannot be read shows as a grey block but keeps its path in the html.
     */
    public void insertImage(String url, String alt) {
        int width = getContentWidth();
        Drawable drawable = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        // With inJustDecodeBounds, decodeFile only fills in the size. A path that is missing or
        // not a picture leaves no positive size, and the grey block is used instead.
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inSampleSize = 1;
            // Doubles the sample size while halving again would still leave the picture at least
            // as wide as the editor. A 4000 px wide picture in a 1000 px editor stops at 4, which
            // decodes 1000 px wide.
            while (options.outWidth / (options.inSampleSize * 2) >= width) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(url, options);
            if (bitmap != null) {
                drawable = new BitmapDrawable(getResources(), bitmap);
                // Height keeps the decoded aspect ratio at the editor width, so a 1000 by 750
                // bitmap in a 600 px editor is bounded at 600 by 450; narrower pictures are
                // stretched up to the width.
                drawable.setBounds(0, 0, width, width * bitmap.getHeight() / bitmap.getWidth());
            }
        }
        if (drawable == null) {
            drawable = new ColorDrawable(Color.parseColor("#eeeeee"));
            // The placeholder is half as high as it is wide.
            drawable.setBounds(0, 0, width, width / 2);
        }
        insertObject(new RichImageSpan(drawable, url, alt));
    }

    public void insertDivider() {
        insertObject(new DividerSpan());
    }

    /**
     * Makes the selected text bold, or plain again when all of it is bold already. With nothing
     * selected it switches bold on or off for the text typed next.
     */
    public void setBold() {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // A negative selection start means the editor has no cursor, and nothing is changed.
        if (text == null || start < 0) {
            return;
        }
        // Flipping the flag leaves the text unchanged, so no text change is reported, only the
        // decoration.
        if (start == end) {
            boldTyping = !boldTyping;
        } else {
            // A selection dragged backwards has its start after its end.
            if (start > end) {
                int temp = start;
                start = end;
                end = temp;
            }
            boolean allBold = true;
            // Stops at the first character that is not bold; one plain character makes the whole
            // range bold.
            for (int i = start; i < end; i++) {
                if (!isBold(text, i)) {
                    allBold = false;
                    break;
                }
            }
            if (allBold) {
                // Bold that reaches outside the selection is kept on both sides.
                for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
                    if (span.getStyle() != Typeface.BOLD) {
                        continue;
                    }
                    int spanStart = text.getSpanStart(span);
                    int spanEnd = text.getSpanEnd(span);
                    text.removeSpan(span);
                    // For example, a bold span over 2 to 10 with 4 to 6 selected is removed and
                    // replaced by spans over 2 to 4 and 6 to 10.
                    if (spanStart < start) {
                        text.setSpan(new StyleSpan(Typeface.BOLD), spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (spanEnd > end) {
                        text.setSpan(new StyleSpan(Typeface.BOLD), end, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                // Added on top of any existing bold spans; the overlap does not change the output,
                // because isBold and getHtml look at each character.
                text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textChangeListener != null) {
                textChangeListener.onTextChange(getHtml());
            }
        }
        // Runs in both branches, so the listener learns the new bold state even when only the
        // typing flag changed.
        notifyDecoration();
    }

    public String getHtml() {
        Editable text = getText();
        StringBuilder html = new StringBuilder();
        if (text == null) {
            return "";
        }
        // Whether a b element is open in the output so far; tags are written only where this value
        // changes.
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            RichImageSpan[] images = text.getSpans(i, i + 1, RichImageSpan.class);
            DividerSpan[] dividers = text.getSpans(i, i + 1, DividerSpan.class);
            // Only an object character that carries one of the two spans counts as an object; an
            // object character without one is escaped like any other text.
            boolean isObject = c == OBJECT.charAt(0) && (images.length > 0 || dividers.length > 0);
            // Objects and line breaks count as not bold, so a b element is closed before them and
            // reopened after. Bold ab, a break and bold cd come out as two b elements around a br.
            boolean charBold = !isObject && c != '\n' && isBold(text, i);
            if (charBold != bold) {
                html.append(charBold ? "<b>" : "</b>");
                bold = charBold;
            }
            if (isObject) {
                // An image wins if both spans sit on the same character; its url and alt are
                // escaped before going into the attributes.
                if (images.length > 0) {
                    html.append("<img src=\"").append(TextUtils.htmlEncode(images[0].url))
                            .append("\" alt=\"").append(TextUtils.htmlEncode(images[0].alt))
                            .append("\" width=\"100%\">");
                } else {
                    html.append("<hr>");
                }
            } else if (c == '\n') {
                html.append("<br>");
            } else {
                html.append(TextUtils.htmlEncode(String.valueOf(c)));
            }
        }
        // Closes a b element left open when the text ends in bold.
        if (bold) {
            html.append("</b>");
        }
        return html.toString();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every cursor move or selection change reports the html and the styles again.
        notifyDecoration();
    }

    private boolean isBold(Editable text, int index) {
        for (StyleSpan span : text.getSpans(index, index + 1, StyleSpan.class)) {
            // getSpans can also return spans that only touch the range, so the bounds check counts
            // just the spans that cover index itself.
            if (span.getStyle() == Typeface.BOLD && text.getSpanStart(span) <= index && text.getSpanEnd(span) > index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the styles at the cursor: bold when the character before it is bold, or when bold
     * typing is on.
     */
    private void notifyDecoration() {
        if (decorationChangeListener == null) {
            return;
        }
        Editable text = getText();
        int start = getSelectionStart();
        List<EditorStyle> types = new ArrayList<>();
        // The character before the cursor decides, so a cursor placed right after bold text
        // reports bold; at position 0 only the typing flag can report bold.
        if (boldTyping || (text != null && start > 0 && isBold(text, start - 1))) {
            types.add(EditorStyle.BOLD);
        }
        decorationChangeListener.onDecorationChanged(getHtml(), types);
    }

    private int getContentWidth() {
        // Before the first layout getWidth is 0, so the screen width stands in.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        }
        // Kept at least 1, so the sampling loop in insertImage ends once the halved width drops
        // below it; with 0 its condition would always hold.
        return Math.max(width, 1);
    }

    /**
     * Puts span on its own line at the cursor: a line break before it unless the cursor starts a
     * line, and one after it.
     */
    private void insertObject(Object span) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        if (start > end) {
            int temp = start;
            start = end;
            end = temp;
        }
        // For example, text ab with the cursor at 2 becomes ab, a break, the object character and
        // a break, with the object at 3 and the cursor moved to 5.
        String prefix = start > 0 && text.charAt(start - 1) != '\n' ? "\n" : "";
        // The replace already fires the text watcher, which reports before the span below exists.
        // The report at the end of this method carries the img or hr output.
        text.replace(start, end, prefix + OBJECT + "\n");
        int objectIndex = start + prefix.length();
        text.setSpan(span, objectIndex, objectIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Puts the cursor after the trailing line break, on the line below the object.
        setSelection(objectIndex + 2);
        if (textChangeListener != null) {
            textChangeListener.onTextChange(getHtml());
        }
    }

    public enum EditorStyle {
        BOLD
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationChangeListener {
        void onDecorationChanged(String text, List<EditorStyle> types);
    }

    private static class RichImageSpan extends ImageSpan {
        final String url;
        final String alt;

        RichImageSpan(Drawable drawable, String url, String alt) {
            // The url also becomes the ImageSpan's source.
            super(drawable, url);
            this.url = url;
            // An empty alt keeps null out of the htmlEncode call in getHtml.
            this.alt = alt == null ? "" : alt;
        }
    }

    /**
     * A grey line across the editor, as wide as the line it stands on.
     */
    private class DividerSpan extends ReplacementSpan {
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // fm is left alone, so the line keeps the height of the text font.
            return getContentWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint is the one the text is drawn with, so its colour and stroke width are put
            // back after the line.
            int color = paint.getColor();
            float strokeWidth = paint.getStrokeWidth();
            paint.setColor(Color.parseColor("#d9d9d9"));
            paint.setStrokeWidth(2);
            // The line runs midway between the line's top and bottom.
            float middle = (top + bottom) / 2f;
            canvas.drawLine(x, middle, x + getContentWidth(), middle, paint);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
        }
    }
}
