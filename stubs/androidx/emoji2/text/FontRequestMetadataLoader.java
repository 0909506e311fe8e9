// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (private): fetches the font of the request on executor mExecutor (guarded by lock mLock) and builds the metadata from it.
package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public class FontRequestMetadataLoader implements EmojiCompat.MetadataRepoLoader {
    public final Object mLock = new Object();
    public Executor mExecutor;
    public final Context context;
    public final FontRequest request;

    public FontRequestMetadataLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        Executor executor;
        synchronized (this.mLock) {
            executor = this.mExecutor;
        }
        // With no executor set, this stub runs the fetch inline on the calling thread, unlike
        // emoji2, which creates its own background executor for the load.
        if (executor == null) {
            executor = Runnable::run;
        }
        executor.execute(() -> {
            try {
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(this.context, null, this.request);
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                FontsContractCompat.FontInfo[] fonts = result.getFonts();
                if (fonts == null || fonts.length == 0) {
                    throw new RuntimeException("fetchFonts failed (empty result)");
                }
                FontsContractCompat.FontInfo font = fonts[0];
                if (font.getResultCode() != FontsContractCompat.Columns.RESULT_CODE_OK) {
                    throw new RuntimeException("fetchFonts result is not OK. (" + font.getResultCode() + ")");
                }
                Typeface typeface = FontsContractCompat.buildTypeface(this.context, null, new FontsContractCompat.FontInfo[]{font});
                ByteBuffer buffer = TypefaceCompatUtil.mmap(this.context, null, font.getUri());
                if (typeface == null || buffer == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                callback.onLoaded(MetadataRepo.create(typeface, buffer));
            } catch (Throwable t) {
                callback.onFailed(t);
            }
        });
    }
}
