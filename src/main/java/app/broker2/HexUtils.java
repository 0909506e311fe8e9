/*
 * Static helpers that turn bytes into lowercase hexadecimal text and hash bytes with SHA-256 into
 * that same form.
 */
package app.broker2;

import java.security.MessageDigest;
import java.security.SecureRandom;

public abstract class HexUtils {

    public static final SecureRandom random = new SecureRandom();
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] data) {
        char[] result = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff maps a negative byte into 0–255, so byte -1 gives 255 and becomes
            // "ff"; the high nibble is written first.
            int value = data[i] & 0xff;
            result[i * 2] = HEX_DIGITS[value >>> 4];
            result[i * 2 + 1] = HEX_DIGITS[value & 0x0f];
        }
        return new String(result);
    }

    public static String sha256Hex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            // Any failure to get or run the digest is rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }
}
