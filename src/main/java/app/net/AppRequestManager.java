/*
 * A Glide request manager that hands out only AppRequestBuilder builders and stores its default
 * options as AppRequestOptions. Builders are created in as, and the Drawable path and the casts in
 * asBitmap and load depend on that. setRequestOptions wraps any other options type before storing
 * it.
 */
package app.net;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * as(Class) is the one place builders are created, so every builder this manager returns is an
 * AppRequestBuilder.
 */
public final class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder as(Class cls) {
        // glide and context are inherited RequestManager fields. This manager is passed in as the
        // owner of the new builder.
        return new AppRequestBuilder(this.glide, this, cls, this.context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        // The cast only holds if the superclass builds the Bitmap builder through the overridden
        // as.
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        // Drawable requests go through as, so they are AppRequestBuilder instances as well.
        return (AppRequestBuilder) as(Drawable.class);
    }

    @Override
    public final RequestBuilder load(String url) {
        return (AppRequestBuilder) super.load(url);
    }

    @Override
    public final void setRequestOptions(RequestOptions options) {
        // Options that are already AppRequestOptions are stored as given. Any other
        // RequestOptions, such as a plain one with centerCrop set, is copied onto a fresh
        // AppRequestOptions through merge, so the stored object carries the same settings in the
        // subclass type.
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().merge(options));
        }
    }
}
