package loader;

import android.view.View;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One value: kind 12 the js spiders by site key, kind 23 the progress bar of a grid binding.
 */
public final class ValueHolder implements ViewBinding {
    public final int kind;
    public final Object value;

    public ValueHolder(int kind) {
        this.kind = kind;
        this.value = new ConcurrentHashMap();
    }

    public ValueHolder(ProgressBar progressBar, int kind) {
        this.kind = kind;
        this.value = progressBar;
    }

    @Override
    public View getRoot() {
        return (ProgressBar) this.value;
    }
}
