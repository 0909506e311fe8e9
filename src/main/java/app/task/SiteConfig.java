package app.task;

import com.tornerix.android.tv.bean.ConfigBean;

public final class SiteConfig {

    // Id of the VOD config in effect; history records are kept per config id.
    public static int currentId() {
        ConfigBean bean = Config.config.config;
        return bean == null ? 0 : bean.id;
    }
}
