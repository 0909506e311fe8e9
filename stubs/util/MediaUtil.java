// Stand-in for media3's Util (areEqual, constrainValue, inflate) as the PGS parser and the composite source use it.
package util;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class MediaUtil {

    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Inflates the input's remaining bytes into output (grown as needed); false when the data is not complete zlib data. */
    public static boolean inflate(ByteReader input, ByteReader output, Inflater inflater) {
        if (input.bytesLeft() <= 0) return false;
        if (output.data.length < input.bytesLeft()) output.data = new byte[2 * input.bytesLeft()];
        inflater.setInput(input.data, input.position, input.bytesLeft());
        try {
            int outputSize = 0;
            while (true) {
                outputSize += inflater.inflate(output.data, outputSize, output.data.length - outputSize);
                if (inflater.finished()) {
                    output.setData(outputSize, output.data);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) return false;
                if (outputSize == output.data.length) {
                    byte[] grown = new byte[output.data.length * 2];
                    System.arraycopy(output.data, 0, grown, 0, outputSize);
                    output.data = grown;
                }
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }
}
