// Stand-in for media3's AnalyticsListener (R8 name w0.b_2): every callback under its R8 name, empty by default (s0 = onPlaybackStateChanged, f = onPlayerError, w = onEvents).
package w0;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;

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

    default void P(a_2 eventTime, AudioSink.AudioTrackConfig value) {
    }

    default void Q(a_2 eventTime) {
    }

    default void R(a_2 eventTime, Tracks value) {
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

    default void b(a_2 eventTime, v0.e_2 value) {
    }

    default void b0(a_2 eventTime, int first, int second) {
    }

    default void c(a_2 eventTime) {
    }

    default void d(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, a_2 eventTime) {
    }

    default void e0(a_2 eventTime, String text) {
    }

    default void f(a_2 eventTime, PlaybackException error) {
    }

    default void g(a_2 eventTime, Format value) {
    }

    default void h(a_2 eventTime) {
    }

    default void h0(a_2 eventTime, PlaybackParameters value) {
    }

    default void i(a_2 eventTime, Exception exception) {
    }

    default void i0(a_2 eventTime, Metadata value) {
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

    default void p0(a_2 eventTime, AudioSink.AudioTrackConfig value) {
    }

    default void q0(a_2 eventTime, boolean enabled) {
    }

    default void r0(a_2 eventTime, Format value) {
    }

    default void s(a_2 eventTime, int value) {
    }

    default void s0(a_2 eventTime, int state) {
    }

    default void t(a_2 eventTime, MediaLoadData value) {
    }

    default void u0(a_2 eventTime, VideoSize value) {
    }

    default void w(Player playerState, androidx.media3.exoplayer.analytics.AnalyticsListener.Events value) {
    }

    default void x(a_2 eventTime, MediaLoadData value) {
    }

    default void y(a_2 eventTime, String text) {
    }
}
