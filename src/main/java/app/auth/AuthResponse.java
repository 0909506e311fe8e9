/*
 * Plain mutable holder for one authorization reply: a success flag, state text and message, status
 * code, device and token data, timing values, VIP, login, binding and guest flags, and a user
 * object.
 */
package app.auth;

public final class AuthResponse {
    public boolean success;
    public String state;
    public String message;
    public int statusCode;
    public String deviceId;
    public long expiresAt;
    public boolean bound;
    public String token;
    public long timestamp;
    public boolean expired;
    public boolean needsRefresh;
    public boolean vip;
    public boolean vipActive;
    public boolean loggedIn;
    public boolean unbound;
    public boolean revoked;
    public boolean guest;
    public RequestOptions user;
}
