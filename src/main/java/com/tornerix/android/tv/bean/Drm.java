/*
 * Maps a DRM type name and a license URL to a Media3 DrmConfiguration, and getConfig relies on
 * getUuid to pick the scheme.
 */
package com.tornerix.android.tv.bean;

import android.text.TextUtils;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;

import java.util.UUID;

public class Drm {

    public String key;
    public String type;

    /**
     * Matches type without regard to case, so "Widevine" and "WIDEVINE" both work; a null or
     * unknown type gives null.
     */
    public UUID getUuid() {
        if ("widevine".equalsIgnoreCase(this.type)) return C.WIDEVINE_UUID;
        if ("playready".equalsIgnoreCase(this.type)) return C.PLAYREADY_UUID;
        if ("clearkey".equalsIgnoreCase(this.type)) return C.CLEARKEY_UUID;
        return null;
    }

    public MediaItem.DrmConfiguration getConfig() {
        UUID uuid = getUuid();
        if (uuid == null || TextUtils.isEmpty(this.key)) return null;
        return new MediaItem.DrmConfiguration.Builder(uuid).setLicenseUri(this.key).build();
    }
}
