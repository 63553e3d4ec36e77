/*
 * Cleans up a price as it is typed by editing the field's text in place, one correction per call.
 * It reports the text to PriceChangeListener only once no rule changes it any more. decimalDigits
 * and maxLength are set through chained setters and read on every change.
 */
package com.quaritix.quaritix.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入监听：限制小数位数和总长度，去掉多余的前导0，"."开头时补成"0."。
 * 每次修正都直接改输入框的内容，修正后的文字再通知 PriceChangeListener。
 */
public class DecimalInputWatcher implements TextWatcher {

    /**
     * Digits kept after the dot; 0 or less drops the dot and everything after it, so "12.3"
     * becomes "12".
     */
    private int decimalDigits = 2;
    /**
     * 0 means no limit on the length.
     */
    private int maxLength = 0;
    private PriceChangeListener priceChangeListener;

    /**
     * The watcher edits the Editable it is handed, which is the text of the field it is added to,
     * so it keeps no reference to that field.
     */
    public DecimalInputWatcher(EditText editText) {
    }

    public DecimalInputWatcher setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
        return this;
    }

    public DecimalInputWatcher setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public void setPriceChangeListener(PriceChangeListener priceChangeListener) {
        this.priceChangeListener = priceChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each edit of s below calls this method again, so only the last, valid pass notifies the
     * listener. With 2 digits: ".5" becomes "0.5", "05" becomes "5", "1.234" becomes "1.23".
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        // A leading zero is dropped unless a dot follows it: "00.5" loses one zero, and the next
        // pass sees "0.5", which is kept.
        if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0) {
            // A second dot is deleted, so "1.2.3" becomes "1.23" before the decimals are counted.
            int secondDot = text.indexOf('.', dot + 1);
            if (secondDot >= 0) {
                s.delete(secondDot, secondDot + 1);
                return;
            }
            if (decimalDigits <= 0) {
                s.delete(dot, text.length());
                return;
            }
            if (text.length() - dot - 1 > decimalDigits) {
                s.delete(dot + decimalDigits + 1, text.length());
                return;
            }
        }
        // The length counts the dot and the decimals: with maxLength 5, "123456" becomes "12345".
        if (maxLength > 0 && text.length() > maxLength) {
            s.delete(maxLength, text.length());
            return;
        }
        // An emptied field is reported too.
        if (priceChangeListener != null) {
            priceChangeListener.onPriceChanged(text);
        }
    }

    public interface PriceChangeListener {
        void onPriceChanged(String price);
    }
}
