package app.net;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

import o2.o_2;

/**
 * Uses the same narrowing pattern as AppRequestOptions. Each override casts the superclass result
 * so chained builder calls stay typed as AppRequestBuilder.
 */
public final class AppRequestBuilder extends RequestBuilder {
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final w2.a_2 B() {
        // B sets C directly and returns this same instance without calling super.B.
        this.C = true;
        return this;
    }

    @Override
    public final w2.a_2 C() {
        return (AppRequestBuilder) super.C();
    }

    @Override
    public final w2.a_2 D() {
        return (AppRequestBuilder) super.D();
    }

    @Override
    public final w2.a_2 E() {
        return (AppRequestBuilder) super.E();
    }

    @Override
    public final w2.a_2 G(int width, int height) {
        return (AppRequestBuilder) super.G(width, height);
    }

    @Override
    public final w2.a_2 H() {
        return (AppRequestBuilder) super.H();
    }

    @Override
    public final w2.a_2 I() {
        return (AppRequestBuilder) super.I();
    }

    @Override
    public final w2.a_2 K(f2.g option, Object obj) {
        return (AppRequestBuilder) super.K(option, obj);
    }

    @Override
    public final w2.a_2 L(z2.b_2 signature) {
        return (AppRequestBuilder) super.L(signature);
    }

    @Override
    public final w2.a_2 M(float multiplier) {
        return (AppRequestBuilder) super.M(multiplier);
    }

    @Override
    public final w2.a_2 N() {
        return (AppRequestBuilder) super.N();
    }

    @Override
    public final w2.a_2 Q(o2.e_2 transformation) {
        // Q goes through O with true as the second argument, not through super.Q.
        return (AppRequestBuilder) O(transformation, true);
    }

    @Override
    public final w2.a_2 S() {
        return (AppRequestBuilder) super.S();
    }

    @Override
    public final RequestBuilder T(w2.f_2 listener) {
        return (AppRequestBuilder) super.T(listener);
    }

    @Override
    public final RequestBuilder U_3(w2.a_2 options) {
        return (AppRequestBuilder) super.U_3(options);
    }

    @Override
    public final RequestBuilder W_3() {
        return (AppRequestBuilder) super.W_3();
    }

    @Override
    public final RequestBuilder Z(w2.f_2 listener) {
        return (AppRequestBuilder) super.Z(listener);
    }

    @Override
    public final RequestBuilder a0(File file) {
        // a0, b0 and c0 all route through d0, whatever the type of the source.
        return (AppRequestBuilder) d0(file);
    }

    @Override
    public final RequestBuilder b0(Object obj) {
        return (AppRequestBuilder) d0(obj);
    }

    @Override
    public final RequestBuilder c0(String str) {
        return (AppRequestBuilder) d0(str);
    }

    @Override
    public final Object clone() {
        // clone and r_3 both delegate to W_3, so they produce the same result.
        return (AppRequestBuilder) super.W_3();
    }

    @Override
    public final w2.a_2 d(w2.a_2 options) {
        // d merges options through U_3, not through super.d.
        return (AppRequestBuilder) super.U_3(options);
    }

    @Override
    public final w2.a_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public final w2.a_2 q() {
        return (AppRequestBuilder) super.q();
    }

    @Override
    public final w2.a_2 r_3() {
        return (AppRequestBuilder) super.W_3();
    }

    @Override
    public final w2.a_2 u(Class cls) {
        return (AppRequestBuilder) super.u(cls);
    }

    @Override
    public final w2.a_2 v(h2.k_2 strategy) {
        return (AppRequestBuilder) super.v(strategy);
    }

    @Override
    public final w2.a_2 w() {
        return (AppRequestBuilder) super.w();
    }

    @Override
    public final w2.a_2 x(o_2 strategy) {
        // x stores the given strategy under the o_2.g_2 key through K, the same as in
        // AppRequestOptions.
        return (AppRequestBuilder) K(o_2.g_2, strategy);
    }

    @Override
    public final w2.a_2 y(int value) {
        return (AppRequestBuilder) super.y(value);
    }
}
