/*
 * Turns bytes into lowercase hexadecimal, two characters per byte, and hashes bytes with SHA-256
 * into such a string. Also holds one shared SecureRandom.
 */
package app.auth;

import java.security.MessageDigest;
import java.security.SecureRandom;

public abstract class HexUtil {

    public static final SecureRandom random = new SecureRandom();
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps negative bytes to 0..255; for example, -1 becomes 255, which
            // gives "ff".
            int value = bytes[i] & 0xff;
            hex[i * 2] = hexDigits[value >>> 4];
            hex[i * 2 + 1] = hexDigits[value & 0x0f];
        }
        return new String(hex);
    }

    public static String sha256Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(bytes));
        } catch (Exception e) {
            // Any failure returns an empty string instead of throwing.
            return "";
        }
    }

}
