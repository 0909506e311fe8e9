package app.net;

import o2.o_2;

/**
 * Each override only narrows the superclass result to AppRequestOptions, so chained calls keep
 * this type. Behaviour is the superclass's except where noted.
 */
public final class AppRequestOptions extends w2.g {
    @Override
    public final w2.a_2 B() {
        // B sets C directly and returns this same instance without calling super.B.
        this.C = true;
        return this;
    }

    @Override
    public final w2.a_2 C() {
        return (AppRequestOptions) super.C();
    }

    @Override
    public final w2.a_2 D() {
        return (AppRequestOptions) super.D();
    }

    @Override
    public final w2.a_2 E() {
        return (AppRequestOptions) super.E();
    }

    @Override
    public final w2.a_2 G(int width, int height) {
        return (AppRequestOptions) super.G(width, height);
    }

    @Override
    public final w2.a_2 H() {
        return (AppRequestOptions) super.H();
    }

    @Override
    public final w2.a_2 I() {
        return (AppRequestOptions) super.I();
    }

    @Override
    public final w2.a_2 K(f2.g option, Object obj) {
        return (AppRequestOptions) super.K(option, obj);
    }

    @Override
    public final w2.a_2 L(z2.b_2 signature) {
        return (AppRequestOptions) super.L(signature);
    }

    @Override
    public final w2.a_2 M(float multiplier) {
        return (AppRequestOptions) super.M(multiplier);
    }

    @Override
    public final w2.a_2 N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public final w2.a_2 Q(o2.e_2 transformation) {
        // Q goes through O with true as the second argument, not through super.Q.
        return (AppRequestOptions) O(transformation, true);
    }

    @Override
    public final w2.a_2 S() {
        return (AppRequestOptions) super.S();
    }

    /**
     * Merges the given options in through d. AppRequestManager uses this to wrap options of a
     * plain type.
     */
    public final AppRequestOptions transform(w2.a_2 options) {
        return (AppRequestOptions) super.d(options);
    }

    @Override
    public final Object clone() {
        // clone delegates to r_3 rather than to Object.clone.
        return (AppRequestOptions) super.r_3();
    }

    @Override
    public final w2.a_2 d(w2.a_2 options) {
        return (AppRequestOptions) super.d(options);
    }

    @Override
    public final w2.a_2 j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public final w2.a_2 r_3() {
        return (AppRequestOptions) super.r_3();
    }

    @Override
    public final w2.a_2 u(Class cls) {
        return (AppRequestOptions) super.u(cls);
    }

    @Override
    public final w2.a_2 v(h2.k_2 strategy) {
        return (AppRequestOptions) super.v(strategy);
    }

    @Override
    public final w2.a_2 x(o_2 strategy) {
        // x stores the given strategy under the o_2.g_2 key through K.
        return (AppRequestOptions) K(o_2.g_2, strategy);
    }

    @Override
    public final w2.a_2 y(int value) {
        return (AppRequestOptions) super.y(value);
    }
}
