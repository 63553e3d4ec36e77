/*
 * Edits one text value in a dialog. The caller picks a mode, gives a title, hint and target
 * TextView, then fills in the current value with its length limit. On sure, the trimmed text is
 * copied into the target. A watcher keeps the count line in step with every change, including
 * setText.
 */
package com.quaritix.quaritix.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaritix.quaritix.R;
import com.vondear.rxtools.view.dialog.RxDialog;

/**
 * 编辑个人资料的一项（名字或简介）。确定时把输入的文字（去掉首尾空白）写回 setTitleAndHint
 * 给的 TextView，取消时不改动。名字是单行输入，简介是多行输入并显示已输入字数。
 */
public class DialogEditInfo extends RxDialog {

    private final TextView tvTitle;
    private final EditText etContent;
    private final TextView tvCount;
    /**
     * Null until setTitleAndHint; while it is null, sure only closes the dialog.
     */
    private TextView target;
    /**
     * The limit shown in the count line; it is 0 until setEditContent sets it, so call that before
     * the dialog is shown.
     */
    private int maxLength;

    public DialogEditInfo(Context context, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_info, null);
        tvTitle = view.findViewById(R.id.dialog_edit_info_tvTitle);
        etContent = view.findViewById(R.id.dialog_edit_info_etContent);
        tvCount = view.findViewById(R.id.dialog_edit_info_tvCount);
        view.findViewById(R.id.dialog_edit_info_tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_edit_info_tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target != null) {
                    // Trimmed, so "  abc " is written as "abc".
                    target.setText(etContent.getText().toString().trim());
                }
                dismiss();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typing and for the setText in setEditContent, e.g. 12 characters with a
                // limit of 60 show "12/60".
                tvCount.setText(s.length() + "/" + maxLength);
            }
        });
        setContentView(view);
    }

    /**
     * One line, for the name.
     */
    public void setNameMode(boolean nameMode) {
        // false changes nothing, so switching back needs setIntroduceMode(true).
        if (nameMode) {
            etContent.setSingleLine(true);
            etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            tvCount.setVisibility(View.GONE);
        }
    }

    /**
     * Several lines with the typed count below, for the introduction.
     */
    public void setIntroduceMode(boolean introduceMode) {
        if (introduceMode) {
            etContent.setSingleLine(false);
            // TYPE_TEXT_FLAG_MULTI_LINE lets the enter key insert line breaks.
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // The field grows from 5 to 8 lines, then the text scrolls inside it.
            etContent.setMinLines(5);
            etContent.setMaxLines(8);
            etContent.setGravity(Gravity.TOP | Gravity.START);
            tvCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param target receives the text when the sure button is pressed
     */
    public void setTitleAndHint(String title, String hint, TextView target) {
        tvTitle.setText(title);
        etContent.setHint(hint);
        this.target = target;
    }

    /**
     * Fills the input with the current value, cut to maxLength, and puts the cursor after it.
     * isName is the same choice as setNameMode / setIntroduceMode: only an introduction shows the
     * count.
     */
    public void setEditContent(String content, boolean isName, int maxLength) {
        this.maxLength = maxLength;
        // Set before setText so the filter also cuts the starting content to maxLength; it
        // replaces any filters set earlier.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Overrides the visibility set by setNameMode or setIntroduceMode, so this call decides
        // whether the count shows.
        tvCount.setVisibility(isName ? View.GONE : View.VISIBLE);
        etContent.setText(content);
        // Uses the length after the filter has cut the text, so the cursor index is always in
        // range.
        etContent.setSelection(etContent.getText().length());
        tvCount.setText(etContent.getText().length() + "/" + maxLength);
    }
}
