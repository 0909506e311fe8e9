package app.auth;

import java.util.Locale;

import okhttp3.HttpUrl;

public abstract class AuthUrls {

    public static boolean isLocalHostName(String host) {
        return "127.0.0.1".equals(host)
                || "localhost".equals(host)
                || "::1".equals(host);
    }

    public static boolean isPublicHttpsUrl(HttpUrl url) {
        if (!"https".equalsIgnoreCase(url.scheme())) return false;

        String host = url.host().toLowerCase(Locale.US);
        if (host.isEmpty() || isLocalHostName(host)) return false;
        if (host.indexOf(':') >= 0 || host.matches("[0-9.]+")) return false;
        if (host.indexOf('.') <= 0 || host.endsWith(".")) return false;
        if (host.endsWith(".localhost") || host.endsWith(".local") || host.endsWith(".internal")) return false;
        if (host.endsWith(".lan") || host.endsWith(".home.arpa")) return false;

        return true;
    }

    public static String resolveServerUrl(String input, String allowedUrl) {
        String allowed = normalizeServerUrl(allowedUrl);
        HttpUrl allowedUrlParsed = HttpUrl.parse(allowed);
        if (allowedUrlParsed == null || !isPublicHttpsUrl(allowedUrlParsed)) {
            throw new SecurityException("内置认证服务地址无效");
        }
        if (input == null || input.trim().isEmpty()) return allowed;

        String candidate = normalizeServerUrl(input);
        HttpUrl httpUrl = HttpUrl.parse(candidate);
        if (httpUrl == null) throw new SecurityException("认证服务地址无效");
        if (!isPublicHttpsUrl(httpUrl)) throw new SecurityException("认证服务地址不是公网 HTTPS 域名");
        return candidate;
    }

    public static String normalizeServerUrl(String raw) {
        HttpUrl httpUrl = raw == null ? null : HttpUrl.parse(raw.trim());
        if (httpUrl == null
                || !httpUrl.username().isEmpty()
                || !httpUrl.password().isEmpty()
                || httpUrl.query() != null
                || httpUrl.fragment() != null) {
            throw new SecurityException("认证服务地址无效");
        }

        String scheme = httpUrl.scheme().toLowerCase(Locale.US);

        String host = httpUrl.host().toLowerCase(Locale.US);
        boolean httpLoopback = "http".equals(scheme) && isLocalHostName(host);
        if (!("https".equals(scheme) || httpLoopback)) throw new SecurityException("认证服务必须使用 HTTPS");

        String encodedPath = httpUrl.encodedPath();

        if (!"/api.php/vodapp".equals(encodedPath) && !"/api.php/vodapp/".equals(encodedPath)) {
            throw new SecurityException("认证服务路径无效");
        }
        return httpUrl.newBuilder()
                .encodedPath("/api.php/vodapp")
                .build()
                .toString();
    }
}
