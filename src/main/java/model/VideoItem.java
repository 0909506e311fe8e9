package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A video as listed in a playlist or search.
 */
public class VideoItem {
    public String videoId;
    public String title;
    public String author;
    public int index;
    public boolean playable;
    public final List thumbnails = new ArrayList();
    public boolean live;
}
