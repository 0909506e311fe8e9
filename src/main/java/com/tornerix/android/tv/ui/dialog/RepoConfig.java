package com.tornerix.android.tv.ui.dialog;

import java.util.List;

/**
 * Result of resolving an address. items holds UrlItem entries and is null for a single config,
 * non-null for a repository listing.
 */
public final class RepoConfig {

    public final String name;
    public final String url;
    public final List items;

    public RepoConfig(String name, String url, List items) {
        this.name = name;
        this.url = url;
        this.items = items;
    }
}
