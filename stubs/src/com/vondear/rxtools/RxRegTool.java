// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxRegTool.
// Checks a mainland China mobile number (11 digits: 1, then 3-9, then 9 digits) with a regular
// expression, and an e-mail address with Android's Patterns.EMAIL_ADDRESS.
package com.vondear.rxtools;

import android.util.Patterns;

import java.util.regex.Pattern;

public class RxRegTool {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(CharSequence input) {
        return MOBILE.matcher(input).matches();
    }

    public static boolean isEmail(CharSequence input) {
        return Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }
}
