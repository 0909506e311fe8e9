package app.auth;

public interface ResultCallback {
    void onSuccess(Object result);
    void onError(String error);
}
