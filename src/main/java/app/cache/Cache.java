package app.cache;

/**
 * Results that depend on the member's benefits. Clearing them makes the next play check the
 * membership again instead of reusing a policy fetched before the benefit changed.
 */
public final class Cache {

    public static void clear() {
        com.github.catvod.utils.b_2.y("auth_play_policy_checked_at");
        com.github.catvod.utils.b_2.y("auth_play_status_checked_at");
    }
}
