/*
 * Clamps value into min..max by capping at max, then raising to min; e.g. 15 in 0..10 gives 10.
 */
package util;

public final class MathUtil {

    public static long constrain(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
