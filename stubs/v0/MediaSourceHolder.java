// Stand-in for media3's MediaSourceList.MediaSourceHolder: the source and a fresh uid.
package v0;

public class MediaSourceHolder {
    public final L0.MediaSource mediaSource;
    public final Object uid = new Object();
    public final boolean useLazyPreparation;

    public MediaSourceHolder(L0.MediaSource source, boolean useLazyPreparation) {
        this.mediaSource = source;
        this.useLazyPreparation = useLazyPreparation;
    }
}
