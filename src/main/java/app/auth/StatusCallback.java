package app.auth;

public interface StatusCallback {
    void onStatus(PlayAuthResult result);
}
