/*
 * Wraps a single raw list, stored as the reference it was given.
 */
package app.auth;

import java.util.List;

public final class ItemBundle {
    public final List items;

    public ItemBundle(List items) {
        this.items = items;
    }
}
