/*
 * Checks that two Options holding the same values are equal and hash alike, that getValue falls
 * back to an option's default until a value is put, and that updateDigest hands the option's key
 * bytes and value to its updater, so the digest matches one built by hand.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Test
    public void optionsAreACacheKeyOfTheirValues() throws Exception {
        // The updater writes the key bytes and then the value as text, so the value 90 adds the
        // bytes of "90".
        Option quality = new Option("quality", 80, (keyBytes, value, digest) -> {
            digest.update(keyBytes);
            digest.update(String.valueOf(value).getBytes(OrderStatusCallback.CHARSET));
        });
        Option frame = Option.of(5, "frame");
        Options first = new Options();
        Options second = new Options();
        // Nothing has been put yet, so the default given to the constructor, 80, is returned.
        assertEquals(80, first.getValue(quality));

        first.values.put(quality, 90);
        // An explicit null is stored as a value: getValue then answers null.
        first.values.put(frame, null);
        second.values.put(quality, 90);
        second.values.put(frame, null);
        assertEquals(90, first.getValue(quality));
        assertNull(first.getValue(frame));
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());

        MessageDigest a = MessageDigest.getInstance("SHA-256");
        MessageDigest b = MessageDigest.getInstance("SHA-256");
        // Only quality's updater writes bytes here, so the expected digest gets just "quality"
        // followed by "90".
        first.updateDigest(a);
        b.update("quality".getBytes(OrderStatusCallback.CHARSET));
        b.update("90".getBytes(OrderStatusCallback.CHARSET));
        assertArrayEquals(b.digest(), a.digest());
    }
}
