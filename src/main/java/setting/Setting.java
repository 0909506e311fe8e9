package setting;

import com.github.catvod.utils.Prefs;

public class Setting {

    /** Index into the home-menu entries of the menu key; 0 is the default entry. */
    public static int getHomeMenu() {
        return Prefs.getInt(0, "home_menu_key");
    }
}
