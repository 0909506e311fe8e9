// Stand-in for media3's MediaSource: holds its media item and gives a one-window timeline for it; prepareSource reads the item's playlist or first bytes through the data source, retried as the policy says, and decodes nothing.
package L0;

import android.os.Bundle;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import k0.MediaItem;
import k0.Timeline;

/**
 * A concrete class here, where media3's MediaSource is an interface; it creates no periods and
 * hands its timeline to no caller.
 */
public class MediaSource {

    /** MediaSource.Factory. */
    public interface Factory {
        MediaSource createMediaSource(MediaItem mediaItem);
    }

    public final MediaItem mediaItem;
    public final Timeline timeline;
    public final DataSource.Factory dataSourceFactory;
    public final LoadErrorHandlingPolicy loadErrorHandlingPolicy;

    public MediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        this.mediaItem = mediaItem;
        this.timeline = new SingleItemTimeline(mediaItem);
        this.dataSourceFactory = dataSourceFactory;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
    }

    /**
     * prepareSource, on the loading thread: an HLS item's playlist must start with #EXTM3U, any
     * other item's first bytes must be a known container. A failed read is retried while the policy
     * gives a delay and the retry count allows, then it is the PlaybackException media3 would give.
     */
    public void prepareSource() throws PlaybackException, InterruptedException {
        boolean hls = Util.inferContentTypeForUriAndMimeType(this.mediaItem.localConfiguration.uri, this.mediaItem.localConfiguration.mimeType) == C.CONTENT_TYPE_HLS;
        int dataType = hls ? C.DATA_TYPE_MANIFEST : C.DATA_TYPE_MEDIA;
        Map<String, String> headers = new HashMap<>();
        Bundle extras = this.mediaItem.requestMetadata.extras;
        if (extras != null) for (String key : extras.keySet()) headers.put(key, extras.getString(key));
        DataSpec spec = new DataSpec.Builder().setUri(this.mediaItem.localConfiguration.uri).setHttpRequestHeaders(headers).build();
        // In media3, prepareSource returns at once and load errors surface later through
        // maybeThrowSourceInfoRefreshError or the period; this loop blocks instead, sleeping
        // between retries, and throws the PlaybackException itself.
        for (int errorCount = 1; ; errorCount++) {
            try {
                read(spec, hls);
                return;
            } catch (IOException e) {
                LoadErrorHandlingPolicy.LoadErrorInfo info = new LoadErrorHandlingPolicy.LoadErrorInfo(new LoadEventInfo(LoadEventInfo.getNewId(), spec, android.os.SystemClock.elapsedRealtime()), new MediaLoadData(dataType), e, errorCount);
                long delay = this.loadErrorHandlingPolicy.getRetryDelayMsFor(info);
                if (delay == C.TIME_UNSET || errorCount > this.loadErrorHandlingPolicy.getMinimumLoadableRetryCount(dataType)) {
                    // Parse errors: 3001 malformed container, 3002 malformed manifest, +2 unsupported.
                    int code = e instanceof DataSourceException ? ((DataSourceException) e).reason : PlaybackException.ERROR_CODE_IO_UNSPECIFIED;
                    if (e instanceof ParserException) code = (((ParserException) e).dataType == C.DATA_TYPE_MANIFEST ? 3002 : 3001) + (((ParserException) e).contentIsMalformed ? 0 : 2);
                    throw new PlaybackException(e.getMessage(), e, code);
                }
                Thread.sleep(delay);
            }
        }
    }

    private void read(DataSpec spec, boolean hls) throws IOException {
        DataSource source = this.dataSourceFactory.createDataSource();
        try {
            source.open(spec);
            byte[] bytes = new byte[16];
            int length = 0;
            // At most 16 bytes are read, far fewer than media3's extractors may sniff.
            for (int read; length < bytes.length && (read = source.read(bytes, length, bytes.length - length)) != -1; ) length += read;
            String head = new String(bytes, 0, length, StandardCharsets.ISO_8859_1);
            if (hls && !head.replace("\u00EF\u00BB\u00BF", "").trim().startsWith("#EXTM3U")) throw ParserException.createForMalformedManifest("Input does not start with the #EXTM3U header.", null);
            if (!hls && !isContainer(head)) throw ParserException.createForUnsupportedContainerFeature("None of the available extractors could read the stream.");
        } finally {
            source.close();
        }
    }

    /** The first bytes of a TS (sync byte 0x47, "G"), MP4, FLV, Matroska, MP3, WAV or Ogg file. */
    private static boolean isContainer(String head) {
        // This is looser than media3's sniffing: one leading G counts as TS, where TsExtractor
        // looks for sync bytes across several 188-byte packets. MP3 without an ID3 tag fails here,
        // though Mp3Extractor finds frame headers. FLAC, ADTS and AMR are not recognised.
        return head.startsWith("G") || head.startsWith("ftyp", 4) || head.startsWith("FLV") || head.startsWith("\u001AE\u00DF\u00A3") || head.startsWith("ID3") || head.startsWith("RIFF") || head.startsWith("OggS");
    }

    public MediaItem getMediaItem() {
        return this.mediaItem;
    }

    /** One window, one period: live (and dynamic) when the item has a live target offset; duration unknown. */
    public static final class SingleItemTimeline extends Timeline {
        private final MediaItem item;
        private final Object windowUid = new Object();
        private final Object periodUid = new Object();

        public SingleItemTimeline(MediaItem item) {
            this.item = item;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Timeline.Window getWindow(int windowIndex, Timeline.Window window, long defaultPositionProjectionUs) {
            boolean live = this.item.liveConfiguration != null && this.item.liveConfiguration.targetOffsetMs != -9223372036854775807L;
            window.uid = this.windowUid;
            window.mediaItem = this.item;
            window.isSeekable = true;
            window.isDynamic = live;
            window.isLive = live;
            window.defaultPositionUs = 0L;
            window.durationUs = -9223372036854775807L;
            window.firstPeriodIndex = 0;
            window.lastPeriodIndex = 0;
            return window;
        }

        @Override
        public int getPeriodCount() {
            return 1;
        }

        @Override
        public Timeline.Period getPeriod(int periodIndex, Timeline.Period period, boolean setIds) {
            period.id = setIds ? this.periodUid : null;
            period.uid = setIds ? this.periodUid : null;
            period.windowIndex = 0;
            period.durationUs = -9223372036854775807L;
            return period;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return this.periodUid.equals(uid) ? 0 : -1;
        }
    }
}
