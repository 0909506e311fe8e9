package app.net;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * a(Class) is the one place builders are created, so every builder this manager returns is an
 * AppRequestBuilder.
 */
public final class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder a(Class cls) {
        return new AppRequestBuilder(this.i, this, cls, this.k);
    }

    @Override
    public final RequestBuilder h() {
        return (AppRequestBuilder) super.h();
    }

    @Override
    public final RequestBuilder n() {
        // Drawable requests go through a, so they are AppRequestBuilder instances as well.
        return (AppRequestBuilder) a(Drawable.class);
    }

    @Override
    public final RequestBuilder q(String str) {
        return (AppRequestBuilder) super.q(str);
    }

    @Override
    public final void t(w2.g options) {
        // Options of any other type are merged into a fresh AppRequestOptions, so the options
        // stored here always have that type.
        if (options instanceof AppRequestOptions) {
            super.t(options);
        } else {
            super.t(new AppRequestOptions().transform(options));
        }
    }
}
