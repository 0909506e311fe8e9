/*
 * A Glide request builder that chains calls and keeps the AppRequestBuilder type from start to
 * finish. Every method except downsample calls the same method of RequestBuilder and casts the
 * result back to AppRequestBuilder. downsample goes through the overridden set instead.
 * AppRequestManager.as creates the instances, and callers then chain option calls such as crop,
 * size, cache and listener, plus a load call, on the same object. The class keeps no state of its
 * own, and all options live in the inherited fields.
 */
package app.net;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public final class AppRequestBuilder extends RequestBuilder {
    /**
     * The arguments pass straight to RequestBuilder. cls is the resource class the request decodes
     * to, as given by AppRequestManager.as.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final BaseRequestOptions lock() {
        // The cast only holds if the superclass returns this builder or an object of the same
        // runtime class. Anything else throws ClassCastException here, and the same holds for
        // every override below.
        return (AppRequestBuilder) super.lock();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalCircleCrop() {
        return (AppRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (AppRequestBuilder) super.fitCenter();
    }

    @Override
    public final BaseRequestOptions circleCrop() {
        return (AppRequestBuilder) super.circleCrop();
    }

    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        // downsample calls set unqualified, so Java sends it to this override. Any change here
        // therefore also changes downsample.
        return (AppRequestBuilder) super.set(option, value);
    }

    @Override
    public final BaseRequestOptions signature(Key signature) {
        return (AppRequestBuilder) super.signature(signature);
    }

    @Override
    public final BaseRequestOptions sizeMultiplier(float multiplier) {
        return (AppRequestBuilder) super.sizeMultiplier(multiplier);
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public final RequestBuilder addListener(RequestListener listener) {
        return (AppRequestBuilder) super.addListener(listener);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions options) {
        return (AppRequestBuilder) super.apply(options);
    }

    @Override
    public final RequestBuilder clone() {
        // The cast only succeeds if the superclass copy keeps AppRequestBuilder as its runtime
        // class.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public final RequestBuilder listener(RequestListener listener) {
        // Glide's listener replaces any listeners set before, while addListener above keeps them.
        // Both return this builder type.
        return (AppRequestBuilder) super.listener(listener);
    }

    @Override
    public final RequestBuilder load(File file) {
        return (AppRequestBuilder) super.load(file);
    }

    @Override
    public final RequestBuilder load(Object model) {
        // Overloads are chosen at compile time, so a String whose static type is Object lands here
        // rather than in load(String).
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public final RequestBuilder load(String url) {
        return (AppRequestBuilder) super.load(url);
    }

    @Override
    public final BaseRequestOptions centerCrop() {
        return (AppRequestBuilder) super.centerCrop();
    }

    @Override
    public final BaseRequestOptions centerInside() {
        return (AppRequestBuilder) super.centerInside();
    }

    @Override
    public final BaseRequestOptions decode(Class cls) {
        return (AppRequestBuilder) super.decode(cls);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        // downsample stores the given strategy under the DownsampleStrategy.OPTION key through
        // set, the same as in AppRequestOptions.
        return (AppRequestBuilder) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final BaseRequestOptions error(int value) {
        return (AppRequestBuilder) super.error(value);
    }
}
