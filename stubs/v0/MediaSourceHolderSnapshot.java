// Stand-in for ExoPlayerImpl.MediaSourceHolderSnapshot: the uid and the source whose timeline it shows.
package v0;

public class MediaSourceHolderSnapshot {
    public final Object uid;
    public final L0.MediaSource mediaSource;

    public MediaSourceHolderSnapshot(Object uid, L0.MediaSource source) {
        this.uid = uid;
        this.mediaSource = source;
    }
}
