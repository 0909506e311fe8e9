package codec;

import com.tornerix.android.tv.App;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text of a config: the fetched body as text, or a local file:// or assets:// config read here.
 */
public final class ConfigCodec {

    public static String decodeBody(String url, String body) {
        // A byte-order mark would break the JSON parse.
        return body.startsWith("\uFEFF") ? body.substring(1) : body;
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
            int n;
            while ((n = in.read(buffer)) != -1) {
                // The same 4 MB cap as a fetched config.
                if (out.size() + n > 4 * 1024 * 1024) throw new IllegalArgumentException("\u914d\u7f6e\u6587\u4ef6\u8d85\u8fc7 4 MB");
                out.write(buffer, 0, n);
            }
            return decodeBody(url, new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
