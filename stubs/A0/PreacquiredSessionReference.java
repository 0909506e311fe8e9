// Stand-in for media3's DefaultDrmSessionManager.PreacquiredSessionReference (not public): only the fields the app reads.
package A0;

public class PreacquiredSessionReference {
    public DefaultDrmSessionManager manager;
    public boolean isReleased;
    // the pre-acquired session, null when the format needs none
    public DefaultDrmSessionManager.DrmSession session;
    public Object eventDispatcher;

    public PreacquiredSessionReference(DefaultDrmSessionManager manager, Object eventDispatcher) {
        this.manager = manager;
        this.eventDispatcher = eventDispatcher;
    }
}
