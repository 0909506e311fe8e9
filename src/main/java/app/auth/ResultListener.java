/*
 * Callback pair for a play authorization: a failure result, or the user object on success.
 */
package app.auth;

public interface ResultListener {
    void onFailure(PlayAuthResult result);

    void onSuccess(RequestOptions user);
}
