package app.net;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.tornerix.android.tv.App;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public final class QrCodeEncoder {

    // A chooser for an external player (VideoPlayer.openExternal).
    public static android.content.Intent choose(android.content.Intent intent) {
        return android.content.Intent.createChooser(intent, null);
    }

    // A page URL made safe to load: spaces and non-ASCII characters are percent-encoded, URL syntax is kept.
    public static String encode(String url) {
        return android.net.Uri.encode(url, ":/?#[]@!$&'()*+,;=%~");
    }


    /**
     * Adds every file below dir to out, entry names relative to dir with prefix in front.
     */
    public static void zip(String prefix, File dir, java.util.zip.ZipOutputStream out) throws java.io.IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                zip(prefix + file.getName() + "/", file, out);
                continue;
            }
            out.putNextEntry(new java.util.zip.ZipEntry(prefix + file.getName()));
            try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            out.closeEntry();
        }
    }

    /**
     * Total length in bytes of the files below dir (a plain file counts its own length).
     */
    public static long folderSize(File dir) {
        if (dir == null || !dir.exists()) return 0L;
        if (dir.isFile()) return dir.length();
        long size = 0L;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += folderSize(file);
            }
        }
        return size;
    }

    public static String[] getStringArray(int resId) {
        return App.context.getResources().getStringArray(resId);
    }

    /**
     * A size x size QR code of text with margin quiet-zone modules, black on white; null for an
     * empty text or one that does not fit.
     */
    public static Bitmap encode(int size, int margin, String text) {
        if (text == null || text.isEmpty()) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static int dp(int value) {
        return (int) (value * App.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Width in pixels of text drawn at the lists' 16sp text size.
    public static int measureText(String text) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 16, getDisplayMetrics()));
        return (int) paint.measureText(text == null ? "" : text);
    }

    /**
     * Loads the image at url into view off the main thread, with the given scale type; title
     * becomes its description. With fit set the view keeps its aspect through adjustViewBounds.
     */
    public static void loadImage(String title, String url, android.widget.ImageView view, android.widget.ImageView.ScaleType scaleType, boolean fit) {
        view.setContentDescription(title);
        view.setScaleType(scaleType);
        view.setAdjustViewBounds(fit);
        App.execute(() -> {
            okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
            try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) return;
                Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(response.body().byteStream());
                if (bitmap != null) App.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception ignored) {
                // The view keeps its placeholder.
            }
        });
    }

    // A content:// address other apps may read for a file under the cache folder.
    public static android.net.Uri getUri(File file) {
        return androidx.core.content.FileProvider.getUriForFile(App.context, App.context.getPackageName() + ".fileprovider", file);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return App.context.getResources().getDisplayMetrics();
    }

    public static String getString(int resId, Object... args) {
        return App.context.getString(resId, args);
    }

    /**
     * A typed address as stored: trimmed, and an absolute local path as a file:// address.
     */
    public static String normalize(String url) {
        String value = url == null ? "" : url.trim();
        return value.startsWith("/") ? "file://" + value : value;
    }

    // Kind 0: the folder the spider jars of a config are kept in.
    public static File getPath(int kind) {
        return com.github.catvod.utils.b_2.n();
    }

    public static Bitmap createQrCode(int size, int margin, String text) {
        return encode(size, margin, text);
    }

    /** The press of the remote's menu key. */
    public static boolean isMenuKey(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU;
    }
}
