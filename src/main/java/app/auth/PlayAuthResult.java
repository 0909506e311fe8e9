/*
 * Maps an authorization reply to a numeric result code and a message. fromResponse gives code 1
 * for success; otherwise it picks a code from the upper-cased state name and falls back to 10.
 * isFailure picks out codes 2 to 5.
 */
package app.auth;

import java.util.Locale;

public final class PlayAuthResult {
    public final int code;
    public final String message;

    public PlayAuthResult(int code, String message, int variant) {
        // Variant 0 turns code 0 into 10 and a null message into an empty one. Variant 1 only
        // fixes the message, and variant 2 keeps both values as given, null included.
        switch (variant) {
            case 1:
                this.code = code;
                this.message = message == null ? "" : message;
                return;
            case 2:
                this.code = code;
                this.message = message;
                return;
            default:
                this.code = code == 0 ? 10 : code;
                this.message = message == null ? "" : message;
                return;
        }
    }

    public static PlayAuthResult fromResponse(final AuthResponse response) {
        if (response != null && response.success) {
            return new PlayAuthResult(1, "", 0);
        }
        // The state is trimmed and upper-cased with Locale.US, so " vip_required " maps to 4. A
        // null response or state takes the default branch, code 10.
        final String state = (response == null || response.state == null) ? "" : response.state.trim().toUpperCase(Locale.US);
        // A missing or empty message is replaced by a fixed fallback string.
        final String message = (response == null || response.message == null || response.message.isEmpty()) ? "播放授权失败" : response.message;
        switch (state) {
            case "LOGIN_REQUIRED":
                return new PlayAuthResult(2, message, 0);
            case "DEVICE_REQUIRED":
            case "DEVICE_UNBOUND":
            case "DEVICE_TOKEN_REQUIRED":
            case "DEVICE_TOKEN_INVALID":
            case "DEVICE_UNKNOWN":
                return new PlayAuthResult(3, message, 0);
            case "VIP_REQUIRED":
                return new PlayAuthResult(4, message, 0);
            case "VOD_UNAVAILABLE":
            case "VSTC_DISABLED":
                return new PlayAuthResult(8, message, 0);
            default:
                return new PlayAuthResult(10, message, 0);
        }
    }

    public boolean isFailure() {
        // Codes 8 and 10 do not count as failures here.
        return this.code == 2 || this.code == 3 || this.code == 4 || this.code == 5;
    }
}
