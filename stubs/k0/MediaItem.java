// Stand-in for media3's MediaItem and its builder and configurations, whose fields the player stand-in reads; toMediaItem() gives the real MediaItem for the real Player face.
package k0;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.common.MediaMetadata;

import app.live.callback.HistoryHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MediaItem {
    public final String mediaId;
    public final LocalConfiguration localConfiguration;
    public final LiveConfiguration liveConfiguration;
    public final MediaMetadata mediaMetadata;
    public final ClippingConfiguration clippingConfiguration;
    public final RequestMetadata requestMetadata;

    public MediaItem(String mediaId, ClippingConfiguration clippingConfiguration, LocalConfiguration localConfiguration, LiveConfiguration liveConfiguration, MediaMetadata mediaMetadata, RequestMetadata requestMetadata) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clippingConfiguration;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.requestMetadata = requestMetadata;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    /** The same item as a real MediaItem, for the real Player face. */
    public androidx.media3.common.MediaItem toMediaItem() {
        // Only the id, uri, mime type and the three live offsets reach the real item; clipping,
        // DRM, metadata, request metadata, subtitles and tag are left out.
        androidx.media3.common.MediaItem.Builder builder = new androidx.media3.common.MediaItem.Builder().setMediaId(this.mediaId);
        if (this.localConfiguration != null) {
            builder.setUri(this.localConfiguration.uri).setMimeType(this.localConfiguration.mimeType);
        }
        if (this.liveConfiguration != null) {
            builder.setLiveConfiguration(new androidx.media3.common.MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(this.liveConfiguration.targetOffsetMs).setMinOffsetMs(this.liveConfiguration.minOffsetMs).setMaxOffsetMs(this.liveConfiguration.maxOffsetMs).build());
        }
        return builder.build();
    }

    /** MediaItem.Builder, as far as the app uses it: the media id. */
    public static class Builder {
        public String mediaId;
        public final MediaItem item;

        public Builder(MediaItem item) {
            this.item = item;
            this.mediaId = item.mediaId;
        }

        public MediaItem build() {
            return new MediaItem(this.mediaId == null ? "" : this.mediaId, this.item.clippingConfiguration, this.item.localConfiguration, this.item.liveConfiguration, this.item.mediaMetadata, this.item.requestMetadata);
        }
    }

    /** MediaItem.LocalConfiguration. */
    public static class LocalConfiguration {
        public final Uri uri;
        public final String mimeType;
        public final DrmConfiguration drmConfiguration;
        public final List streamKeys;
        public final Object adsConfiguration;
        public final List subtitleConfigurations;
        public final Object tag;
        public final long imageDurationMs;

        public LocalConfiguration(Uri uri, String mimeType, DrmConfiguration drmConfiguration, List streamKeys, Object adsConfiguration, List subtitleConfigurations, Object tag, long imageDurationMs) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.drmConfiguration = drmConfiguration;
            this.streamKeys = streamKeys;
            this.adsConfiguration = adsConfiguration;
            this.subtitleConfigurations = subtitleConfigurations;
            this.tag = tag;
            this.imageDurationMs = imageDurationMs;
        }
    }

    /** MediaItem.RequestMetadata: media uri and extras, built from a pair holder. */
    public static class RequestMetadata {
        public static final RequestMetadata EMPTY = new RequestMetadata(null, null);
        public final Uri mediaUri;
        public final Bundle extras;

        /**
         * Unlike media3's RequestMetadata, no searchQuery is kept.
         */
        public RequestMetadata(Uri mediaUri, Bundle extras) {
            this.mediaUri = mediaUri;
            this.extras = extras;
        }

        // RequestMetadata.Builder (first = media uri, second = extras) built
        public RequestMetadata(HistoryHelper builder) {
            this((Uri) builder.first, (Bundle) builder.second);
        }
    }

    /** MediaItem.ClippingConfiguration (ClippingProperties): start and end from the builder. */
    public static class ClippingConfiguration {
        public final long startPositionUs;
        public final long endPositionUs;

        /**
         * Unlike media3's ClippingConfiguration, no relativeToLiveWindow,
         * relativeToDefaultPosition or startsAtKeyFrame flags are kept.
         */
        public ClippingConfiguration(Builder builder) {
            this.startPositionUs = builder.startPositionUs;
            this.endPositionUs = builder.endPositionUs;
        }

        /** ClippingConfiguration.Builder: the end is the end of the media when unset. */
        public static class Builder {
            public long startPositionUs;
            public long endPositionUs = Long.MIN_VALUE;
        }
    }

    /** MediaItem.DrmConfiguration: scheme UUID, license uri and request headers. */
    public static class DrmConfiguration {
        public final UUID scheme;
        public final Uri licenseUri;
        public final Map licenseRequestHeaders;

        /**
         * Unlike media3, a null scheme passes here, the headers go into a mutable HashMap rather
         * than an ImmutableMap, and no multi-session, clear-content or key set id settings are
         * kept.
         */
        public DrmConfiguration(Builder builder) {
            this.scheme = (UUID) builder.scheme;
            this.licenseUri = (Uri) builder.licenseUri;
            this.licenseRequestHeaders = new HashMap(builder.licenseRequestHeaders);
        }

        // from a real DrmConfiguration
        public DrmConfiguration(androidx.media3.common.MediaItem.DrmConfiguration configuration) {
            this.scheme = configuration.scheme;
            this.licenseUri = configuration.licenseUri;
            this.licenseRequestHeaders = new HashMap(configuration.licenseRequestHeaders);
        }

        public Builder buildUpon() {
            Builder builder = new Builder();
            builder.scheme = this.scheme;
            builder.licenseUri = this.licenseUri;
            builder.licenseRequestHeaders = new HashMap(this.licenseRequestHeaders);
            return builder;
        }

        /** DrmConfiguration.Builder. */
        public static class Builder {
            public Object scheme;
            public Object licenseUri;
            public Map licenseRequestHeaders = new HashMap();
        }
    }

    /** MediaItem.LiveConfiguration: target, min and max offset (ms). */
    public static class LiveConfiguration {
        public final long targetOffsetMs;
        public final long minOffsetMs;
        public final long maxOffsetMs;

        /**
         * Unlike media3's LiveConfiguration, no min or max playback speed is kept.
         */
        public LiveConfiguration(Builder builder) {
            this.targetOffsetMs = builder.targetOffsetMs;
            this.minOffsetMs = builder.minOffsetMs;
            this.maxOffsetMs = builder.maxOffsetMs;
        }

        public Builder buildUpon() {
            Builder builder = new Builder();
            builder.targetOffsetMs = this.targetOffsetMs;
            builder.minOffsetMs = this.minOffsetMs;
            builder.maxOffsetMs = this.maxOffsetMs;
            return builder;
        }

        /** LiveConfiguration.Builder: unset by default. */
        public static class Builder {
            public long targetOffsetMs = -9223372036854775807L;
            public long minOffsetMs = -9223372036854775807L;
            public long maxOffsetMs = -9223372036854775807L;
        }
    }
}
