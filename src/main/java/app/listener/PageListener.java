package app.listener;

import java.util.Map;

/**
 * Result of loading a page to sniff a playable URL.
 */
public interface PageListener {
    void onParseSuccess(String url, String title, Map<String, String> headers);

    void onParseError();
}
