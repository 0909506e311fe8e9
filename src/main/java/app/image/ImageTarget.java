package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An image-load target: the loader's result, failure and clearing are handed on as onReady, onError
 * and onClear.
 */
public abstract class ImageTarget extends CustomTarget<Drawable> {

    public abstract void onError(Drawable drawable);

    public abstract void onClear(Drawable drawable);

    public abstract void onReady(Object drawable);

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        onReady(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        onError(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        onClear(placeholder);
    }
}
