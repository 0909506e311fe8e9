// Stand-in for media3's RtspMessageUtil: only the members the app calls.
package H0;

import android.net.Uri;

import androidx.media3.common.ParserException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.auth.CapabilityCache;
import com.google.common.collect.ImmutableList;

public class RtspMessageUtil {
    public static final Pattern REQUEST_LINE_PATTERN = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    public static final Pattern STATUS_LINE_PATTERN = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final String CRLF = "\r\n";

    private static final Pattern SESSION_HEADER_PATTERN = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    private static final Pattern BASIC_PATTERN = Pattern.compile("Basic realm=\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\"");
    private static final Pattern DIGEST_PATTERN = Pattern.compile("Digest realm=\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\",\\s?(?:domain=\"(.+)\",\\s?)?nonce=\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\"(?:,\\s?opaque=\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\")?");
    private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
            "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

    /** The user name and password taken from a uri. */
    public static final class RtspAuthUserInfo {
        public final String username;
        public final String password;

        public RtspAuthUserInfo(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /** The authentication mechanism is 1 for basic, 2 for digest. */
    public static final class RtspAuthenticationInfo {
        public final int authenticationMechanism;
        public final String realm;
        public final String nonce;
        public final String opaque;

        public RtspAuthenticationInfo(int authenticationMechanism, String realm, String nonce, String opaque) {
            this.authenticationMechanism = authenticationMechanism;
            this.realm = realm;
            this.nonce = nonce;
            this.opaque = opaque;
        }
    }

    public static int parseMethodString(String method) {
        for (int i = 1; i < METHODS.length; i++) {
            if (METHODS[i].equals(method)) return i;
        }
        throw new IllegalArgumentException();
    }

    public static String toMethodString(int method) {
        if (method < 1 || method >= METHODS.length) throw new IllegalStateException();
        return METHODS[method];
    }

    public static ImmutableList parsePublicHeader(String publicHeader) {
        ImmutableList.Builder<Integer> methods = ImmutableList.builder();
        if (publicHeader == null) return methods.build();
        for (String method : publicHeader.split(",\\s?", -1)) {
            methods.add(parseMethodString(method));
        }
        return methods.build();
    }

    // the session id and its timeout in ms (60 s when absent)
    public static CapabilityCache parseSessionHeader(String headerValue) throws ParserException {
        Matcher matcher = SESSION_HEADER_PATTERN.matcher(headerValue);
        if (!matcher.matches()) throw ParserException.createForMalformedManifest(headerValue, null);
        String sessionId = matcher.group(1);
        long timeoutMs = 60000L;
        String timeout = matcher.group(2);
        if (timeout != null) {
            try {
                timeoutMs = Integer.parseInt(timeout) * 1000L;
            } catch (NumberFormatException e) {
                throw ParserException.createForMalformedManifest(headerValue, e);
            }
        }
        // Media3 returns an RtspSessionHeader here; this stub returns a CapabilityCache built from
        // the same two values.
        return new CapabilityCache(sessionId, timeoutMs);
    }

    public static RtspAuthUserInfo parseUserInfo(Uri uri) {
        String userInfo = uri.getUserInfo();
        if (userInfo == null || !userInfo.contains(":")) return null;
        String[] parts = userInfo.split(":", 2);
        return new RtspAuthUserInfo(parts[0], parts[1]);
    }

    public static RtspAuthenticationInfo parseWwwAuthenticateHeader(String header) throws ParserException {
        Matcher matcher = DIGEST_PATTERN.matcher(header);
        if (matcher.find()) {
            String opaque = matcher.group(4);
            return new RtspAuthenticationInfo(2, matcher.group(1), matcher.group(3), opaque == null ? "" : opaque);
        }
        matcher = BASIC_PATTERN.matcher(header);
        if (matcher.matches()) {
            return new RtspAuthenticationInfo(1, matcher.group(1), "", "");
        }
        throw ParserException.createForMalformedManifest("Invalid WWW-Authenticate header " + header, null);
    }

    public static Uri removeUserInfo(Uri uri) {
        if (uri.getUserInfo() == null) return uri;
        String authority = uri.getAuthority();
        // There is no check that the authority holds an '@', which media3 asserts; the text after
        // the first '@' is kept.
        String hostAndPort = authority.substring(authority.indexOf('@') + 1);
        return uri.buildUpon().encodedAuthority(hostAndPort).build();
    }
}
