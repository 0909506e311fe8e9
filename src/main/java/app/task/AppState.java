/*
 * Keeps two process-wide volatile singletons: a ChannelGroup whose source starts as an empty
 * string, and a WallLoader.
 */
package app.task;

import app.wall.WallLoader;

public abstract class AppState {
    public static volatile ChannelGroup instance;
    public static volatile WallLoader manager = new WallLoader();

    static {
        ChannelGroup group = new ChannelGroup();
        group.source = "";
        instance = group;
    }
}
