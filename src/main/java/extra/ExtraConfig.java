/*
 * Gives the URL of the latest type-2 config, with null turned into an empty string.
 */
package extra;

import com.tornerix.android.tv.bean.ConfigBean;

/**
 * The type-2 (extra) config.
 */
public final class ExtraConfig {

    public static String getUrl() {
        String url = ConfigBean.latest(2).getUrl();
        return url == null ? "" : url;
    }
}
