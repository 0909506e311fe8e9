/*
 * Immutable record of one tracked playlist: its change sequence plus the hash and length used to
 * detect content changes.
 */
package app.media2;

/** Playlist hash, length, and monotonic sequence. */
public final class PlaylistCacheEntry {
    public final long sequence;
    public final int contentHash;
    public final int contentLength;

    public PlaylistCacheEntry(long sequence, int contentHash, int contentLength) {
        this.sequence = sequence;
        this.contentHash = contentHash;
        this.contentLength = contentLength;
    }
}
