package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A cache key: what identifies a request part, written into a digest. Key strings are encoded
 * with CHARSET.
 */
public interface OrderStatusCallback {

    Charset CHARSET = StandardCharsets.UTF_8;

    void updateDigest(MessageDigest digest);
}
