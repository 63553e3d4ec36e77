// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxDataTool.
// Formats a number with two decimals ("90.0" gives "90.00", rounded half up) and masks the
// middle four digits of an 11-digit phone number ("13812345678" gives "138****5678").
package com.vondear.rxtools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RxDataTool {

    public static String format2Decimals(String number) {
        return new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A number that is not 11 characters long is returned unchanged.
     */
    public static String hideMobilePhone4(String phone) {
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
