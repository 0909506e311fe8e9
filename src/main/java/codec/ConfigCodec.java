package codec;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.dialog.ConfigLoader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

/**
 * Text of a config: the fetched body as text, or a local file:// or assets:// config read here.
 */
public final class ConfigCodec {

    public static String decodeBody(String url, String body) {
        // A byte-order mark would break the JSON parse.
        return body.startsWith("\uFEFF") ? body.substring(1) : body;
    }

    // The text at url: fetched for http(s) (only the part before ';', at most 4 MB), else read here.
    public static String read(String url) throws IOException {
        if (!url.startsWith("http")) return readLocal(url);
        Request request = new Request.Builder().url(url.split(";", 2)[0]).header("User-Agent", "okhttp/3.15").build();
        try (Response response = ConfigLoader.client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            BufferedSource source = response.body().source();
            if (source.request(4 * 1024 * 1024 + 1L)) throw new IllegalArgumentException("\u914d\u7f6e\u6587\u4ef6\u8d85\u8fc7 4 MB");
            return decodeBody(url, source.readUtf8());
        }
    }

    public static String readLocal(String url) throws IOException {
        String path = url.split(";", 2)[0];
        InputStream stream;
        if (path.startsWith("assets://")) stream = App.context.getAssets().open(path.substring(9));
        else if (path.startsWith("file://")) stream = new FileInputStream(path.substring(7));
        else if (path.startsWith("file:")) stream = new FileInputStream(path.substring(5));
        else throw new IllegalArgumentException("\u914d\u7f6e\u5730\u5740\u683c\u5f0f\u4e0d\u6b63\u786e");
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // The same 4 MB cap as a fetched config.
                if (out.size() + count > 4 * 1024 * 1024) throw new IllegalArgumentException("\u914d\u7f6e\u6587\u4ef6\u8d85\u8fc7 4 MB");
                out.write(buffer, 0, count);
            }
            return decodeBody(url, new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
