/*
 * Turns a redirect body into a list of playback URLs and splices such a list into a larger URL
 * list. parseUrls splits the text where a new http or https URL starts, checks each piece with
 * isHttpUrl and drops duplicates; buildRetryState then replaces a window of an existing list with
 * those URLs and packs the new list and its positions into a RingBuffer.
 */
package app.resolve;

import java.net.URI;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

public abstract class PlaylistParser {

    public static final Pattern SEPARATOR_PATTERN =
            Pattern.compile("#(?=https?://)", Pattern.CASE_INSENSITIVE);

    public static final String[] MEDIA_EXTENSIONS = {
            ".m3u8", ".flv", ".mpd", ".mp4", ".ts", ".m4s", ".aac", ".mp3",
            ".mkv", ".webm", ".avi", ".mov", ".rmvb", ".mpeg", ".mpg"
    };

    /**
     * On success, elements is the spliced list, head the absolute index of the entry to retry,
     * tail the window start and mask the new window length; bad indices or no usable URL give
     * null.
     */
    public static RingBuffer buildRetryState(
            final ArrayList branch,
            final int failed,
            final int base,
            final int total,
            final List batch) {

        if (branch == null) return null;
        if (batch.isEmpty()) return null;
        if (failed < base || failed >= base + total) return null;
        if (base < 0 || total < 1 || base + total > branch.size()) return null;

        final ArrayList before = new ArrayList(branch.subList(0, base));
        final ArrayList after = new ArrayList(branch.subList(base + total, branch.size()));
        final ArrayList unique = new ArrayList();

        // URLs already outside the window are dropped so each appears once, and batch order is
        // kept. Example: branch [A,B,C,D], base 1, total 2, failed 2, batch [X,C,A] gives unique
        // [X,C].
        for (String url : (List<String>) batch) {
            if (!before.contains(url) && !after.contains(url) && !unique.contains(url)) {
                unique.add(url);
            }
        }

        if (unique.isEmpty()) return null;

        // In the example C is at 1, so the result is [A,X,C,D] with head 2, tail 1 and mask 2; if
        // the failed URL is gone, its old offset is clamped to the last new entry.
        int logical = unique.indexOf(branch.get(failed));
        if (logical < 0) logical = Math.min(failed - base, unique.size() - 1);

        final int pos = before.size();
        final ArrayList result = new ArrayList(pos + unique.size() + after.size());
        result.addAll(before);
        result.addAll(unique);
        result.addAll(after);

        final var ring = new RingBuffer();
        ring.elements = result;
        ring.head = base + logical;
        ring.tail = base;
        ring.mask = unique.size();
        return ring;
    }

    public static boolean isHttpUrl(final String url) {
        // Malformed input makes URI.create throw IllegalArgumentException, which is caught below
        // and gives false.
        if (url == null || url.isEmpty() || url.length() > 4096) return false;
        try {
            final URI uri = URI.create(url);
            final String scheme = uri.getScheme();
            if (!("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) return false;
            final String authority = uri.getRawAuthority();
            return authority != null && !authority.isEmpty();
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    public static List<String> parseUrls(int minPart, String raw) {
        if (raw == null || raw.isEmpty()) return Collections.emptyList();
        // Limit -1 keeps empty pieces, such as the one before a leading separator; they fail
        // isHttpUrl and reject the whole text.
        final String[] parts = SEPARATOR_PATTERN.split(raw, -1);
        if (parts.length < minPart || parts.length > 16) return Collections.emptyList();
        final AbstractCollection unique = new LinkedHashSet();
        for (String part : parts) {
            String url = part.trim();
            // One bad piece discards the whole result rather than being skipped.
            if (!isHttpUrl(url)) return Collections.emptyList();
            unique.add(url);
        }
        if (unique.size() < minPart) return Collections.emptyList();
        return new ArrayList(unique);
    }
}
