package app.live.callback;

import app.auth.RequestOptions;

/**
 * Told by the MembershipDialog once a paid order has been fulfilled and the user reloaded.
 */
public interface MembershipCallback {
    void onMembershipChanged(RequestOptions user);
}
