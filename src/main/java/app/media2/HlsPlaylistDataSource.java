/*
 * Wraps an upstream DataSource and changes what it returns in three cases. Playlist reads from
 * position 0 are drained into memory, tracked in a small shared LRU cache keyed by URL, scanned
 * for image-like segment URLs, and then served from the buffer. Transport-stream reads from
 * position 0 have their first 64 bytes peeked: a matching BMP header is dropped and the URL
 * remembered, otherwise those bytes are replayed before further upstream reads. Later ranged reads
 * of remembered URLs are shifted 64 bytes forward.
 */
package app.media2;

import app.resolve.LoadTask;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

/** Buffers HLS playlists and skips the 64-byte BMP header in front of disguised segments. */
public final class HlsPlaylistDataSource implements DataSource {
    /**
     * Shared by every instance and thread. It is filled both by playlist scans and by header
     * detection in open.
     */
    public static final Set<String> imageWhitelist = ConcurrentHashMap.newKeySet();

    public final DataSource upstream;
    /**
     * Bytes that read serves before touching upstream: either the whole playlist or the peeked
     * segment start that was not a BMP header.
     */
    public byte[] buffer;
    public int bufferOffset;
    public int bufferRemaining;
    /**
     * Set only for playlists, whose upstream was fully drained. Once the buffer empties, read
     * reports end of input instead of reading upstream again.
     */
    public boolean endOfStream;

    /**
     * Access-ordered, so iteration starts at the least recently used key. All access holds the
     * class lock, and sanitizeAndLogPlaylist trims the map to 16 entries.
     */
    public static final java.util.LinkedHashMap<String, PlaylistCacheEntry> playlistCache = new java.util.LinkedHashMap<>(16, 0.75f, true);
    /**
     * Incremented under the class lock each time a tracked playlist's content changes, so each
     * change gets a larger sequence than the one before.
     */
    public static long sequenceCounter;

    public HlsPlaylistDataSource(DataSource upstream) {
        this.upstream = upstream;
    }

    /**
     * Returns -1 when the URL has no entry. Because the map is access-ordered, a hit also marks
     * that entry as most recently used.
     */
    public static synchronized long getCachedSequence(String cacheKey) {
        PlaylistCacheEntry entry = playlistCache.get(cacheKey);
        return entry == null ? -1 : entry.sequence;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Clears state left over from an earlier open on a reused instance.
        buffer = null;
        bufferOffset = 0;
        bufferRemaining = 0;
        endOfStream = false;

        String originalRequestUrl = dataSpec.uri.toString();

        // Playlist branch: the request must start at position 0, and the path must either end in
        // .m3u8 or be a local cached playlist file that is neither a key nor a .ts segment.
        if (dataSpec.position == 0
                && (dataSpec.uri.getPath() != null && dataSpec.uri.getPath().endsWith(".m3u8")
                || ("file".equals(dataSpec.uri.getScheme())
                        && dataSpec.uri.getPath() != null
                        && dataSpec.uri.getPath().contains("/cache/m3u8/")
                        && !dataSpec.uri.getPath().contains("/m3u8key/")
                        && !dataSpec.uri.getPath().endsWith(".ts")))) {
            upstream.open(dataSpec);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] temp = new byte[16384];
            int read;
            // Drains upstream completely. The upstream stays open until close.
            while ((read = upstream.read(temp, 0, temp.length)) != C.RESULT_END_OF_INPUT) {
                baos.write(temp, 0, read);
            }
            byte[] playlistBytes = baos.toByteArray();
            String playlist = new String(playlistBytes, StandardCharsets.UTF_8);

            String sanitizedPlaylist = sanitizeAndLogPlaylist(playlist, originalRequestUrl);

            // A null result means the text did not start with #EXTM3U; the raw bytes are then
            // served unchanged.
            if (sanitizedPlaylist != null) {
                byte[] result = sanitizedPlaylist.getBytes(StandardCharsets.UTF_8);
                buffer = result;
                bufferOffset = 0;
                bufferRemaining = result.length;
                endOfStream = true;
                return result.length;
            }

            buffer = playlistBytes;
            bufferOffset = 0;
            bufferRemaining = playlistBytes.length;
            endOfStream = true;
            return playlistBytes.length;
        }

