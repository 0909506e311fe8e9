package app.io;

import com.tornerix.android.tv.App;

import java.io.File;

/**
 * Files the app keeps in its private storage.
 */
public class Paths {

    public static File wall(int index) {
        return new File(App.instance.getFilesDir(), "wallpaper_" + index);
    }
}
