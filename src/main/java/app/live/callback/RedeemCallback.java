package app.live.callback;

import app.auth.RequestOptions;

/**
 * Told by the CardRedeemDialog once a card has been redeemed and the user reloaded.
 */
public interface RedeemCallback {
    void accept(RequestOptions user);
}
