package loader;

import java.util.List;
import java.util.Map;

/**
 * Fetches a page with the given headers into out, within timeoutMs.
 */
public interface RequestRunner {
    void fetch(Map headers, String url, String referer, String body, List out, int timeoutMs);
}
