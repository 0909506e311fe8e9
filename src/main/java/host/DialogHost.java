package host;

import com.tornerix.android.tv.bean.ConfigBean;

/**
 * The activity a ConfigDialog belongs to: it takes the config the user saved.
 */
public interface DialogHost {
    void setConfig(ConfigBean config);
}
