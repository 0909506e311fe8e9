/*
 * Downloads the list with one shared OkHttpClient, reads it line by line, and builds one
 * StreamSource per entry whose link contains "://", carrying the name from an #EXTINF line or a
 * "name,url" prefix.
 */
package app.resolvers;

import com.tornerix.android.tv.bean.StreamSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a channel-list page (m3u or "name,url" lines) and turns each entry into a channel.
 * Kind 0 keeps every entry.
 */
public final class RegexFetchTask implements Callable<Collection<StreamSource>> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final String url;
    public final int kind;

    public RegexFetchTask(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Collection<StreamSource> call() throws Exception {
        ArrayList<StreamSource> channels = new ArrayList<>();
        try (Response response = CLIENT.newCall(new Request.Builder().url(this.url).build()).execute()) {
            String name = "";
            // Splits on either \n or \r\n, and each line is trimmed before it is tested.
            for (String line : response.body().string().split("\r?\n")) {
                line = line.trim();
                // An #EXTINF line only sets the name for the next URL line: the text after its
                // last comma, so "#EXTINF:-1 group,News" gives "News".
                if (line.startsWith("#EXTINF")) {
                    int comma = line.lastIndexOf(',');
                    name = comma >= 0 ? line.substring(comma + 1).trim() : "";
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    int comma = line.indexOf(',');
                    String link = line;
                    if (comma > 0 && !line.startsWith("http")) {
                        name = line.substring(0, comma).trim();
                        link = line.substring(comma + 1).trim();
                    }
                    if (link.contains("://")) {
                        StreamSource channel = new StreamSource();
                        channel.name = name;
                        channel.getUrls().add(link);
                        channels.add(channel);
                    }
                    // The name is cleared after every entry line, kept or dropped, so it never
                    // carries to a later link.
                    name = "";
                }
            }
        }
        return channels;
    }
}
