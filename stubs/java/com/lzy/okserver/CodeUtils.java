/* Stand-in for the okserver library's CodeUtils (not served): file names as "\\uXXXX" escapes for
 * the local video server's URL path and back, and the MD5 hex of a string (the user id in a
 * protected video's header). */
package com.lzy.okserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeUtils {
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /** Every char as backslash, "u" and four hex digits, e.g. "a" gives the six chars of "\\u0061". */
    public static String string2Unicode(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 6);
        for (int i = 0; i < s.length(); i++) {
            sb.append(String.format("\\u%04x", (int) s.charAt(i)));
        }
        return sb.toString();
    }

    /** Decodes the escapes of string2Unicode; anything between them (such as the path's leading separator) is dropped. */
    public static String unicode2String(String s) {
        StringBuilder sb = new StringBuilder();
        Matcher m = ESCAPE.matcher(s);
        while (m.find()) {
            sb.append((char) Integer.parseInt(m.group(1), 16));
        }
        return sb.toString();
    }

    /** 32 lower-case hex digits. */
    public static String getMD5Str(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
