package app.codec;

import java.security.MessageDigest;

/**
 * Updates a cache-key digest with an option's key bytes and value.
 */
public interface Analytics {

    void update(byte[] keyBytes, Object value, MessageDigest digest);
}
