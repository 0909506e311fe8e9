// Stand-in for media3's AnalyticsListener (R8 name w0.b_2): every callback under its R8 name, empty by default (s0 = onPlaybackStateChanged, f = onPlayerError, w = onEvents).
package w0;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;

import k0.K_2;
import k0.N_2;
import k0.O_2;
import k0.U_2;
import k0.j0_2;

public interface b_2 {
    default void D(a_2 eventTime, boolean enabled, int value) {
    }

    default void G(a_2 eventTime, int value, long first, long second) {
    }

    default void I(a_2 eventTime) {
    }

    default void L(a_2 eventTime, int value) {
    }

    default void M(a_2 eventTime, boolean enabled) {
    }

    default void N(a_2 eventTime) {
    }

    default void P(a_2 eventTime, x0.o_2 value) {
    }

    default void Q(a_2 eventTime) {
    }

    default void R(a_2 eventTime, k0.g0_2 value) {
    }

    default void T(a_2 eventTime) {
    }

    default void U(a_2 eventTime, int value) {
    }

    default void V(a_2 eventTime, MediaLoadData value, IOException exception) {
    }

    default void X(a_2 eventTime, int value) {
    }

    default void Y(a_2 eventTime, int value) {
    }

    default void Z(a_2 eventTime, String text) {
    }

    default void a0(a_2 eventTime, int value) {
    }

    default void b(a_2 eventTime, DecoderCounters value) {
    }

    default void b0(a_2 eventTime, int first, int second) {
    }

    default void c(a_2 eventTime) {
    }

    default void d(int value, k0.T_2 oldPosition, k0.T_2 newPosition, a_2 eventTime) {
    }

    default void e0(a_2 eventTime, String text) {
    }

    default void f(a_2 eventTime, N_2 error) {
    }

    default void g(a_2 eventTime, k0.p value) {
    }

    default void h(a_2 eventTime) {
    }

    default void h0(a_2 eventTime, O_2 value) {
    }

    default void i(a_2 eventTime, Exception exception) {
    }

    default void i0(a_2 eventTime, K_2 value) {
    }

    default void j(a_2 eventTime, String text) {
    }

    default void j0(a_2 eventTime, boolean enabled) {
    }

    default void k(a_2 eventTime, boolean enabled) {
    }

    default void l(a_2 eventTime, Object value) {
    }

    default void m0(a_2 eventTime) {
    }

    default void n0(int value, long time, a_2 eventTime) {
    }

    default void o(a_2 eventTime) {
    }

    default void p0(a_2 eventTime, x0.o_2 value) {
    }

    default void q0(a_2 eventTime, boolean enabled) {
    }

    default void r0(a_2 eventTime, k0.p value) {
    }

    default void s(a_2 eventTime, int value) {
    }

    default void s0(a_2 eventTime, int state) {
    }

    default void t(a_2 eventTime, MediaLoadData value) {
    }

    default void u0(a_2 eventTime, j0_2 value) {
    }

    default void w(U_2 playerState, n0.b_2 value) {
    }

    default void x(a_2 eventTime, MediaLoadData value) {
    }

    default void y(a_2 eventTime, String text) {
    }
}
