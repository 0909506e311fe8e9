// Stand-in for media3's ExoPlayerImpl: the state the app reads and masks (playback info, source holder snapshots, listeners, analytics collector), with media3's real Player on top (SimpleBasePlayer) so the real PlayerView takes it. The ExoPlayer methods whose names SimpleBasePlayer's final Player methods hold are named with the suffix Internal: they read this state directly, on any thread. It decodes and renders nothing: a buffering item reaches READY once its media source has read the item's playlist or first bytes, or the error state with the PlaybackException of a failed read; the position runs with the clock while playing.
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

public class ExoPlayerImpl extends Y0.BasePlayer implements ExoPlayer {

    /** Once setEnabled(true), pauses the player when headphones are unplugged. */
    public final class AudioBecomingNoisyManager extends BroadcastReceiver {
        public boolean enabled;

        public void setEnabled(boolean enabled) {
            if (enabled && !this.enabled) {
                ExoPlayerImpl.this.context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            } else if (!enabled && this.enabled) {
                ExoPlayerImpl.this.context.unregisterReceiver(this);
            }
            this.enabled = enabled;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                ExoPlayerImpl.this.setPlayWhenReadyInternal(false);
            }
        }
    }

    private static final long TIME_UNSET = -9223372036854775807L;

    public final Context context;
    // window and period scratch objects
    public final Y_2 window = new Y_2();
    public final X_2 period = new X_2();
    // listeners (a ListenerSet: AccountDialog's listener-set form)
    public final AccountDialog listeners;
    public final w0.DefaultAnalyticsCollector analyticsCollector = new w0.DefaultAnalyticsCollector();
    public final AudioFocusManager audioFocusManager = new AudioFocusManager();
    public final O0.q_2 trackSelector;
    public SeekParameters seekParameters = SeekParameters.DEFAULT;
    public final ExoPlayerImplInternal internalPlayer;
    public final AudioBecomingNoisyManager audioBecomingNoisyManager = new AudioBecomingNoisyManager();
    // keep-session-id audio track (API < 21)
    public AudioTrack keepSessionIdAudioTrack;
    public final n0.t_2 playbackInfoUpdateHandler;
    public final P0.BandwidthMeter bandwidthMeter = new P0.DefaultBandwidthMeter();
    public PlaybackInfo playbackInfo;
    public Surface ownedSurface;
    public m0.c currentCueGroup = m0.c.b;
    public boolean playerReleased;
    public k0.e_2 audioAttributes = k0.e_2.b;
    public final L0.MediaSource.Factory mediaSourceFactory;
    public final ArrayList mediaSourceHolderSnapshots = new ArrayList();
    public final boolean useLazyPreparation = true;
    public ShuffleOrder shuffleOrder = new ShuffleOrder.DefaultShuffleOrder(0);
    public int pendingOperationAcks;
    public int repeatMode;
    public boolean shuffleModeEnabled;
    public k0.j0_2 videoSize = new k0.j0_2(0, 0);
    public k0.g0_2 tracks = new k0.g0_2(Tracks.EMPTY);
    public Surface videoOutput;
    public int maskingWindowIndex;
    public long maskingPositionMs;
    // a loopback source that does not answer: a buffering item stays buffering
    public boolean unanswered;

    public ExoPlayerImpl(ExoPlayer.Builder builder) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        Looper looper = getApplicationLooper();
        this.context = builder.context;
        this.trackSelector = builder.trackSelectorSupplier != null ? builder.trackSelectorSupplier.get() : new O0.q_2(builder.context);
        this.mediaSourceFactory = builder.mediaSourceFactorySupplier.get();
        this.internalPlayer = new ExoPlayerImplInternal(looper);
        this.playbackInfoUpdateHandler = new n0.t_2(new Handler(looper));
        this.listeners = new AccountDialog(looper, new n0.r_2(), (listener, flags) -> {
            if (listener instanceof S_2) {
                ((S_2) listener).q(this, new k0.Q_2(flags));
            }
        });
        this.playbackInfo = new PlaybackInfo(new PlaylistTimeline(this.mediaSourceHolderSnapshots, this.shuffleOrder));
    }

    @Override
    public boolean b(int command) {
        return isCommandAvailable(command);
    }

    public k0.g0_2 getCurrentTracksInternal() {
        return this.tracks;
    }

    public O0.k_2 getTrackSelectionParametersInternal() {
        return this.trackSelector.f();
    }

    public void setTrackSelectionParameters(O0.k_2 parameters) {
        this.trackSelector.l(parameters);
        enqueue(19, listener -> listener.m(new k0.e0(parameters.a)));
        this.listeners.flush();
        notifyView();
    }

    public void setVideoOutputInternal(Surface surface) {
        this.videoOutput = surface;
    }

    // the stand-in takes calls on any thread
    public void verifyApplicationThreadInternal() {
    }

    public void removeSurfaceCallbacks() {
    }

    // there are no renderers
    public void sendRendererMessage(int trackType, int messageType, Object payload) {
    }

    // removeMediaSourceHolders(0, toIndex)
    public void removeMediaSourceHolders(int toIndex) {
        for (int index = toIndex - 1; index >= 0; index--) {
            this.mediaSourceHolderSnapshots.remove(index);
        }
        this.shuffleOrder = this.shuffleOrder.cloneAndRemove(0, toIndex);
    }

    public int getCurrentWindowIndexInternal(PlaybackInfo info) {
        if (info.timeline.q()) {
            return this.maskingWindowIndex;
        }
        int periodIndex = info.timeline.b(info.periodId.periodUid);
        return periodIndex == -1 ? 0 : info.timeline.f(periodIndex, this.period, false).c;
    }

    // the position runs with the clock while playing
    public long getCurrentPositionUsInternal(PlaybackInfo info) {
        if (info.timeline.q()) {
            return Util.msToUs(this.maskingPositionMs);
        }
        long position = info.positionUs;
        if (info.playbackState == 3 && info.playWhenReady && info.playbackSuppressionReason == 0) {
            position += (long) ((SystemClock.elapsedRealtime() - info.positionUpdateTimeMs) * 1000L * info.playbackParameters.a);
        }
        long duration = info.timeline.n(getCurrentWindowIndexInternal(info), new Y_2(), 0L).n;
        return duration != TIME_UNSET ? Math.min(position, duration) : position;
    }

    // in ms
    public long getContentPositionInternal(PlaybackInfo info) {
        return Util.usToMs(getCurrentPositionUsInternal(info));
    }

    public long getCurrentPositionInternal() {
        return Util.usToMs(getCurrentPositionUsInternal(this.playbackInfo));
    }

    public k0.Z_2 getCurrentTimelineInternal() {
        return this.playbackInfo.timeline;
    }

    public int getCurrentMediaItemIndexInternal() {
        return getCurrentWindowIndexInternal(this.playbackInfo);
    }

    public long getDurationInternal() {
        Y_2 window = currentWindow();
        return window == null ? TIME_UNSET : Util.usToMs(window.n);
    }

    public boolean getPlayWhenReadyInternal() {
        return this.playbackInfo.playWhenReady;
    }

    public int getPlaybackStateInternal() {
        return this.playbackInfo.playbackState;
    }

    @Override
    public boolean isPlayingInternal() {
        return this.playbackInfo.playbackState == 3 && this.playbackInfo.playWhenReady && this.playbackInfo.playbackSuppressionReason == 0;
    }

    public boolean isCurrentMediaItemLiveInternal() {
        Y_2 window = currentWindow();
        return window != null && window.j;
    }

    public boolean isCurrentMediaItemDynamicInternal() {
        Y_2 window = currentWindow();
        return window != null && window.i;
    }

    public boolean isCurrentMediaItemSeekableInternal() {
        Y_2 window = currentWindow();
        return window != null && window.h;
    }

    private Y_2 currentWindow() {
        return this.playbackInfo.timeline.q() ? null : this.playbackInfo.timeline.n(getCurrentMediaItemIndexInternal(), this.window, 0L);
    }

    public void setPlayWhenReadyInternal(boolean playWhenReady) {
        updatePlayWhenReady(this.audioFocusManager.updateAudioFocus(this.playbackInfo.playbackState, playWhenReady), 1, playWhenReady);
    }

    public void updatePlayWhenReady(int playerCommand, int reason, boolean playWhenReady) {
        boolean play = playWhenReady && playerCommand != -1;
        int suppression = play && playerCommand != 1 ? 1 : 0;
        if (this.playbackInfo.playWhenReady == play && this.playbackInfo.playbackSuppressionReason == suppression) {
            return;
        }
        PlaybackInfo info = settled();
        info.playWhenReady = play;
        info.playbackSuppressionReason = suppression;
        updatePlaybackInfo(info, 0, reason, false, 5, TIME_UNSET, -1, false);
    }

    public void setPlaybackParameters(O_2 parameters) {
        if (this.playbackInfo.playbackParameters.equals(parameters)) {
            return;
        }
        PlaybackInfo info = settled();
        info.playbackParameters = parameters;
        updatePlaybackInfo(info, 0, 1, false, 5, TIME_UNSET, -1, false);
    }

    public void stopInternal() {
        PlaybackInfo info = settled();
        info.playbackState = 1;
        info.playbackError = null;
        updatePlaybackInfo(info, 0, 1, false, 5, TIME_UNSET, -1, false);
    }

    public void prepareInternal() {
        if (this.playbackInfo.playbackState != 1) {
            return;
        }
        PlaybackInfo info = settled();
        info.playbackError = null;
        info.playbackState = info.timeline.q() ? 4 : 2;
        updatePlaybackInfo(info, 0, 1, false, 5, TIME_UNSET, -1, false);
    }

    public void seekTo(int windowIndex, long positionMs, boolean isRepeatingCurrentItem) {
        k0.Z_2 timeline = this.playbackInfo.timeline;
        if (windowIndex < 0 || (!timeline.q() && windowIndex >= timeline.p())) {
            throw new k0.q_2();
        }
        this.pendingOperationAcks++;
        PlaybackInfo info = maskTimelineAndPosition(this.playbackInfo, timeline, maskWindowPositionMsOrGetPeriodPositionUs(timeline, windowIndex, positionMs));
        if (info.playbackState != 1) {
            info.playbackState = timeline.q() ? 4 : 2;
        }
        updatePlaybackInfo(info, 0, 1, true, 1, TIME_UNSET, -1, false);
    }

    public Pair maskWindowPositionMsOrGetPeriodPositionUs(k0.Z_2 timeline, int windowIndex, long windowPositionMs) {
        if (timeline.q()) {
            this.maskingWindowIndex = windowIndex == -1 ? 0 : windowIndex;
            this.maskingPositionMs = windowPositionMs == TIME_UNSET ? 0L : windowPositionMs;
            return null;
        }
        if (windowIndex == -1 || windowIndex >= timeline.p()) {
            windowIndex = 0;
            windowPositionMs = Util.usToMs(timeline.n(0, this.window, 0L).m);
        }
        return timeline.j(this.window, this.period, windowIndex, Util.msToUs(windowPositionMs));
    }

    public PlaybackInfo maskTimelineAndPosition(PlaybackInfo info, k0.Z_2 timeline, Pair periodPosition) {
        PlaybackInfo masked = info.copy();
        masked.timeline = timeline;
        masked.positionUpdateTimeMs = SystemClock.elapsedRealtime();
        if (timeline.q() || periodPosition == null) {
            masked.periodId = PlaybackInfo.PLACEHOLDER;
            masked.positionUs = Util.msToUs(this.maskingPositionMs);
        } else {
            masked.periodId = new PlaybackInfo.PeriodId(periodPosition.first);
            masked.positionUs = (Long) periodPosition.second;
        }
        masked.requestedContentPositionUs = masked.positionUs;
        masked.bufferedPositionUs = masked.positionUs;
        masked.totalBufferedDurationUs = 0L;
        return masked;
    }

    // takes the new info and tells the listeners what changed
    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, int playWhenReadyChangeReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityWindowStartPositionUs, int oldMaskingMediaItemIndex, boolean repeatCurrentMediaItem) {
        PlaybackInfo old = this.playbackInfo;
        boolean wasPlaying = isPlayingInternal();
        info.positionUpdateTimeMs = SystemClock.elapsedRealtime();
        this.playbackInfo = info;
        int windowIndex = getCurrentWindowIndexInternal(info);
        w0.EventTime eventTime = new w0.EventTime(info.positionUpdateTimeMs, info.timeline, windowIndex);
        this.analyticsCollector.timeline = info.timeline;
        this.analyticsCollector.windowIndex = windowIndex;
        if (old.timeline != info.timeline) {
            enqueue(0, listener -> listener.v(timelineChangeReason));
        }
        if (positionDiscontinuity) {
            T_2 position = new T_2(windowIndex, getCurrentPositionInternal(), getCurrentPositionInternal());
            enqueue(11, listener -> listener.f0(discontinuityReason, position, position));
        }
        if (old.playbackError != info.playbackError) {
            enqueue(10, listener -> listener.W(info.playbackError));
            if (info.playbackError != null) {
                enqueue(10, listener -> listener.z(info.playbackError));
                this.analyticsCollector.sendEvent(eventTime, 10, listener -> {
                    if (listener instanceof w0.AnalyticsListener) {
                        ((w0.AnalyticsListener) listener).onPlayerError(eventTime, info.playbackError);
                    }
                });
            }
        }
        if (old.playbackState != info.playbackState) {
            enqueue(4, listener -> listener.a(info.playbackState));
            this.analyticsCollector.sendEvent(eventTime, 4, listener -> {
                if (listener instanceof w0.AnalyticsListener) {
                    ((w0.AnalyticsListener) listener).onPlaybackStateChanged(eventTime, info.playbackState);
                }
            });
        }
        if (old.playWhenReady != info.playWhenReady) {
            enqueue(5, listener -> listener.J(playWhenReadyChangeReason, info.playWhenReady));
        }
        if (old.playbackSuppressionReason != info.playbackSuppressionReason) {
            enqueue(6, listener -> listener.S(info.playbackSuppressionReason));
        }
        boolean playing = isPlayingInternal();
        if (wasPlaying != playing) {
            enqueue(7, listener -> listener.t0(playing));
        }
        if (!old.playbackParameters.equals(info.playbackParameters)) {
            enqueue(12, listener -> listener.l0(info.playbackParameters));
        }
        this.listeners.flush();
        notifyView();
        if (info.playbackState == 2 && (old.playbackState != 2 || old.timeline != info.timeline)) {
            scheduleReady();
        }
    }

    // the current info with the running position folded in
    private PlaybackInfo settled() {
        PlaybackInfo info = this.playbackInfo.copy();
        info.positionUs = getCurrentPositionUsInternal(this.playbackInfo);
        info.positionUpdateTimeMs = SystemClock.elapsedRealtime();
        return info;
    }

    // a buffering item is ready once its source is read on a loading thread; a failed read is the error state
    private void scheduleReady() {
        k0.Z_2 timeline = this.playbackInfo.timeline;
        if (timeline.q()) {
            return;
        }
        // one window per source: the current window's holder holds its source
        L0.MediaSource source = ((PlaylistTimeline) timeline).holders[getCurrentMediaItemIndexInternal()].mediaSource;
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
            this.playbackInfoUpdateHandler.a.post(() -> {
                if (!this.playerReleased && !this.unanswered && this.playbackInfo.playbackState == 2 && this.playbackInfo.timeline == timeline) {
                    PlaybackInfo info = settled().copyWithPlaybackState(error == null ? 3 : 1);
                    info.playbackError = error;
                    updatePlaybackInfo(info, 0, 1, false, 5, TIME_UNSET, -1, false);
                }
            });
        }).start();
    }

    private void enqueue(int eventFlag, Consumer<S_2> event) {
        this.listeners.enqueue(eventFlag, listener -> {
            if (listener instanceof S_2) {
                event.accept((S_2) listener);
            }
        });
    }

    private void notifyView() {
        if (Looper.myLooper() == getApplicationLooper()) {
            invalidateState();
        } else {
            this.playbackInfoUpdateHandler.a.post(this::invalidateState);
        }
    }

    // The real Player face (for PlayerView), read from the state above.

    @Override
    protected androidx.media3.common.SimpleBasePlayer.State getState() {
        PlaybackInfo info = this.playbackInfo;
        List<MediaItemData> playlist = new ArrayList<>();
        Y_2 window = new Y_2();
        int current = getCurrentWindowIndexInternal(info);
        for (int index = 0; index < info.timeline.p(); index++) {
            info.timeline.n(index, window, 0L);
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
        int state = info.playbackState;
        if (playlist.isEmpty() && (state == 2 || state == 3)) {
            state = 4;
        }
        Commands commands = new Commands.Builder().addAll(Player.COMMAND_PLAY_PAUSE, Player.COMMAND_PREPARE, Player.COMMAND_STOP, Player.COMMAND_SEEK_TO_DEFAULT_POSITION,
                Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, Player.COMMAND_SEEK_TO_MEDIA_ITEM, Player.COMMAND_SEEK_BACK, Player.COMMAND_SEEK_FORWARD, Player.COMMAND_SET_SPEED_AND_PITCH,
                Player.COMMAND_GET_CURRENT_MEDIA_ITEM, Player.COMMAND_GET_TIMELINE, Player.COMMAND_GET_TRACKS, Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS,
                Player.COMMAND_SET_VIDEO_SURFACE, Player.COMMAND_RELEASE).build();
        return new androidx.media3.common.SimpleBasePlayer.State.Builder()
                .setAvailableCommands(commands)
                .setPlayWhenReady(info.playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                .setPlaybackState(state)
                .setPlaybackSuppressionReason(info.playbackSuppressionReason)
                .setPlayerError(state == 1 ? info.playbackError : null)
                .setPlaybackParameters(new PlaybackParameters(info.playbackParameters.a, info.playbackParameters.b))
                .setVideoSize(this.videoSize.toVideoSize())
                .setTrackSelectionParameters(this.trackSelector.f().a)
                .setAudioAttributes(this.audioAttributes.a)
                .setPlaylist(playlist)
                .setCurrentMediaItemIndex(playlist.isEmpty() ? C.INDEX_UNSET : current)
                .setContentPositionMs(this::getCurrentPositionInternal)
                .build();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        setPlayWhenReadyInternal(playWhenReady);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        prepareInternal();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        stopInternal();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        this.playerReleased = true;
        this.internalPlayer.release();
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        seekTo(mediaItemIndex == C.INDEX_UNSET ? getCurrentMediaItemIndexInternal() : mediaItemIndex, positionMs, false);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetPlaybackParameters(PlaybackParameters playbackParameters) {
        setPlaybackParameters(new O_2(playbackParameters.speed, playbackParameters.pitch));
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetTrackSelectionParameters(TrackSelectionParameters trackSelectionParameters) {
        setTrackSelectionParameters(new O0.k_2(trackSelectionParameters));
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetVideoOutput(Object videoOutput) {
        setVideoOutputInternal(videoOutput instanceof Surface ? (Surface) videoOutput : null);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleClearVideoOutput(Object videoOutput) {
        setVideoOutputInternal(null);
        return Futures.immediateVoidFuture();
    }
}
