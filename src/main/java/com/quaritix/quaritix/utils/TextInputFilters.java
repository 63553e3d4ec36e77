package com.quaritix.quaritix.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input filters for the app's text fields, and the codec of comment text. "Special characters"
 * are the characters beyond the Basic Multilingual Plane (emoji and the like), which the server
 * does not store as they are.
 */
public class TextInputFilters {

    private static final Pattern UNICODE_TAG = Pattern.compile("\\[U\\+([0-9A-F]{5,6})\\]");

    /**
     * Drops special characters from typed or pasted text.
     */
    public static final InputFilter specialCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isSurrogate(c)) {
                    dropped = true;
                } else {
                    kept.append(c);
                }
            }
            // null keeps the input as typed
            return dropped ? kept : null;
        }
    };

    /**
     * For names: keeps only letters, digits and spaces, so punctuation and symbols are dropped.
     */
    public static InputFilter specialSymbolFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean dropped = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c)) {
                        kept.append(c);
                    } else {
                        dropped = true;
                    }
                }
                return dropped ? kept : null;
            }
        };
    }

    /**
     * Writes each special character as a tag "[U+1F600]" (its code point in hex), so the text can
     * be sent and stored.
     */
    public static String encodeSpecialChars(String text) {
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                encoded.append(String.format("[U+%X]", codePoint));
            } else {
                encoded.append((char) codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return encoded.toString();
    }

    /**
     * Turns the tags written by encodeSpecialChars back into their characters; other text and
     * null are returned as they are.
     */
    public static String decodeUnicodeTags(Context context, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = UNICODE_TAG.matcher(text);
        StringBuffer decoded = new StringBuffer();
        while (matcher.find()) {
            int codePoint = Integer.parseInt(matcher.group(1), 16);
            String replacement = Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : matcher.group();
            matcher.appendReplacement(decoded, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(decoded);
        return decoded.toString();
    }

    /**
     * Caps the text at max characters.
     */
    public static class MaxLengthFilter extends InputFilter.LengthFilter {
        public MaxLengthFilter(int max) {
            super(max);
        }
    }
}
