/*
 * Fetches a live site's channel list and merges its groups and channels into the Site. getContent
 * puts the live uid into the URL and reads it through ConfigCodec, and the caller passes the text
 * to parseJson or parseText. parseText reads the lines once, carrying the current group and any
 * pending #EXTINF entry from line to line, and add merges each channel into its group by name.
 */
package app.api;

import com.google.gson.JsonParser;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;

import codec.ConfigCodec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The channel list of a live site: its text fetched from the site URL ({live_uid} takes the
 * member's live uid), then read as M3U (#EXTINF lines) or TXT ("group,#genre#" and "name,url"
 * lines), or as JSON (the groups of a site object). Channels of one name in one group gather
 * their URLs as lines; "url1#url2" gives two lines.
 */
public final class ApiUtil {

    /**
     * Matches key="value" attributes whose keys are lowercase letters or hyphens, such as
     * group-title="News".
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([a-z-]+)=\"([^\"]*)\"");

    public static String getContent(Site site, String liveUid) throws Exception {
        return ConfigCodec.read(site.getUrl().replace("{live_uid}", liveUid));
    }

    public static void parseJson(Site site, String text) {
        site.getGroups().addAll(Site.objectFrom(JsonParser.parseString(text)).getGroups());
    }

    public static void parseText(Site site, String text) {
        String group = "";
        StreamSource info = null;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                info = new StreamSource();
                Matcher matcher = ATTRIBUTE.matcher(line);
                while (matcher.find()) {
                    // A group-title sets the group for this channel and for every later one, until
                    // another group line changes it.
                    if (matcher.group(1).equals("group-title")) group = matcher.group(2);
                    if (matcher.group(1).equals("tvg-name")) info.tvgName = matcher.group(2);
                    if (matcher.group(1).equals("tvg-logo")) info.logo = matcher.group(2);
                }
                // The name is the text after the last comma: #EXTINF:-1 tvg-name="A"
                // group-title="B",CCTV 1 gives CCTV 1.
                info.name = line.substring(line.lastIndexOf(',') + 1).trim();
            } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                add(site, group, info, line);
                info = null;
            } else if (!line.startsWith("#") && line.contains(",")) {
                String name = line.substring(0, line.indexOf(',')).trim();
                String url = line.substring(line.indexOf(',') + 1).trim();
                if (url.equals("#genre#")) group = name;
                else if (!url.isEmpty()) {
                    StreamSource channel = new StreamSource();
                    channel.name = name;
                    add(site, group, channel, url);
                }
            }
        }
    }

    private static void add(Site site, String groupName, StreamSource channel, String url) {
        LiveGroup group = null;
        // If group names repeat, the last matching group is the one used.
        for (LiveGroup item : site.getGroups()) if (item.getName().equals(groupName)) group = item;
        if (group == null) {
            group = new LiveGroup();
            group.name = groupName;
            site.getGroups().add(group);
        }
        int index = group.indexOfTitle(channel.getName());
        // When the name is already in the group, the existing channel receives the URLs and the
        // new object is discarded.
        if (index == -1) group.getChannels().add(channel);
        else channel = group.getChannels().get(index);
        // Empty pieces produced by a leading, trailing or doubled # are skipped.
        for (String line : url.split("#")) if (!line.isEmpty()) channel.getUrls().add(line);
    }
}
