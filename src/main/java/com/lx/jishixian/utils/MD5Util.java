/*
 * Hashes a string's UTF-8 bytes with MD5 and formats the 16-byte digest as 32 hex characters.
 */
package com.lx.jishixian.utils;

import java.security.MessageDigest;

public class MD5Util {
    /**
     * 小写十六进制的 MD5
     */
    public static String encrypt(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into a value from 0 to 255, so a byte of -1
                // prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
