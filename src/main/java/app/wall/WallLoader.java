package app.wall;

import app.auth.HttpClients;
import app.callback.LoadCallback;
import app.config.ConfigHolder;
import app.player.TaskRunnable;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ConfigBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the wallpaper named by the current wallpaper config into a file.
 */
public class WallLoader {
    public ConfigBean config;

    public void setConfig(ConfigBean config) {
        this.config = config;
        ConfigHolder.current = config;
    }

    // The wallpaper config (type 2) in effect, read from the database the first time.
    public ConfigBean current() {
        if (this.config == null) setConfig(ConfigBean.latest(2));
        return this.config;
    }

    // Forgets the cached config, so current() reads it again.
    public void reset() {
        this.config = null;
    }

    // Downloads the wallpaper in the background (TaskRunnable kind 5) and reports to callback.
    public void load(LoadCallback callback) {
        current();
        App.execute(new TaskRunnable(this, callback, 5));
    }

    // Writes the image at the current config's URL to file; a failed request leaves file empty.
    public static void download(File file) throws IOException {
        String url = ConfigHolder.current.url;
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClients.httpClient.newCall(request).execute();
             OutputStream out = new FileOutputStream(file)) {
            if (!response.isSuccessful()) return;
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }
}
