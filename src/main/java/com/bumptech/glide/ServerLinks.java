package com.bumptech.glide;

import app.auth.AuthApi;

public final class ServerLinks {

    /**
     * The auth base URL in use: the stored one, else the built-in default.
     */
    public static String currentBaseUrl() {
        return AuthApi.resolveBaseUrl();
    }
}
