// Stand-in for the callback EmojiCompatInitializer's background loader wraps around the loader callback (an anonymous class): passes the result on and shuts the executor down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorShutdownCallback extends EmojiCompat.MetadataRepoLoaderCallback {
    public final Object callback;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(Object callback, ThreadPoolExecutor executor) {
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