        // A ranged read of a URL known to carry a BMP header. Adding 64 maps stream offset N to
        // file offset N+64, e.g. a request at 1000 opens upstream at 1064.
        if (dataSpec.position > 0 && originalRequestUrl != null && imageWhitelist.contains(originalRequestUrl)) {
            final long HEADER_SIZE = 64;
            DataSpec.Builder headerSpecBuilder = dataSpec.buildUpon();
            headerSpecBuilder.setPosition(dataSpec.position + HEADER_SIZE);
            return upstream.open(headerSpecBuilder.build());
        }

        long length = upstream.open(dataSpec);

        // Only fresh reads of transport-stream or whitelisted URLs get the header check.
        // Everything else passes straight through.
        if (!isTransportStreamUri(dataSpec.uri) || dataSpec.position != 0) {
            return length;
        }

        final int HEADER_SIZE = 64;
        byte[] headerBytes = new byte[HEADER_SIZE];
        int totalRead = 0;
        // Loops because upstream may return fewer bytes than asked for, and stops early at end of
        // input.
        while (totalRead < HEADER_SIZE) {
            int read = upstream.read(headerBytes, totalRead, HEADER_SIZE - totalRead);
            if (read == C.RESULT_END_OF_INPUT) {
                break;
            }
            totalRead += read;
        }

        // An empty stream counts as nothing peeked, so nothing is buffered.
        if (totalRead == 0) totalRead = -1;
        if (totalRead == -1) {
            return length;
        }
        if (totalRead == HEADER_SIZE) {
            // Checks the BM signature, a pixel-data offset of 54, a 40-byte info header and 24
            // bits per pixel.
            boolean isBmpHeader =
                    headerBytes[0] == 'B'
                            && headerBytes[1] == 'M'
                            && readIntLE(0x0a, headerBytes) == 54
                            && readIntLE(0x0e, headerBytes) == 40
                            && headerBytes[0x1c] == 24;

            if (isBmpHeader) {
                if (originalRequestUrl != null && !originalRequestUrl.isEmpty()) {
                    imageWhitelist.add(originalRequestUrl);
                }

                // The 64 consumed bytes are not replayed, so later reads start at the TS data. The
                // reported length shrinks by 64, clamped at 0, or stays unset.
                return length != C.LENGTH_UNSET ? Math.max(0, length - HEADER_SIZE) : C.LENGTH_UNSET;
            }
        }

