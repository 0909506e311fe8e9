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

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.ShuffleOrder;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.tornerix.android.tv.ui.dialog.AccountDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import k0.Timeline;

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
                // The change goes through as a user request, unlike ExoPlayerImpl, which gives the
                // reason PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY here.
                ExoPlayerImpl.this.setPlayWhenReadyInternal(false);
            }
        }
    }

    private static final long TIME_UNSET = -9223372036854775807L;

    public final Context context;
    // window and period scratch objects
    public final Timeline.Window window = new Timeline.Window();
    public final Timeline.Period period = new Timeline.Period();
    // listeners (a ListenerSet: AccountDialog's listener-set form)
    public final AccountDialog listeners;
    public final w0.DefaultAnalyticsCollector analyticsCollector = new w0.DefaultAnalyticsCollector();
    public final AudioFocusManager audioFocusManager = new AudioFocusManager();
    public final DefaultTrackSelector trackSelector;
    public SeekParameters seekParameters = SeekParameters.DEFAULT;
    public final ExoPlayerImplInternal internalPlayer;
    public final AudioBecomingNoisyManager audioBecomingNoisyManager = new AudioBecomingNoisyManager();
    // keep-session-id audio track (API < 21)
    public AudioTrack keepSessionIdAudioTrack;
    public final n0.SystemHandlerWrapper playbackInfoUpdateHandler;
    public final P0.BandwidthMeter bandwidthMeter = new P0.DefaultBandwidthMeter();
    public PlaybackInfo playbackInfo;
    public Surface ownedSurface;
    public CueGroup currentCueGroup = CueGroup.EMPTY_TIME_ZERO;
    public boolean playerReleased;
    public AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    public final L0.MediaSource.Factory mediaSourceFactory;
    public final ArrayList mediaSourceHolderSnapshots = new ArrayList();
    public final boolean useLazyPreparation = true;
    public ShuffleOrder shuffleOrder = new ShuffleOrder.DefaultShuffleOrder(0);
    public int pendingOperationAcks;
    public int repeatMode;
    public boolean shuffleModeEnabled;
    public VideoSize videoSize = new VideoSize(0, 0);
    public Tracks tracks = Tracks.EMPTY;
    public Surface videoOutput;
    public int maskingWindowIndex;
    public long maskingPositionMs;
    // a loopback source that does not answer: a buffering item stays buffering
    public boolean unanswered;

    public ExoPlayerImpl(ExoPlayer.Builder builder) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        Looper looper = getApplicationLooper();
        this.context = builder.context;
        this.trackSelector = builder.trackSelectorSupplier != null ? builder.trackSelectorSupplier.get() : new DefaultTrackSelector(builder.context);
        this.mediaSourceFactory = builder.mediaSourceFactorySupplier.get();
        this.internalPlayer = new ExoPlayerImplInternal(looper);
        this.playbackInfoUpdateHandler = new n0.SystemHandlerWrapper(new Handler(looper));
        this.listeners = new AccountDialog(looper, new n0.Clock(), (listener, flags) -> {
            if (listener instanceof k0.Listener) {
                ((k0.Listener) listener).onEvents(this, new Player.Events(flags));
            }
        });
        this.playbackInfo = new PlaybackInfo(new PlaylistTimeline(this.mediaSourceHolderSnapshots, this.shuffleOrder));
    }

    public Tracks getCurrentTracksInternal() {
        return this.tracks;
    }

    public DefaultTrackSelector.Parameters getTrackSelectionParametersInternal() {
        return this.trackSelector.getParameters();
    }

    public void setTrackSelectionParametersInternal(TrackSelectionParameters parameters) {
        // The event below is queued even when the parameters equal the current ones, unlike
        // ExoPlayerImpl, which returns early in that case.
        this.trackSelector.setParameters(parameters);
        enqueue(19, listener -> listener.onTrackSelectionParametersChanged(parameters));
        this.listeners.flush();
        notifyView();
    }

    public void setVideoOutputInternal(Surface surface) {
        // Only the surface is recorded: nothing draws to it and no surface size is reported,
        // unlike ExoPlayerImpl, which hands the surface to its video renderers.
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
        if (info.timeline.isEmpty()) {
            return this.maskingWindowIndex;
        }
        int periodIndex = info.timeline.getIndexOfPeriod(info.periodId.periodUid);
        return periodIndex == -1 ? 0 : info.timeline.getPeriod(periodIndex, this.period, false).windowIndex;
    }

    // the position runs with the clock while playing
    public long getCurrentPositionUsInternal(PlaybackInfo info) {
        if (info.timeline.isEmpty()) {
            return Util.msToUs(this.maskingPositionMs);
        }
        long position = info.positionUs;
        if (info.playbackState == 3 && info.playWhenReady && info.playbackSuppressionReason == 0) {
            position += (long) ((SystemClock.elapsedRealtime() - info.positionUpdateTimeMs) * 1000L * info.playbackParameters.speed);
        }
        long duration = info.timeline.getWindow(getCurrentWindowIndexInternal(info), new Timeline.Window(), 0L).durationUs;
        return duration != TIME_UNSET ? Math.min(position, duration) : position;
    }

    // in ms
    public long getContentPositionInternal(PlaybackInfo info) {
        return Util.usToMs(getCurrentPositionUsInternal(info));
    }

    public long getCurrentPositionInternal() {
        return Util.usToMs(getCurrentPositionUsInternal(this.playbackInfo));
    }

    public Timeline getCurrentTimelineInternal() {
        return this.playbackInfo.timeline;
    }

    public int getCurrentMediaItemIndexInternal() {
        return getCurrentWindowIndexInternal(this.playbackInfo);
    }

    public long getDurationInternal() {
        Timeline.Window window = currentWindow();
        return window == null ? TIME_UNSET : Util.usToMs(window.durationUs);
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
        Timeline.Window window = currentWindow();
        return window != null && window.isLive;
    }

    public boolean isCurrentMediaItemDynamicInternal() {
        Timeline.Window window = currentWindow();
        return window != null && window.isDynamic;
    }

    public boolean isCurrentMediaItemSeekableInternal() {
        Timeline.Window window = currentWindow();
        return window != null && window.isSeekable;
    }

    private Timeline.Window currentWindow() {
        return this.playbackInfo.timeline.isEmpty() ? null : this.playbackInfo.timeline.getWindow(getCurrentMediaItemIndexInternal(), this.window, 0L);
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

    public void setPlaybackParametersInternal(PlaybackParameters parameters) {
        if (this.playbackInfo.playbackParameters.equals(parameters)) {
            return;
        }
        PlaybackInfo info = settled();
        info.playbackParameters = parameters;
        updatePlaybackInfo(info, 0, 1, false, 5, TIME_UNSET, -1, false);
    }

    public void stopInternal() {
        PlaybackInfo info = settled();
        // Unlike ExoPlayerImpl, stopping only moves to the idle state and clears the error; the
        // internal player is not told, and the cue group and audio focus stay as they were.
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
        info.playbackState = info.timeline.isEmpty() ? 4 : 2;
        updatePlaybackInfo(info, 0, 1, false, 5, TIME_UNSET, -1, false);
    }

    /**
     * isRepeatingCurrentItem is ignored, unlike ExoPlayerImpl, which passes it on to
     * updatePlaybackInfo.
     */
    public void seekTo(int windowIndex, long positionMs, boolean isRepeatingCurrentItem) {
        Timeline timeline = this.playbackInfo.timeline;
        if (windowIndex < 0 || (!timeline.isEmpty() && windowIndex >= timeline.getWindowCount())) {
            throw new k0.IllegalSeekPositionException();
        }
        this.pendingOperationAcks++;
        PlaybackInfo info = maskTimelineAndPosition(this.playbackInfo, timeline, maskWindowPositionMsOrGetPeriodPositionUs(timeline, windowIndex, positionMs));
        if (info.playbackState != 1) {
            info.playbackState = timeline.isEmpty() ? 4 : 2;
        }
        updatePlaybackInfo(info, 0, 1, true, 1, TIME_UNSET, -1, false);
    }

    public Pair maskWindowPositionMsOrGetPeriodPositionUs(Timeline timeline, int windowIndex, long windowPositionMs) {
        if (timeline.isEmpty()) {
            this.maskingWindowIndex = windowIndex == -1 ? 0 : windowIndex;
            this.maskingPositionMs = windowPositionMs == TIME_UNSET ? 0L : windowPositionMs;
            return null;
        }
        if (windowIndex == -1 || windowIndex >= timeline.getWindowCount()) {
            windowIndex = 0;
            windowPositionMs = Util.usToMs(timeline.getWindow(0, this.window, 0L).defaultPositionUs);
        }
        return timeline.getPeriodPositionUs(this.window, this.period, windowIndex, Util.msToUs(windowPositionMs));
    }

    public PlaybackInfo maskTimelineAndPosition(PlaybackInfo info, Timeline timeline, Pair periodPosition) {
        PlaybackInfo masked = info.copy();
        masked.timeline = timeline;
        masked.positionUpdateTimeMs = SystemClock.elapsedRealtime();
        if (timeline.isEmpty() || periodPosition == null) {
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
        // Only timeline, discontinuity, error, state, play-when-ready, suppression, is-playing and
        // speed events are sent, while ExoPlayerImpl also reports media item transitions, tracks
        // and loading; the discontinuity start position, old masking index and repeat flag given
        // here are ignored.
        PlaybackInfo old = this.playbackInfo;
        boolean wasPlaying = isPlayingInternal();
        info.positionUpdateTimeMs = SystemClock.elapsedRealtime();
        this.playbackInfo = info;
        int windowIndex = getCurrentWindowIndexInternal(info);
        w0.EventTime eventTime = new w0.EventTime(info.positionUpdateTimeMs, info.timeline, windowIndex);
        this.analyticsCollector.timeline = info.timeline;
        this.analyticsCollector.windowIndex = windowIndex;
        if (old.timeline != info.timeline) {
            enqueue(0, listener -> listener.onTimelineChanged(timelineChangeReason));
        }
        if (positionDiscontinuity) {
            // Old and new position are the same object at the current position, unlike
            // ExoPlayerImpl, which reports the position from before the discontinuity as the old
            // one.
            Player.PositionInfo position = new Player.PositionInfo(null, windowIndex, null, null, C.INDEX_UNSET, getCurrentPositionInternal(), getCurrentPositionInternal(), C.INDEX_UNSET, C.INDEX_UNSET);
            enqueue(11, listener -> listener.onPositionDiscontinuity(position, position, discontinuityReason));
        }
        if (old.playbackError != info.playbackError) {
            enqueue(10, listener -> listener.onPlayerErrorChanged(info.playbackError));
            if (info.playbackError != null) {
                enqueue(10, listener -> listener.onPlayerError(info.playbackError));
                this.analyticsCollector.sendEvent(eventTime, 10, listener -> {
                    if (listener instanceof w0.AnalyticsListener) {
                        ((w0.AnalyticsListener) listener).onPlayerError(eventTime, info.playbackError);
                    }
                });
            }
        }
        if (old.playbackState != info.playbackState) {
            enqueue(4, listener -> listener.onPlaybackStateChanged(info.playbackState));
            this.analyticsCollector.sendEvent(eventTime, 4, listener -> {
                if (listener instanceof w0.AnalyticsListener) {
                    ((w0.AnalyticsListener) listener).onPlaybackStateChanged(eventTime, info.playbackState);
                }
            });
        }
        if (old.playWhenReady != info.playWhenReady) {
            enqueue(5, listener -> listener.onPlayWhenReadyChanged(info.playWhenReady, playWhenReadyChangeReason));
        }
        if (old.playbackSuppressionReason != info.playbackSuppressionReason) {
            enqueue(6, listener -> listener.onPlaybackSuppressionReasonChanged(info.playbackSuppressionReason));
        }
        boolean playing = isPlayingInternal();
        if (wasPlaying != playing) {
            enqueue(7, listener -> listener.onIsPlayingChanged(playing));
        }
        if (!old.playbackParameters.equals(info.playbackParameters)) {
            enqueue(12, listener -> listener.onPlaybackParametersChanged(info.playbackParameters));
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
        Timeline timeline = this.playbackInfo.timeline;
        if (timeline.isEmpty()) {
            return;
        }
        // one window per source: the current window's holder holds its source
        L0.MediaSource source = ((PlaylistTimeline) timeline).holders[getCurrentMediaItemIndexInternal()].mediaSource;
        new Thread(() -> {
            PlaybackException failure = null;
            try {
                source.prepareSource();
            } catch (PlaybackException e) {
                failure = e;
            } catch (InterruptedException e) {
                return;
            }
            PlaybackException error = failure;
            this.playbackInfoUpdateHandler.handler.post(() -> {
                if (!this.playerReleased && !this.unanswered && this.playbackInfo.playbackState == 2 && this.playbackInfo.timeline == timeline) {
                    PlaybackInfo info = settled().copyWithPlaybackState(error == null ? 3 : 1);
                    info.playbackError = error;
                    updatePlaybackInfo(info, 0, 1, false, 5, TIME_UNSET, -1, false);
                }
            });
        }).start();
    }

    private void enqueue(int eventFlag, Consumer<k0.Listener> event) {
        this.listeners.enqueue(eventFlag, listener -> {
            if (listener instanceof k0.Listener) {
                event.accept((k0.Listener) listener);
            }
        });
    }

    private void notifyView() {
        if (Looper.myLooper() == getApplicationLooper()) {
            invalidateState();
        } else {
            this.playbackInfoUpdateHandler.handler.post(this::invalidateState);
        }
    }

    // The real Player face (for PlayerView), read from the state above.

    @Override
    protected androidx.media3.common.SimpleBasePlayer.State getState() {
        PlaybackInfo info = this.playbackInfo;
        List<MediaItemData> playlist = new ArrayList<>();
        Timeline.Window window = new Timeline.Window();
        int current = getCurrentWindowIndexInternal(info);
        for (int index = 0; index < info.timeline.getWindowCount(); index++) {
            info.timeline.getWindow(index, window, 0L);
            MediaItem item = window.mediaItem != null ? window.mediaItem.toMediaItem() : MediaItem.EMPTY;
            MediaItemData.Builder data = new MediaItemData.Builder(window.uid).setMediaItem(item).setIsSeekable(window.isSeekable).setIsDynamic(window.isDynamic).setDefaultPositionUs(window.defaultPositionUs).setDurationUs(window.durationUs);
            if (window.isLive) {
                data.setLiveConfiguration(item.liveConfiguration);
            }
            if (index == current) {
                data.setTracks(this.tracks);
            }
            playlist.add(data.build());
        }
        int state = info.playbackState;
        if (playlist.isEmpty() && (state == 2 || state == 3)) {
            state = 4;
        }
        // The commands are a fixed set, smaller than ExoPlayerImpl's, with none to change the
        // playlist, repeat or shuffle mode, volume or audio attributes, so SimpleBasePlayer does
        // not pass those calls on.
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
                .setPlaybackParameters(info.playbackParameters)
                .setVideoSize(this.videoSize)
                .setTrackSelectionParameters(this.trackSelector.getParameters())
                .setAudioAttributes(this.audioAttributes)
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
        // Release only sets the flag and releases the internal player; unlike ExoPlayerImpl, it
        // neither turns off the noisy-audio receiver nor releases audio focus.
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
        setPlaybackParametersInternal(playbackParameters);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetTrackSelectionParameters(TrackSelectionParameters trackSelectionParameters) {
        setTrackSelectionParametersInternal(trackSelectionParameters);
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
