package app.config;

import com.tornerix.android.tv.bean.ConfigBean;

/**
 * The wallpaper config in effect (type 2). WallLoader.setConfig replaces it.
 */
public class ConfigHolder {
    public static ConfigBean current = ConfigBean.create(2);
}
