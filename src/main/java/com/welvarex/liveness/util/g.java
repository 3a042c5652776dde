package com.welvarex.liveness.util;

import java.security.MessageDigest;

/**
 * MD5 摘要工具
 */
public class g {

    /**
     * 返回字符串 UTF-8 字节的 MD5, 32 位小写十六进制
     */
    public static String a(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two lowercase hex digits, high nibble first. & 0xf drops sign
                // extension, so byte -1 becomes "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns "", including null text.
            return "";
        }
    }
}
