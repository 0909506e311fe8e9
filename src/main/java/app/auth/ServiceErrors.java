package app.auth;

/**
 * Tells a definitive rejection from a failure worth retrying. Kind 1 is used for membership
 * orders, kind 2 for card redemptions; both count an authenticated 4xx answer other than 401,
 * 408 and 429 as final.
 */
public final class ServiceErrors {

    public static boolean hasCode(int kind, ServiceException e) {
        // retryable holds whether the answer was signed or encrypted (see AuthApi.executeSigned).
        return e != null && e.retryable && e.code >= 400 && e.code < 500 && e.code != 401 && e.code != 408 && e.code != 429;
    }
}
