package app.auth;

import java.io.IOException;

public final class AuthException extends IOException {
    public AuthException(String message, Throwable cause) { super(message, cause); }
}
