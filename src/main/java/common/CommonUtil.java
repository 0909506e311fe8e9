package common;

import java.util.List;

/**
 * Small shared helpers.
 */
public final class CommonUtil {

    /**
     * multiplier * (base + hash of value), with 0 for null. For example (31, 31, null) gives 961.
     */
    public static int mixHash(int multiplier, int base, Object value) {
        return multiplier * (base + (value == null ? 0 : value.hashCode()));
    }

    /**
     * The element offset places from the end: 1 is the last one.
     */
    public static Object fromEnd(int offset, List list) {
        return list.get(list.size() - offset);
    }
}
