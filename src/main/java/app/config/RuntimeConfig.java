package app.config;

import app.task.Config;

/**
 * The state the VOD config in effect built at run time (sites, parses, the source picked);
 * reset drops it before the config is loaded again.
 */
public final class RuntimeConfig {

    public static final RuntimeConfig INSTANCE = new RuntimeConfig();

    public void reset() {
        Config.config.init();
    }
}
