/*
 * IOException carrying a numeric code, a retry flag and an error code. The error code is trimmed
 * and upper-cased, and null becomes empty.
 */
package app.auth;

import java.io.IOException;

public final class ServiceException extends IOException {
    public final boolean retryable;
    public final int code;
    public final String errorCode;

    public ServiceException(String message, int code, String errorCode, boolean retryable) {
        super(message);
        this.retryable = retryable;
        this.code = code;
        this.errorCode = errorCode == null ? "" : errorCode.trim().toUpperCase();
    }
}
