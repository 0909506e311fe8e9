package app.settings;

import android.os.SystemClock;
import android.view.View;

import com.github.catvod.utils.b_2;

/**
 * Typed access to the auth keys of the default preferences.
 */
public final class AppSettings {
    // Uptime of the last scroll a grid reported while it followed a touch.
    public static long lastTouchScroll;

    /**
     * An expiry is valid when it lies after now and at most window plus skew ahead (all in one
     * unit).
     */
    public static boolean validateExpiry(long expiresAt, long now, long window, long skew) {
        return expiresAt > now && expiresAt <= now + window + skew;
    }

    public static String getToken() {
        return b_2.l("auth_token", "");
    }

    public static String getMemberToken() {
        return getToken();
    }

    public static String getDeviceLogin() {
        return b_2.l("auth_device_login", "");
    }

    public static String getPendingLogout() {
        return b_2.l("auth_pending_logout", "");
    }

    public static boolean setPendingLogout(String value) {
        return b_2.u("auth_pending_logout", value == null ? "" : value);
    }

    public static String getPendingOrder() {
        return b_2.l("auth_pending_membership_order", "");
    }

    public static String getPendingRedemption() {
        return b_2.l("auth_pending_membership_redemption", "");
    }

    // Time of the last allowed play authorization, in milliseconds; 0 when unknown.
    public static long getMemberCheckedAt() {
        try {
            return Long.parseLong(b_2.l("auth_play_status_checked_at", "0"));
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getTimeout() {
        return getMemberCheckedAt();
    }

    // Decoder per play mode, as VideoPlayer.toggleDecodeMode stores it: 1 hardware, 0 software.
    public static int getDecode(int playMode) {
        return com.github.catvod.utils.Prefs.getInt(1, "decode_" + playMode);
    }

    // Key mode of the player screen; in mode 1 the menu key closes the package dialog in fullscreen.
    public static int getKeyMode() {
        return com.github.catvod.utils.Prefs.getInt(0, "key_mode");
    }

    public static boolean isTunnel() {
        return com.github.catvod.utils.Prefs.getBoolean("tunnel", false);
    }

    // Live channel keys inverted, as LiveClickListener stores it.
    public static boolean isInvert() {
        return com.github.catvod.utils.Prefs.getBoolean("invert", false);
    }

    // Subtitles follow the system caption style instead of the app's own.
    public static boolean isSystemCaptionStyle() {
        return com.github.catvod.utils.Prefs.getBoolean("system_caption_style", false);
    }

    public static void notifyScroll(View view) {
        lastTouchScroll = SystemClock.uptimeMillis();
    }
}
