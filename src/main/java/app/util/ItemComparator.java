package app.util;

import app.auth.TimedToken;

import java.util.Comparator;

/**
 * Variant 3 orders discovered tokens newest first.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int variant;

    public ItemComparator(int variant) {
        this.variant = variant;
    }

    @Override
    public int compare(Object left, Object right) {
        return Long.compare(((TimedToken) right).time, ((TimedToken) left).time);
    }
}
