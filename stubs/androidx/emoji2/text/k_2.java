// Stand-in for the callback EmojiCompatInitializer's background loader wraps around the loader callback (R8 name androidx.emoji2.text.k_2): passes the result on and shuts the executor down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public class k_2 extends EmojiCompat.MetadataRepoLoaderCallback {
    public final Object callback;
    public final ThreadPoolExecutor executor;

    public k_2(Object callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        try {
            if (this.callback instanceof EmojiCompat.MetadataRepoLoaderCallback) {
                ((EmojiCompat.MetadataRepoLoaderCallback) this.callback).onLoaded(metadataRepo);
            }
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            if (this.callback instanceof EmojiCompat.MetadataRepoLoaderCallback) {
                ((EmojiCompat.MetadataRepoLoaderCallback) this.callback).onFailed(throwable);
            }
        } finally {
            this.executor.shutdown();
        }
    }
}
