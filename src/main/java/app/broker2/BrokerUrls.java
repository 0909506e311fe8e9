package app.broker2;

import app.auth.AuthUrls;

import okhttp3.HttpUrl;

/**
 * Broker base URLs: normalize trims the text and drops trailing slashes, so endpoint paths can be
 * appended; isPublicHttps accepts only a public HTTPS host without user info, query or fragment.
 */
public abstract class BrokerUrls {

    public static String normalize(String url) {
        String value = url == null ? "" : url.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public static boolean isPublicHttps(HttpUrl url) {
        return url != null
                && url.username().isEmpty()
                && url.password().isEmpty()
                && url.query() == null
                && url.fragment() == null
                && AuthUrls.isPublicHttpsUrl(url);
    }
}
