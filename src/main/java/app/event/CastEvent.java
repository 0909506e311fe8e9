package app.event;

import java.util.List;

/**
 * A cast from another device, received by the local server (POST /cast): the config address to
 * load, the items (addresses) and the index of the one to play. The home screen loads the config
 * and re-posts it sticky for CastActivity (ChainedCallback mode 3).
 */
public final class CastEvent {
    public final String config;
    public final List<String> urls;
    public final int index;

    public CastEvent(String config, List<String> urls, int index) {
        this.config = config;
        this.urls = urls;
        this.index = index;
    }
}
