/*
 * Phone-number helpers: a format check and a mask.
 */
package com.lx.jishixian.utils;

import android.text.TextUtils;

public class StringUtil {
    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean isMobileNO(String mobile) {
        // matches requires the whole string to fit, so 12 digits or a leading space fail.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }

    /**
     * 隐藏手机号中间四位：13812345678 -> 138****5678
     */
    public static String replacePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            // Shorter strings come back unchanged and null becomes "".
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
