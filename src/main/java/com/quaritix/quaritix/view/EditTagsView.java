/*
 * Lays out tag chips in wrapping rows with an EditText after them, all as children of one custom
 * ViewGroup. The children stay in the order of the tags list with the input always last, so tag i
 * is child i and the last chip is at index tags.size() - 1. The keyboard works through addTypedTag
 * and removeLastTag, and callers work through addTag and setTags; both paths report through
 * TagListener or TagDeleteListener. onMeasure and onLayout share layoutChildren, which first
 * measures and then places the children using those measured sizes.
 */
package com.quaritix.quaritix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签输入框：已添加的标签排成自动换行的一行行小块，后面跟一个输入框。
 * 输入文字后按回车添加为标签；输入框为空时按删除键删掉最后一个标签。
 * 最多 MAX_TAGS 个标签，再添加时报 TagEvent.COUNT_MAX。
 */
public class EditTagsView extends ViewGroup {

    private static final int MAX_TAGS = 3;

    private final List<String> tags = new ArrayList<>();
    private final EditText input;
    private boolean keyInput = true;
    private TagListener tagListener;
    private TagDeleteListener tagDeleteListener;
    /**
     * Gap in pixels between chips on a line and between lines.
     */
    private final int spacing;
    private final int minInputWidth;

    public EditTagsView(Context context) {
        this(context, null);
    }

    public EditTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(6);
        minInputWidth = dp(80);
        input = new EditText(context);
        input.setBackground(null);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        input.setPadding(dp(4), dp(4), dp(4), dp(4));
        input.setHint("输入后按回车添加");
        // Typed characters are dropped while key input is off; the delete key still works.
        input.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return keyInput ? null : "";
            }
        }});
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the soft keyboard adds the typed text, the same as the enter key.
                addTypedTag();
                return true;
            }
        });
        input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down counts, so one press does not act a second time on its up event.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    addTypedTag();
                    return true;
                }
                // Delete removes a chip only when the input is empty; otherwise it falls through
                // and erases a character as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL && input.getText().length() == 0 && !tags.isEmpty()) {
                    removeLastTag();
                    return true;
                }
                return false;
            }
        });
        addView(input);
    }

    /**
     * Converts dp to pixels for this screen; the cast drops the fraction, so 6dp at density 1.75
     * is 10 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Off: nothing can be typed and tags come only from addTag / setTags.
     */
    public void setKeyInput(boolean keyInput) {
        this.keyInput = keyInput;
        input.setHint(keyInput ? "输入后按回车添加" : "");
    }

    public void setTagListener(TagListener tagListener) {
        this.tagListener = tagListener;
    }

    public void setOnTagDeleteListener(TagDeleteListener tagDeleteListener) {
        this.tagDeleteListener = tagDeleteListener;
    }

    /**
     * A copy, so callers cannot change the list that mirrors the children.
     */
    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    /**
     * Replaces the shown tags with these, as far as the limit allows.
     */
    public void setTags(List<String> newTags) {
        // Removes from the end, so the view at index tags.size() is the chip just taken from the
        // list; TagDeleteListener is not told.
        while (!tags.isEmpty()) {
            tags.remove(tags.size() - 1);
            removeViewAt(tags.size());
        }
        // Each tag goes through addTag, so blanks are skipped, onTagAdded fires for each one, and
        // tags past the third report COUNT_MAX.
        for (String tag : newTags) {
            addTag(tag);
        }
    }

    /**
     * Adds tag after the others. Blank text is ignored; a full view reports COUNT_MAX instead.
     */
    public void addTag(String tag) {
        if (tag == null || tag.trim().length() == 0) {
            return;
        }
        if (tags.size() >= MAX_TAGS) {
            if (tagListener != null) {
                tagListener.onTagEvent(TagListener.TagEvent.COUNT_MAX);
            }
            return;
        }
        tag = tag.trim();
        tags.add(tag);
        // Inserted just before the input, which keeps the input last.
        addView(createTagView(tag), tags.size() - 1);
        if (tagListener != null) {
            tagListener.onTagAdded(tag);
        }
    }

    private void addTypedTag() {
        String text = input.getText().toString();
        if (text.trim().length() == 0) {
            return;
        }
        // The input is cleared only when addTag grew the list, so text refused at the limit stays
        // for the user.
        int before = tags.size();
        addTag(text);
        if (tags.size() > before) {
            input.setText("");
        }
    }

    private void removeLastTag() {
        // The caller has already checked that tags is not empty; the view at the new size is the
        // last chip.
        tags.remove(tags.size() - 1);
        removeViewAt(tags.size());
        if (tagDeleteListener != null) {
            tagDeleteListener.onTagDeleted();
        }
    }

    private TextView createTagView(String tag) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setTextColor(Color.parseColor("#121213"));
        tagView.setSingleLine(true);
        tagView.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setStroke(1, Color.parseColor("#999999"));
        tagView.setBackground(background);
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, chips never wrap.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = layoutChildren(maxWidth, false);
        // The width is whatever the parent allows; only the height comes from the rows.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the sizes measured in onMeasure, so the rows match the measured height as long as
        // the width is unchanged.
        layoutChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Places the tags left to right, wrapping to a new line when one does not fit. The input
     * takes the rest of the last line, or a line of its own when less than minInputWidth is left.
     * Measures the children when layout is false and positions them when it is true; returns the
     * height used.
     */
    private int layoutChildren(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean isInput = child == input;
            if (!layout) {
                if (isInput) {
                    // Example at density 1: with maxWidth 300 and chips ending at x = 250, the 50
                    // left is under minInputWidth 80, so the input gets the full 300 and the wrap
                    // check below moves it to the next line.
                    int rest = maxWidth - x;
                    int inputWidth = rest >= minInputWidth ? rest : maxWidth;
                    child.measure(MeasureSpec.makeMeasureSpec(Math.max(inputWidth, 0), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                } else {
                    // A chip is at most one line wide, so one long tag gets a line to itself and
                    // is limited to that width.
                    child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x > 0 keeps a child that is too wide on an empty line instead of leaving a blank
            // line above it.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + childWidth, top + childHeight);
            }
            // Spacing follows every child, so the next one starts one gap after it.
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // y is the top of the last line, so this adds that line's tallest child.
        return y + lineHeight;
    }

    public interface TagListener {
        void onTagEvent(TagEvent event);

        void onTagAdded(String tag);

        /**
         * COUNT_MAX is sent when addTag meets the MAX_TAGS limit.
         */
        enum TagEvent {
            COUNT_MAX
        }
    }

    /**
     * Called after the delete key removes the last chip; removal through setTags does not call it.
     */
    public interface TagDeleteListener {
        void onTagDeleted();
    }
}
