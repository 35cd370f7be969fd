/*
 * Maps a string's first character to an upper-case index letter or "#". ASCII letters map
 * directly. Other characters are looked up by their two-byte GB2312 code in the CODES ranges.
 */
package com.lx.jishixian.city;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母：按GB2312一级汉字的区位码范围查表，其余字符返回"#"
 */
public class PinyinUtil {
    private static final int[] CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * 23 letters against 24 bounds: letter i covers codes from CODES[i] up to but not including
     * CODES[i + 1], and I, U and V have no range.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getFirstLetter(String s) {
        if (s == null || s.length() == 0) {
            return "#";
        }
        char c = s.charAt(0);
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            // A character GB2312 cannot encode becomes a one-byte replacement, so it skips the
            // lookup and gets "#"; codes outside every range also fall through to "#".
            if (b.length == 2) {
                // Each byte minus 160 gives zone and position, combined as zone * 100 + position;
                // bytes 0xC1 0xA2 give 33 * 100 + 2 = 3302, inside [3212, 3472), so the result is
                // "L".
                int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= CODES[i] && code < CODES[i + 1]) {
                        return String.valueOf(LETTERS.charAt(i));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "#";
    }
}
