/*
 * A RequestOptions subclass that keeps the AppRequestOptions type through chained calls. Each
 * option method calls the same method of RequestOptions and casts the result back to
 * AppRequestOptions. merge gives a typed way to apply other options, and
 * AppRequestManager.setRequestOptions uses it to convert a plain options object. downsample is
 * routed through the overridden set. The class adds no fields, and all state stays in the
 * inherited options.
 */
package app.net;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
    @Override
    public final RequestOptions lock() {
        // Every override here casts the result, so each relies on the superclass returning this
        // object or one of this runtime class. If not, ClassCastException is thrown.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final RequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final RequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final RequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public final RequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final RequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public final RequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public final RequestOptions set(Option option, Object value) {
        // downsample calls set unqualified, so it is dispatched to this override, which then
        // reaches RequestOptions.set.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final RequestOptions signature(Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public final RequestOptions sizeMultiplier(float multiplier) {
        return (AppRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    public final RequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public final RequestOptions transform(Transformation transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public final RequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    /**
     * Merges the given options in through apply. AppRequestManager uses this to wrap options of a
     * plain type.
     */
    public final AppRequestOptions merge(BaseRequestOptions options) {
        // merge runs the same superclass call as apply. It differs only in declaring
        // AppRequestOptions as its return type, so a caller like new
        // AppRequestOptions().merge(options) needs no cast.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final RequestOptions apply(BaseRequestOptions options) {
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final RequestOptions autoClone() {
        // autoClone and clone both narrow the result. For clone, the cast holds only if the
        // superclass copy keeps the runtime class.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public final RequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final RequestOptions decode(Class cls) {
        return (AppRequestOptions) super.decode(cls);
    }

    @Override
    public final RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final RequestOptions downsample(DownsampleStrategy strategy) {
        // downsample stores the given strategy under the DownsampleStrategy.OPTION key through set.
        return (AppRequestOptions) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final RequestOptions error(int value) {
        return (AppRequestOptions) super.error(value);
    }
}
