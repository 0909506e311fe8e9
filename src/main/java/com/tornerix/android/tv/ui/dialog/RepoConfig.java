/*
 * Holds a resolved address and its fetched text; items holds UrlItem entries, or null for a single
 * config.
 */
package com.tornerix.android.tv.ui.dialog;

import java.util.List;

public final class RepoConfig {

    public final String url;
    public final String text;
    public final List items;

    public RepoConfig(String url, String text, List items) {
        this.url = url;
        this.text = text;
        this.items = items;
    }
}
