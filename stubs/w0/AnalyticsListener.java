// Stand-in for media3's AnalyticsListener: the callbacks VideoPlayer overrides, empty by default; those that several media3 callbacks of one signature could be keep their R8 names.
package w0;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;

import k0.K_2;
import k0.N_2;
import k0.O_2;
import k0.U_2;
import k0.j0_2;

public interface AnalyticsListener {
    default void D(EventTime eventTime, boolean enabled, int value) {
    }

    default void G(EventTime eventTime, int value, long first, long second) {
    }

    default void I(EventTime eventTime) {
    }

    default void L(EventTime eventTime, int value) {
    }

    default void M(EventTime eventTime, boolean enabled) {
    }

    default void N(EventTime eventTime) {
    }

    default void P(EventTime eventTime, x0.o_2 value) {
    }

    default void Q(EventTime eventTime) {
    }

    default void onTracksChanged(EventTime eventTime, k0.g0_2 value) {
    }

    default void T(EventTime eventTime) {
    }

    default void U(EventTime eventTime, int value) {
    }

    default void onLoadError(EventTime eventTime, MediaLoadData value, IOException exception) {
    }

    default void X(EventTime eventTime, int value) {
    }

    default void Y(EventTime eventTime, int value) {
    }

    default void Z(EventTime eventTime, String text) {
    }

    default void a0(EventTime eventTime, int value) {
    }

    default void b(EventTime eventTime, DecoderCounters value) {
    }

    default void onSurfaceSizeChanged(EventTime eventTime, int first, int second) {
    }

    default void c(EventTime eventTime) {
    }

    default void onPositionDiscontinuity(int value, k0.T_2 oldPosition, k0.T_2 newPosition, EventTime eventTime) {
    }

    default void e0(EventTime eventTime, String text) {
    }

    default void onPlayerError(EventTime eventTime, N_2 error) {
    }

    default void g(EventTime eventTime, k0.p value) {
    }

    default void h(EventTime eventTime) {
    }

    default void onPlaybackParametersChanged(EventTime eventTime, O_2 value) {
    }

    default void onVideoCodecError(EventTime eventTime, Exception exception) {
    }

    default void onMetadata(EventTime eventTime, K_2 value) {
    }

    default void j(EventTime eventTime, String text) {
    }

    default void j0(EventTime eventTime, boolean enabled) {
    }

    default void k(EventTime eventTime, boolean enabled) {
    }

    default void onRenderedFirstFrame(EventTime eventTime, Object value) {
    }

    default void m0(EventTime eventTime) {
    }

    default void onDroppedVideoFrames(int value, long time, EventTime eventTime) {
    }

    default void o(EventTime eventTime) {
    }

    default void p0(EventTime eventTime, x0.o_2 value) {
    }

    default void q0(EventTime eventTime, boolean enabled) {
    }

    default void r0(EventTime eventTime, k0.p value) {
    }

    default void s(EventTime eventTime, int value) {
    }

    default void onPlaybackStateChanged(EventTime eventTime, int state) {
    }

    default void t(EventTime eventTime, MediaLoadData value) {
    }

    default void onVideoSizeChanged(EventTime eventTime, j0_2 value) {
    }

    default void onEvents(U_2 playerState, n0.b_2 value) {
    }

    default void x(EventTime eventTime, MediaLoadData value) {
    }

    default void y(EventTime eventTime, String text) {
    }
}
