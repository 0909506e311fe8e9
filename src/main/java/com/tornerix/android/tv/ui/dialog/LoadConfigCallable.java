/*
 * Callable that runs ConfigLoader.parseConfig with the stored type and url, so the parse can run
 * on an executor.
 */
package com.tornerix.android.tv.ui.dialog;

import java.util.concurrent.Callable;

public final class LoadConfigCallable implements Callable {

    public final String url;
    public final int type;

    public LoadConfigCallable(String url, int type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public Object call() throws Exception {
        return ConfigLoader.parseConfig(this.type, this.url);
    }
}
