package com.github.catvod.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class d_2 {

    /** The platform's default user agent. */
    public static final String a = System.getProperty("http.agent", "");

    /** MD5 of the text as 32 lower-case hex digits, or "" when it cannot be computed. */
    public static String d(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(new BigInteger(1, digest).toString(16));
            while (builder.length() < 32) builder.insert(0, "0");
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
