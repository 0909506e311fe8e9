package app.http;

import okhttp3.Dns;

/**
 * The resolver the app's own clients use; null means the system resolver.
 */
public final class DnsProvider {

    public static final DnsProvider instance = new DnsProvider();

    public volatile Dns dns;
}
