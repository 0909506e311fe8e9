// Stand-in for media3's ExoPlayerImpl (R8 name v0.B_2): the state the app reads and masks under R8 names (playback info h0, source holders o, listeners l, analytics r), with media3's real Player on top (SimpleBasePlayer) so the real PlayerView takes it. It decodes and renders nothing: a buffering item reaches READY once its media source has read the item's playlist or first bytes, or the error state with the PlaybackException of a failed read; the position runs with the clock while playing.
package v0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.ShuffleOrder;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.tornerix.android.tv.ui.dialog.AccountDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import k0.O_2;
import k0.S_2;
import k0.T_2;
import k0.X_2;
import k0.Y_2;

public class B_2 extends Y0.d_2 implements n_2 {

    /** AudioBecomingNoisyManager: m(true) pauses the player when headphones are unplugged. */
    public final class NoisyManager extends BroadcastReceiver {
        public boolean enabled;

        // setEnabled
        public void m(boolean enabled) {
            if (enabled && !this.enabled) {
                B_2.this.context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            } else if (!enabled && this.enabled) {
                B_2.this.context.unregisterReceiver(this);
            }
            this.enabled = enabled;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                B_2.this.N(false);
            }
        }
    }

    private static final long TIME_UNSET = -9223372036854775807L;

    public final Context context;
    // window and period scratch objects
    public final Y_2 a = new Y_2();
    public final X_2 n = new X_2();
    // listeners (a ListenerSet: AccountDialog's listener-set form)
    public final AccountDialog l;
    // analytics collector
    public final w0.n_2 r = new w0.n_2();
    // audio focus
    public final c A = new c();
    // track selector
    public final O0.q_2 h;
    // seek parameters
    public SeekParameters K = SeekParameters.DEFAULT;
    // internal player
    public final H_2 k;
    public final NoisyManager z = new NoisyManager();
    // keep-session-id audio track (API < 21)
    public AudioTrack O;
    // playback info update handler
    public final n0.t_2 i;
    public final P0.BandwidthMeter t = new P0.DefaultBandwidthMeter();
    // playback info
    public W_2 h0;
    // owned surface
    public Surface Q;
    // current cues
    public m0.c b0 = m0.c.b;
    // released
    public boolean e0;
    // audio attributes
    public k0.e_2 Y = k0.e_2.b;
    // media source factory
    public final L0.MediaSource.Factory q;
    // media source holder snapshots
    public final ArrayList o = new ArrayList();
    // useLazyPreparation
    public final boolean p = true;
    // shuffle order
    public ShuffleOrder L = new ShuffleOrder.DefaultShuffleOrder(0);
    // pending operation acks
    public int G_2;
    // repeat mode
    public int E;
    // shuffle mode
    public boolean F;
    // video size
    public k0.j0_2 f0 = new k0.j0_2(0, 0);
    // current tracks (getCurrentTracks = x)
    public k0.g0_2 tracks = new k0.g0_2(Tracks.EMPTY);
    public Surface videoOutput;
    public int maskingWindowIndex;
    public long maskingPositionMs;
    // a loopback source that does not answer: a buffering item stays buffering
    public boolean unanswered;

    public B_2(m_2 builder) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        Looper looper = getApplicationLooper();
        this.context = builder.a;
        this.h = builder.e != null ? builder.e.get() : new O0.q_2(builder.a);
        this.q = builder.d.get();
        this.k = new H_2(looper);
        this.i = new n0.t_2(new Handler(looper));
        this.l = new AccountDialog(looper, new n0.r_2(), (listener, flags) -> {
            if (listener instanceof S_2) {
                ((S_2) listener).q(this, new k0.Q_2(flags));
            }
        });
        this.h0 = new W_2(new Z_2(this.o, this.L));
    }

    @Override
    public boolean b(int command) {
        return isCommandAvailable(command);
    }

    public k0.g0_2 x() {
        return this.tracks;
    }

    // getTrackSelectionParameters
    public O0.k_2 D() {
        return this.h.f();
    }

    // setTrackSelectionParameters
    public void Q(O0.k_2 parameters) {
        this.h.l(parameters);
        enqueue(19, listener -> listener.m(new k0.e0(parameters.a)));
        this.l.flush();
        notifyView();
    }

    // setVideoOutputInternal
    public void R(Surface surface) {
        this.videoOutput = surface;
    }

    // verifyApplicationThread: the stand-in takes calls on any thread
    public void Z() {
    }

    // removeSurfaceCallbacks
    public void K() {
    }

    // sendRendererMessage: there are no renderers
    public void L(int trackType, int messageType, Object payload) {
    }

    // removeMediaSourceHolders(0, toIndex)
    public void J(int toIndex) {
        for (int index = toIndex - 1; index >= 0; index--) {
            this.o.remove(index);
        }
        this.L = this.L.cloneAndRemove(0, toIndex);
    }

    // getCurrentWindowIndexInternal
    public int y(W_2 info) {
        if (info.a.q()) {
            return this.maskingWindowIndex;
        }
        int periodIndex = info.a.b(info.b.a);
        return periodIndex == -1 ? 0 : info.a.f(periodIndex, this.n, false).c;
    }

    // getCurrentPositionUsInternal: the position runs with the clock while playing
    public long v(W_2 info) {
        if (info.a.q()) {
            return Util.msToUs(this.maskingPositionMs);
        }
        long position = info.r;
        if (info.e == 3 && info.l && info.m == 0) {
            position += (long) ((SystemClock.elapsedRealtime() - info.s) * 1000L * info.n.a);
        }
        long duration = info.a.n(y(info), new Y_2(), 0L).n;
        return duration != TIME_UNSET ? Math.min(position, duration) : position;
    }

    // getContentPositionInternal (ms)
    public long p(W_2 info) {
        return Util.usToMs(v(info));
    }

    // getCurrentPosition
    public long u() {
        return Util.usToMs(v(this.h0));
    }

    // getCurrentTimeline
    public k0.Z_2 w() {
        return this.h0.a;
    }

    // getCurrentMediaItemIndex
    public int s() {
        return y(this.h0);
    }

    // getDuration
    public long z() {
        Y_2 window = currentWindow();
        return window == null ? TIME_UNSET : Util.usToMs(window.n);
    }

    // getPlayWhenReady
    public boolean A() {
        return this.h0.l;
    }

    // getPlaybackState
    public int B() {
        return this.h0.e;
    }

    @Override
    public boolean f() {
        return this.h0.e == 3 && this.h0.l && this.h0.m == 0;
    }

    // isCurrentMediaItemLive
    public boolean c() {
        Y_2 window = currentWindow();
        return window != null && window.j;
    }

    // isCurrentMediaItemDynamic
    public boolean d() {
        Y_2 window = currentWindow();
        return window != null && window.i;
    }

    // isCurrentMediaItemSeekable
    public boolean e() {
        Y_2 window = currentWindow();
        return window != null && window.h;
    }

    private Y_2 currentWindow() {
        return this.h0.a.q() ? null : this.h0.a.n(s(), this.a, 0L);
    }

    // setPlayWhenReady
    public void N(boolean playWhenReady) {
        V(this.A.d(this.h0.e, playWhenReady), 1, playWhenReady);
    }

    // updatePlayWhenReady
    public void V(int playerCommand, int reason, boolean playWhenReady) {
        boolean play = playWhenReady && playerCommand != -1;
        int suppression = play && playerCommand != 1 ? 1 : 0;
        if (this.h0.l == play && this.h0.m == suppression) {
            return;
        }
        W_2 info = settled();
        info.l = play;
        info.m = suppression;
        W(info, 0, reason, false, 5, TIME_UNSET, -1, false);
    }

    // setPlaybackParameters
    public void O(O_2 parameters) {
        if (this.h0.n.equals(parameters)) {
            return;
        }
        W_2 info = settled();
        info.n = parameters;
        W(info, 0, 1, false, 5, TIME_UNSET, -1, false);
    }

    // stop
    public void S() {
        W_2 info = settled();
        info.e = 1;
        info.f = null;
        W(info, 0, 1, false, 5, TIME_UNSET, -1, false);
    }

    // prepare
    public void I() {
        if (this.h0.e != 1) {
            return;
        }
        W_2 info = settled();
        info.f = null;
        info.e = info.a.q() ? 4 : 2;
        W(info, 0, 1, false, 5, TIME_UNSET, -1, false);
    }

    // seekTo
    public void h(int windowIndex, long positionMs, boolean isRepeatingCurrentItem) {
        k0.Z_2 timeline = this.h0.a;
        if (windowIndex < 0 || (!timeline.q() && windowIndex >= timeline.p())) {
            throw new k0.q_2();
        }
        this.G_2++;
        W_2 info = F(this.h0, timeline, G(timeline, windowIndex, positionMs));
        if (info.e != 1) {
            info.e = timeline.q() ? 4 : 2;
        }
        W(info, 0, 1, true, 1, TIME_UNSET, -1, false);
    }

    // maskWindowPositionMsOrGetPeriodPositionUs
    public Pair G(k0.Z_2 timeline, int windowIndex, long windowPositionMs) {
        if (timeline.q()) {
            this.maskingWindowIndex = windowIndex == -1 ? 0 : windowIndex;
            this.maskingPositionMs = windowPositionMs == TIME_UNSET ? 0L : windowPositionMs;
            return null;
        }
        if (windowIndex == -1 || windowIndex >= timeline.p()) {
            windowIndex = 0;
            windowPositionMs = Util.usToMs(timeline.n(0, this.a, 0L).m);
        }
        return timeline.j(this.a, this.n, windowIndex, Util.msToUs(windowPositionMs));
    }

    // maskTimelineAndPosition
    public W_2 F(W_2 info, k0.Z_2 timeline, Pair periodPosition) {
        W_2 masked = info.copy();
        masked.a = timeline;
        masked.s = SystemClock.elapsedRealtime();
        if (timeline.q() || periodPosition == null) {
            masked.b = W_2.PLACEHOLDER;
            masked.r = Util.msToUs(this.maskingPositionMs);
        } else {
            masked.b = new W_2.PeriodId(periodPosition.first);
            masked.r = (Long) periodPosition.second;
        }
        masked.c = masked.r;
        masked.p = masked.r;
        masked.q = 0L;
        return masked;
    }

    // updatePlaybackInfo: takes the new info and tells the listeners what changed
    public void W(W_2 info, int timelineChangeReason, int playWhenReadyChangeReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityWindowStartPositionUs, int oldMaskingMediaItemIndex, boolean repeatCurrentMediaItem) {
        W_2 old = this.h0;
        boolean wasPlaying = f();
        info.s = SystemClock.elapsedRealtime();
        this.h0 = info;
        int windowIndex = y(info);
        w0.a_2 eventTime = new w0.a_2(info.s, info.a, windowIndex);
        this.r.timeline = info.a;
        this.r.windowIndex = windowIndex;
        if (old.a != info.a) {
            enqueue(0, listener -> listener.v(timelineChangeReason));
        }
        if (positionDiscontinuity) {
            T_2 position = new T_2(windowIndex, u(), u());
            enqueue(11, listener -> listener.f0(discontinuityReason, position, position));
        }
        if (old.f != info.f) {
            enqueue(10, listener -> listener.W(info.f));
            if (info.f != null) {
                enqueue(10, listener -> listener.z(info.f));
                this.r.G(eventTime, 10, listener -> {
                    if (listener instanceof w0.b_2) {
                        ((w0.b_2) listener).f(eventTime, info.f);
                    }
                });
            }
        }
        if (old.e != info.e) {
            enqueue(4, listener -> listener.a(info.e));
            this.r.G(eventTime, 4, listener -> {
                if (listener instanceof w0.b_2) {
                    ((w0.b_2) listener).s0(eventTime, info.e);
                }
            });
        }
        if (old.l != info.l) {
            enqueue(5, listener -> listener.J(playWhenReadyChangeReason, info.l));
        }
        if (old.m != info.m) {
            enqueue(6, listener -> listener.S(info.m));
        }
        boolean playing = f();
        if (wasPlaying != playing) {
            enqueue(7, listener -> listener.t0(playing));
        }
        if (!old.n.equals(info.n)) {
            enqueue(12, listener -> listener.l0(info.n));
        }
        this.l.flush();
        notifyView();
        if (info.e == 2 && (old.e != 2 || old.a != info.a)) {
            scheduleReady();
        }
    }

    // the current info with the running position folded in
    private W_2 settled() {
        W_2 info = this.h0.copy();
        info.r = v(this.h0);
        info.s = SystemClock.elapsedRealtime();
        return info;
    }

    // a buffering item is ready once its source is read on a loading thread; a failed read is the error state
    private void scheduleReady() {
        k0.Z_2 timeline = this.h0.a;
        if (timeline.q()) {
            return;
        }
        // one window per source: the current window's holder holds its source
        L0.MediaSource source = ((Z_2) timeline).holders[s()].b;
        new Thread(() -> {
            k0.N_2 failure = null;
            try {
                source.prepareSource();
            } catch (k0.N_2 e) {
                failure = e;
            } catch (InterruptedException e) {
                return;
            }
            k0.N_2 error = failure;
            this.i.a.post(() -> {
                if (!this.e0 && !this.unanswered && this.h0.e == 2 && this.h0.a == timeline) {
                    W_2 info = settled().g(error == null ? 3 : 1);
                    info.f = error;
                    W(info, 0, 1, false, 5, TIME_UNSET, -1, false);
                }
            });
        }).start();
    }

    private void enqueue(int eventFlag, Consumer<S_2> event) {
        this.l.enqueue(eventFlag, listener -> {
            if (listener instanceof S_2) {
                event.accept((S_2) listener);
            }
        });
    }

    private void notifyView() {
        if (Looper.myLooper() == getApplicationLooper()) {
            invalidateState();
        } else {
            this.i.a.post(this::invalidateState);
        }
    }

    // The real Player face (for PlayerView), read from the state above.

    @Override
    protected androidx.media3.common.SimpleBasePlayer.State getState() {
        W_2 info = this.h0;
        List<MediaItemData> playlist = new ArrayList<>();
        Y_2 window = new Y_2();
        int current = y(info);
        for (int index = 0; index < info.a.p(); index++) {
            info.a.n(index, window, 0L);
            MediaItem item = window.c_2 != null ? window.c_2.toMediaItem() : MediaItem.EMPTY;
            MediaItemData.Builder data = new MediaItemData.Builder(window.a).setMediaItem(item).setIsSeekable(window.h).setIsDynamic(window.i).setDefaultPositionUs(window.m).setDurationUs(window.n);
            if (window.j) {
                data.setLiveConfiguration(item.liveConfiguration);
            }
            if (index == current) {
                data.setTracks(this.tracks.tracks);
            }
            playlist.add(data.build());
        }
        int state = info.e;
        if (playlist.isEmpty() && (state == 2 || state == 3)) {
            state = 4;
        }
        Commands commands = new Commands.Builder().addAll(Player.COMMAND_PLAY_PAUSE, Player.COMMAND_PREPARE, Player.COMMAND_STOP, Player.COMMAND_SEEK_TO_DEFAULT_POSITION,
                Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, Player.COMMAND_SEEK_TO_MEDIA_ITEM, Player.COMMAND_SEEK_BACK, Player.COMMAND_SEEK_FORWARD, Player.COMMAND_SET_SPEED_AND_PITCH,
                Player.COMMAND_GET_CURRENT_MEDIA_ITEM, Player.COMMAND_GET_TIMELINE, Player.COMMAND_GET_TRACKS, Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS,
                Player.COMMAND_SET_VIDEO_SURFACE, Player.COMMAND_RELEASE).build();
        return new androidx.media3.common.SimpleBasePlayer.State.Builder()
                .setAvailableCommands(commands)
                .setPlayWhenReady(info.l, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                .setPlaybackState(state)
                .setPlaybackSuppressionReason(info.m)
                .setPlayerError(state == 1 ? info.f : null)
                .setPlaybackParameters(new PlaybackParameters(info.n.a, info.n.b))
                .setVideoSize(this.f0.toVideoSize())
                .setTrackSelectionParameters(this.h.f().a)
                .setAudioAttributes(this.Y.a)
                .setPlaylist(playlist)
                .setCurrentMediaItemIndex(playlist.isEmpty() ? C.INDEX_UNSET : current)
                .setContentPositionMs(this::u)
                .build();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        N(playWhenReady);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        I();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        S();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        this.e0 = true;
        this.k.x();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        h(mediaItemIndex == C.INDEX_UNSET ? s() : mediaItemIndex, positionMs, false);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetPlaybackParameters(PlaybackParameters playbackParameters) {
        O(new O_2(playbackParameters.speed, playbackParameters.pitch));
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetTrackSelectionParameters(TrackSelectionParameters trackSelectionParameters) {
        Q(new O0.k_2(trackSelectionParameters));
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetVideoOutput(Object videoOutput) {
        R(videoOutput instanceof Surface ? (Surface) videoOutput : null);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleClearVideoOutput(Object videoOutput) {
        R(null);
        return Futures.immediateVoidFuture();
    }
}