        // Not a BMP header, or fewer than 64 bytes: the peeked bytes are replayed first so the
        // caller still sees the stream from byte 0. endOfStream stays false, so reads continue
        // upstream afterwards.
        buffer = headerBytes;
        bufferOffset = 0;
        bufferRemaining = totalRead;
        return length;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        // Drains the buffer at most length bytes per call, e.g. 64 buffered bytes with 16-byte
        // requests take four calls before upstream is reached.
        if (bufferRemaining > 0) {
            int toCopy = Math.min(length, bufferRemaining);
            System.arraycopy(buffer, bufferOffset, target, offset, toCopy);
            bufferOffset += toCopy;
            bufferRemaining -= toCopy;
            return toCopy;
        }
        if (endOfStream) {
            return C.RESULT_END_OF_INPUT;
        }
        return upstream.read(target, offset, length);
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        buffer = null;
        bufferOffset = 0;
        bufferRemaining = 0;
        endOfStream = false;
        upstream.close();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    /**
     * True for any whitelisted URL whatever its extension, otherwise only for paths ending in .ts.
     * Malformed URIs give false.
     */
    public static boolean isTransportStreamUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String uriString = uri.toString();
        if (uriString == null || uriString.isEmpty()) {
            return false;
        }
        if (imageWhitelist.contains(uriString)) {
            return true;
        }
        try {
            String path = java.net.URI.create(uriString).getPath();
            if (path == null) {
                return false;
            }
            return path.endsWith(".ts");
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    private static boolean isTransportStreamSegment(String line) {
        try {
            String path = java.net.URI.create(line).getPath();
            return path != null && path.endsWith(".ts");
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    /**
     * Tracked URLs get a new cache entry with the next sequence when the hash or length differs
     * from the cached entry. The scan then whitelists each non-comment, non-.ts line that parses
     * with a host and has an image extension, or an /obj/ path on one of three listed host
     * suffixes.
     */
    private static String sanitizeAndLogPlaylist(String playlist, String originalRequestUrl) {
        String cleanPlaylist = playlist;

        if (cleanPlaylist.startsWith("#EXTM3U")) {
            if (LoadTask.shouldTrack(originalRequestUrl)) {
                synchronized (HlsPlaylistDataSource.class) {
                    PlaylistCacheEntry cached = playlistCache.get(originalRequestUrl);
                    int contentHash = cleanPlaylist.hashCode();
                    int contentLength = cleanPlaylist.length();

                    if (cached == null
                            || cached.contentHash != contentHash
                            || cached.contentLength != contentLength) {
                        PlaylistCacheEntry fresh = new PlaylistCacheEntry(++sequenceCounter, contentHash, contentLength);
                        playlistCache.put(originalRequestUrl, fresh);
                        // Because the map is access-ordered, the first key is the least recently
                        // used one.
                        if (playlistCache.size() > 16) {
                            Iterator<String> it = playlistCache.keySet().iterator();
                            if (it.hasNext()) {
                                it.next();
                                it.remove();
                            }
                        }
                    }
                }
            }
        } else {
            cleanPlaylist = null;
        }

        if (cleanPlaylist != null) {
            String[] lines = cleanPlaylist.split("\\r?\\n");

            for (String line : lines) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                    continue;
                }

                if (isTransportStreamSegment(trimmed)) {
                    continue;
                }

                try {
                    java.net.URI uri = java.net.URI.create(trimmed);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    String path = uri.getPath();
                    // A missing scheme passes this check. Relative lines have no host and are
                    // dropped by the next check, so only //host/path lines get past both.
                    if (scheme != null
                            && !scheme.equalsIgnoreCase("http")
                            && !scheme.equalsIgnoreCase("https")) {
                        continue;
                    }
                    if (host == null || path == null) {
                        continue;
                    }

                    String lowerPath = path.toLowerCase(java.util.Locale.US);
                    boolean hasImageExtension =
                            lowerPath.endsWith(".bmp")
                                    || lowerPath.endsWith(".jpg")
                                    || lowerPath.endsWith(".jpeg")
                                    || lowerPath.endsWith(".png")
                                    || lowerPath.endsWith(".webp");

                    String lowerHost = host.toLowerCase(java.util.Locale.US);
                    boolean isKnownImageCdn =
                            lowerPath.contains("/obj/")
                                    && (lowerHost.endsWith("pstatp.com")
                                            || lowerHost.endsWith("byteimg.com")
                                            || lowerHost.endsWith("toutiaoimg.com"));
                    if (!hasImageExtension && !isKnownImageCdn) {
                        continue;
                    }
                } catch (Exception ignored) {
                    continue;
                }

                if (!trimmed.isEmpty()) {
                    imageWhitelist.add(trimmed);
                }
            }
        }

        return cleanPlaylist;
    }

    /**
     * Little-endian 32-bit read, e.g. bytes 36 00 00 00 give 54. It needs offset+3 to lie inside
     * the array.
     */
    public static int readIntLE(int offset, byte[] bytes) {
        int b0 = bytes[offset] & 0xFF;
        int b1 = (bytes[offset + 1] & 0xFF) << 8;
        int b2 = (bytes[offset + 2] & 0xFF) << 16;
        int b3 = (bytes[offset + 3] & 0xFF) << 24;
        return b0 | b1 | b2 | b3;
    }
}
