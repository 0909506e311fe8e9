/*
 * Drives one Media3 ExoPlayer and a MediaSessionCompat for a playback screen. initPlayer builds
 * the player and binds it to a PlayerView. setItem sends a Result to one of three places: an error
 * event, loadVod (a SourceLoader whose result returns through onParseSuccess or onParseError), or
 * setMedia, which builds and prepares one MediaItem. Player callbacks reach onEvents,
 * onPlaybackStateChanged and onPlayerError; these mirror state into the session and run
 * updateProgress, which escalates buffering stalls from parseAndPlay to retryLoad. currentItem
 * holds the media id of the newest item so isCurrentItem can drop stale events, and switchGate can
 * stop recovery for the current URL.
 */
package app.resolve;

import app.auth.BackgroundTask;
import app.auth.CapabilityCache;
import app.auth.MaintenanceTask;
import app.auth.ThrottleState;
import app.auth.TokenGate;
import app.channel.Helpers;
import app.channel.Playlist;
import app.channel.ProxyWorker;
import app.event.ErrorEvent;
import app.event.PlayerEvent;
import app.event.RefreshEvent;
import app.event.TsTimestampEvent;
import app.live.callback.HistoryHelper;
import app.live.callback.LiveEventHandler;
import app.media.MetadataBuilder;
import app.media.ReparseTask;
import app.media2.CustomRenderersFactory;
import app.media2.HlsPlaylistDataSource;
import app.media2.LocalProxyRetryPolicy;
import app.media2.PlayerMediaSourceFactory;
import app.media2.TrackUtils;
import app.net.QrCodeEncoder;
import app.listener.PageListener;
import app.playback.SessionCallback;
import app.player.TaskRunnable;
import app.settings.AppSettings;
import app.shared.SharedState;
import app.task.Config;
import app.task.VodConfig;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.ShuffleOrder;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.PlayerView;

import com.google.common.collect.ImmutableList;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Drm;
import com.tornerix.android.tv.bean.ParseSource;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Sub;
import com.tornerix.android.tv.bean.Track;
import com.tornerix.android.tv.ui.dialog.AccountDialog;
import com.github.catvod.utils.Prefs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

import k0.MediaItem;
import k0.Timeline;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v0.ExoPlayerImpl;
import v0.ExoPlayerImplInternal;
import v0.MediaSourceHolder;
import v0.MediaSourceListUpdateMessage;
import v0.PlaybackInfo;

public final class VideoPlayer implements k0.Listener, w0.AnalyticsListener, PageListener, Z4.DrawHandler.Callback {

    /**
     * Play mode key. The constructor and resetState set it to 2. It selects the stored decode
     * setting through AppSettings.getDecode and names the preference key written by
     * toggleDecodeMode.
     */
    public int playMode;
    /**
     * Subtitle list last passed to setMedia. reloadMedia hands this same list back, so extraSub is
     * already at index 0 when one was set.
     */
    public List subs;
    /**
     * Load watchdog. setMedia posts it after its timeout. cancelProgressTimer removes it when the
     * item reaches the ready state, on reset, on release, on an error or ended recovery, and at
     * the start of the next setMedia.
     */
    public final MaintenanceTask refreshTask;
    public Sub extraSub;
    public ExoPlayerImpl player;
    /**
     * SourceLoader started by loadVod. reset, release and the next loadVod each release it and set
     * it to null.
     */
    public SourceLoader loader;
    public Drm drm;
    public String url;
    public Map headers;
    /**
     * ThrottleState taken from taskGate when loadVod starts. onParseSuccess and onParseError take
     * it back, leaving null, and pass it to taskGate.restartIfReady.
     */
    public ThrottleState parseTicket;
    public UrlResolver resolver;
    /**
     * Gate that background work is restarted through: reparse, reload, parse results and the ready
     * report. release sets it to null; after that, parseAndPlay, retryLoad, loadVod and the parse
     * callbacks skip their work.
     */
    public TokenGate taskGate;
    public DanmakuView danmakuView;
    /**
     * Posted by performPendingSeek to re-check a pending timestamp seek. reset and release remove
     * it.
     */
    public final ChannelController seekRunnable;
    /**
     * Stall re-check that updateProgress posts with the time left until the next escalation.
     * updateProgress removes any queued copy before posting, so at most one copy is pending.
     */
    public final ChannelController retryRunnable;
    /**
     * Writes into formatBuffer, which is the same StringBuilder. formatTime passes both to
     * Util.getStringForTime, so formatting must stay on one thread.
     */
    public final Formatter formatter;
    public final StringBuilder formatBuffer;
    public String mimeType;
    public final MediaSessionCompat mediaSession;
    public final boolean isTv;
    public int retryLimit;
    /**
     * Channel callback used for recovery. retryLoad needs it, updateProgress calls
     * tryLoadChannel(true) on it, and onPlayerError consults stallTracker only while it is set.
     */
    public LiveEventHandler liveHandler;
    public final boolean fullscreen;
    public int retryCount;
    /**
     * version counts items handed out. capability holds the media id of the item most recently
     * given to the player, or is empty after resetSession or after a setMedia made without a
     * player. isCurrentItem compares event media ids against it.
     */
    public final CapabilityCache currentItem;
    /**
     * Paired with loadStart. Empty together with loadStart == C.TIME_UNSET means no timed load is
     * pending.
     */
    public String loadingUrl;
    /**
     * Wall-clock time from System.currentTimeMillis of the last timestamp seek. performPendingSeek
     * keeps at least 2000 ms between such seeks.
     */
    public long lastSeekTime;
    /**
     * Value 1 gives renderer extension mode 1 in initPlayer; any other value gives mode 2.
     * toggleDecodeMode flips it between 1 and 0. A change only takes effect at the next
     * initPlayer.
     */
    public int decodeMode;
    public long loadStart;
    public long seekTimestamp;
    /**
     * Per-URL gate. Its state holds the URL waiting for a one-time ready report.
     * shouldDeactivateCurrent makes parseAndPlay, retryLoad, updateProgress and the error and
     * ended handlers stand down for the current URL.
     */
    public final TokenGate switchGate;
    /**
     * Buffering escalation state for URLs that LoadTask.matches accepts. Leaving stage 0 triggers
     * a reparse, leaving stage 1 triggers a reload, and stage 2 escalates no further.
     */
    public final LoadTask stallTracker;
    /**
     * One-shot channel reload on buffering. active marks matched URLs. attempted marks a try
     * within the current buffering spell. handled stops further recovery until the next setMedia
     * or resetSession.
     */
    public final ErrorTracker errorTracker;
    /**
     * End of the pending timestamp seek, and the position that is actually sought to. seekTarget,
     * seekTimestamp and seekEnd must all differ from C.TIME_UNSET for performPendingSeek to act.
     */
    public long seekEnd;
    /**
     * Start position in ms for the next setMedia. seekTo updates it, so reloadMedia resumes at the
     * last seek. C.TIME_UNSET asks the player for the item's default position.
     */
    public long startPosition;
    public long seekTarget;
    public static final int STATE_IDLE = 0;

    /**
     * isTv and fullscreen are fixed for the object's life; they feed PlayerMediaSourceFactory and
     * isControllable. EventBus registration comes last, after every field is set.
     */
    public VideoPlayer(Activity activity, boolean isTv, boolean fullscreen) {
        this.isTv = isTv;
        this.fullscreen = fullscreen;
        this.playMode = 2;
        // Reads the stored decode setting for play mode 2, matching the playMode set just above.
        this.decodeMode = AppSettings.getDecode(2);
        StringBuilder sb = new StringBuilder();
        this.formatBuffer = sb;
        this.refreshTask = new MaintenanceTask(5);
        this.seekRunnable = new ChannelController(this, 1);
        this.retryRunnable = new ChannelController(this, 2);
        this.stallTracker = new LoadTask();
        this.errorTracker = new ErrorTracker();
        // An empty state means no report is pending (see onPlaybackStateChanged).
        TokenGate gate = new TokenGate(0);
        gate.state = "";
        this.switchGate = gate;
        this.taskGate = new TokenGate(0);
        CapabilityCache cache = new CapabilityCache();
        cache.capability = "";
        this.currentItem = cache;
        this.formatter = new Formatter(sb, Locale.getDefault());
        this.startPosition = C.TIME_UNSET;
        this.seekTarget = C.TIME_UNSET;
        this.seekTimestamp = C.TIME_UNSET;
        this.seekEnd = C.TIME_UNSET;
        this.loadStart = C.TIME_UNSET;
        this.loadingUrl = "";
        this.mediaSession = new MediaSessionCompat(activity, "VideoPlayer");
        SessionCallback callback = new SessionCallback(this);
        // SessionCallback receives transport controls. The new Handler uses the constructing
        // thread's looper, so those callbacks arrive on that thread.
        this.mediaSession.setCallback(callback, new Handler());
        this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Tapping the session's UI reopens this activity's class. PendingIntent requires
        // FLAG_IMMUTABLE or FLAG_MUTABLE on API 31 and later.
        PendingIntent sessionActivity = PendingIntent.getActivity(App.instance, 0, new Intent(App.instance, activity.getClass()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        this.mediaSession.setSessionActivity(sessionActivity);
        MediaControllerCompat controllerHolder = this.mediaSession.getController();
        // Keeps the compat controller on the decor view under a fixed view-tag id.
        activity.getWindow().getDecorView().setTag(2131427900, controllerHolder);
        MediaController controller;
        // Wraps the compat session token in a framework MediaController so media keys sent to the
        // activity reach this session. The activity gets null when the session has no controller.
        if (controllerHolder != null) {
            Object token = controllerHolder.getSessionToken().getToken();
            controller = new MediaController(activity, (MediaSession.Token) token);
        } else {
            controller = null;
        }
        activity.setMediaController(controller);
        EventBus.getDefault().register(this);
    }

    public final void cancelProgressTimer() {
        App.removeCallbacks(this.refreshTask);
    }

    /**
     * Steps the speed by 0.25 below 2x and by 1 from 2x up, capped at 5x, and wraps from 5x to
     * 0.25x. Examples: 1.75 goes to 2.0, 2.0 to 3.0, 4.5 to 5.0, and 5.0 to 0.25.
     */
    public final String cycleSpeed() {
        float speed = getSpeed();
        float next = speed >= 5.0f ? 0.25f : Math.min(speed + (speed >= 2.0f ? 1.0f : 0.25f), 5.0f);
        return setSpeed(next);
    }

    public final long getDuration() {
        ExoPlayerImpl exoPlayer = this.player;
        return exoPlayer != null ? exoPlayer.getDurationInternal() : -1L;
    }

    /**
     * Any negative duration shows as zero. That covers the -1 returned without a player and
     * C.TIME_UNSET for an unknown duration.
     */
    public final String getDurationText() {
        long duration = getDuration();
        if (duration < 0) {
            duration = 0;
        }
        return formatTime(duration);
    }

    public final long getPosition() {
        ExoPlayerImpl exoPlayer = this.player;
        return exoPlayer != null ? exoPlayer.getCurrentPositionInternal() : 0L;
    }

    /**
     * Adds offset to the live position, then clamps to the duration when one is known and to zero
     * below. Example: position 90000, offset 20000, duration 100000 gives 100000 and prints as
     * 1:40.
     */
    public final String getPositionText(long offset) {
        long position = offset + getPosition();
        long duration = getDuration();
        if (duration > 0 && position > duration) {
            position = duration;
        }
        return formatTime(position >= 0 ? position : 0);
    }

    public final String getSpeedText() {
        // Two decimals in the default locale, so 1.25 may print as "1,25" where the comma is the
        // decimal separator.
        return String.format(Locale.getDefault(), "%.2f", Float.valueOf(getSpeed()));
    }

    /**
     * URI of the current window's media item. Returns an empty string when there is no player, the
     * timeline is empty, or the item has no local configuration.
     */
    public final String getUrl() {
        MediaItem mediaItem = null;
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            Timeline timeline = exoPlayer.getCurrentTimelineInternal();
            if (!timeline.isEmpty()) {
                mediaItem = timeline.getWindow(exoPlayer.getCurrentMediaItemIndexInternal(), exoPlayer.window, 0L).mediaItem;
            }
        }
        if (mediaItem != null) {
            MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
            if (localConfiguration != null) {
                return localConfiguration.uri.toString();
            }
        }
        return "";
    }

    /**
     * Flattens the header map into alternating key and value entries, so {Referer=x} becomes
     * ["Referer", "x"]. A null map gives an empty array; openExternal sends the array as the
     * "headers" extra.
     */
    public final String[] getHeaders() {
        ArrayList arrayList = new ArrayList();
        Map map = this.headers;
        if (map == null) {
            map = new HashMap();
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            arrayList.addAll(Arrays.asList((String) entry.getKey(), (String) entry.getValue()));
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    /**
     * Formats "width x height" from the player's current video size, using 0 for either value when
     * there is no player.
     */
    public final String getVideoSize() {
        StringBuilder sb = new StringBuilder();
        ExoPlayerImpl exoPlayer = this.player;
        int height = 0;
        int width;
        if (exoPlayer == null) {
            width = 0;
        } else {
            exoPlayer.verifyApplicationThreadInternal();
            width = exoPlayer.videoSize.width;
        }
        sb.append(width);
        sb.append(" x ");
        ExoPlayerImpl current = this.player;
        if (current != null) {
            current.verifyApplicationThreadInternal();
            height = current.videoSize.height;
        }
        sb.append(height);
        return sb.toString();
    }

    /**
     * Falls back to 1.0 without a player, which keeps cycleSpeed and toggleSpeed starting from
     * normal speed.
     */
    public final float getSpeed() {
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.verifyApplicationThreadInternal();
            return exoPlayer.playbackInfo.playbackParameters.speed;
        }
        return 1.0f;
    }

    /**
     * The danmaku overlay counts as ready only when the view exists and its draw handler exists
     * and reports prepared.
     */
    public final boolean isDanmakuReady() {
        DanmakuView view = this.danmakuView;
        return view != null && view.handler != null && view.handler.prepared;
    }

    public final boolean hasTrackType(int type) {
        ExoPlayerImpl exoPlayer = this.player;
        return exoPlayer != null && TrackUtils.countSelectedTracks(exoPlayer.getCurrentTracksInternal(), type) > 0;
    }

    /**
     * Replaces any existing player. Each supplier assignment is preceded by the same not-built
     * check the Builder uses, and buildCalled is set before the ExoPlayerImpl is created, so the
     * builder cannot be reused.
     */
    public final void initPlayer(PlayerView playerView) {
        releasePlayer();
        v0.ExoPlayer.Builder builder = new v0.ExoPlayer.Builder(App.instance);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        Assertions.checkState(!builder.buildCalled);
        builder.loadControlSupplier = () -> loadControl;
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(App.instance);
        // Audio language preference comes from TrackUtils for the default locale. Text tracks
        // prefer the locale's three-letter ISO code, or nothing when that is null.
        ArrayList languages = TrackUtils.buildLanguagePreferences(null, Locale.getDefault());
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUpon();
        parametersBuilder.setPreferredAudioLanguages((String[]) languages.toArray(new String[0]));
        String iso3Language = Locale.getDefault().getISO3Language();
        if (iso3Language == null) {
            parametersBuilder.setPreferredTextLanguages(new String[0]);
        } else {
            parametersBuilder.setPreferredTextLanguages(new String[]{iso3Language});
        }
        // Always picks the highest supported bitrate instead of adapting. Tunneling follows the
        // app setting, and setSpeed then refuses speed changes.
        parametersBuilder.setForceHighestSupportedBitrate(true);
        parametersBuilder.setTunnelingEnabled(AppSettings.isTunnel());
        trackSelector.setParameters(parametersBuilder.build());
        Assertions.checkState(!builder.buildCalled);
        builder.trackSelectorSupplier = () -> trackSelector;
        int decode = this.decodeMode;
        DefaultRenderersFactory renderersFactory = new CustomRenderersFactory(App.instance);
        renderersFactory.setEnableDecoderFallback(true);
        // Decode mode 1 maps to extension mode ON (1); anything else maps to PREFER (2), which
        // tries extension decoders before platform ones. Decoder fallback lets a failing decoder
        // hand over to the next one.
        renderersFactory.setExtensionRendererMode(decode == 1 ? 1 : 2);
        Assertions.checkState(!builder.buildCalled);
        builder.renderersFactorySupplier = () -> renderersFactory;
        // The media source factory turns MediaItems built by setMedia into sources.
        PlayerMediaSourceFactory mediaSourceFactory = new PlayerMediaSourceFactory(this.isTv, this.fullscreen);
        Assertions.checkState(!builder.buildCalled);
        builder.mediaSourceFactorySupplier = () -> mediaSourceFactory;
        Assertions.checkState(!builder.buildCalled);
        builder.buildCalled = true;
        ExoPlayerImpl exoPlayer = new ExoPlayerImpl(builder);
        this.player = exoPlayer;
        // Audio attributes, with audio focus handled unless playing alongside other apps is allowed.
        AudioAttributes attributes = AudioAttributes.DEFAULT;
        // When the "play_with_others" preference is true, the focus manager gets null attributes
        // and so does not manage audio focus; the attributes themselves are still applied to
        // renderers and the track selector.
        boolean handleFocus = !Prefs.getBoolean("play_with_others", false);
        exoPlayer.verifyApplicationThreadInternal();
        if (!exoPlayer.playerReleased) {
            boolean same = Util.areEqual(exoPlayer.audioAttributes, attributes);
            AccountDialog listeners = exoPlayer.listeners;
            if (!same) {
                exoPlayer.audioAttributes = attributes;
                exoPlayer.sendRendererMessage(1, 3, attributes);
                listeners.enqueue(Player.EVENT_AUDIO_ATTRIBUTES_CHANGED, new v0.q_2());
            }
            v0.AudioFocusManager audioFocus = exoPlayer.audioFocusManager;
            audioFocus.setAudioAttributes(handleFocus ? attributes : null);
            exoPlayer.trackSelector.setAudioAttributes(attributes);
            boolean playWhenReady = exoPlayer.getPlayWhenReadyInternal();
            int focusResult = audioFocus.updateAudioFocus(exoPlayer.getPlaybackStateInternal(), playWhenReady);
            // Re-evaluates audio focus for the current state and play-when-ready, then flushes
            // queued listener events so the attribute change is reported at once.
            exoPlayer.updatePlayWhenReady(focusResult, !playWhenReady || focusResult == 1 ? 1 : 2, playWhenReady);
            listeners.flush();
        }
        ExoPlayerImpl seeking = this.player;
        // CLOSEST_SYNC snaps seeks to the nearest sync frame, trading accuracy for speed. A change
        // is sent to the internal player as message 5.
        SeekParameters seekParameters = SeekParameters.CLOSEST_SYNC;
        seeking.verifyApplicationThreadInternal();
        if (seekParameters == null) {
            seekParameters = SeekParameters.DEFAULT;
        }
        if (!seeking.seekParameters.equals(seekParameters)) {
            seeking.seekParameters = seekParameters;
            seeking.internalPlayer.handler.obtainMessage(5, seekParameters).sendToTarget();
        }
        // The EventLogger and this object both listen to analytics events. onPlayerError and
        // onPlaybackStateChanged with an EventTime arrive through this path, and releasePlayer
        // removes this object again.
        Q0.EventLogger eventLogger = new Q0.EventLogger();
        this.player.analyticsCollector.listenerSet.add(eventLogger);
        this.player.analyticsCollector.listenerSet.add(this);
        ExoPlayerImpl awake = this.player;
        awake.verifyApplicationThreadInternal();
        // Enables the becoming-noisy handling, which pauses playback when audio output is about to
        // switch to the speaker, such as on headphone unplug.
        if (!awake.playerReleased) {
            awake.audioBecomingNoisyManager.setEnabled(true);
        }
        // Play starts on its own once an item is prepared. The Player.Listener registration feeds
        // onEvents.
        this.player.setPlayWhenReadyInternal(true);
        this.player.listeners.addListener(this);
        playerView.setPlayer(this.player);
    }

    /**
     * True when the item is neither dynamic nor live and, on non-TV devices, media is loaded and
     * either seekable or shown not fullscreen with a known positive duration. On TV an empty
     * player still counts as controllable. Example: a seekable VOD on a phone gives true; a live
     * stream gives false anywhere.
     */
    public final boolean isControllable() {
        ExoPlayerImpl exoPlayer = this.player;
        boolean hasMedia = exoPlayer != null && !exoPlayer.getCurrentTimelineInternal().isEmpty();
        boolean dynamic = hasMedia && this.player.isCurrentMediaItemDynamicInternal();
        boolean liveWindow = hasMedia && this.player.isCurrentMediaItemLiveInternal();
        boolean seekable = hasMedia && this.player.isCurrentMediaItemSeekableInternal();
        long duration = getDuration();
        return !((hasMedia && (dynamic || liveWindow)) || (!this.isTv && (!hasMedia || (!seekable && (this.fullscreen || duration <= 0L)))));
    }

    public static boolean isInvalidUrl(String url) {
        Uri uri = Uri.parse(url.trim().replace("\\", ""));
        String host = uri.getHost();
        String hostName = host == null ? "" : host.toLowerCase().trim();
        String scheme = uri.getScheme();
        String schemeName = scheme == null ? "" : scheme.toLowerCase().trim();
        if ("data".equals(schemeName)) {
            return false;
        }
        if (schemeName.isEmpty() || "file".equals(schemeName)) {
            return !new File(url.replace("file://", "")).exists();
        }
        return hostName.isEmpty();
    }

    public final boolean isPlaying() {
        Y0.BasePlayer exoPlayer = this.player;
        return exoPlayer != null && exoPlayer.isPlayingInternal();
    }

    public final boolean canSeek() {
        ExoPlayerImpl exoPlayer = this.player;
        return exoPlayer != null && !exoPlayer.getCurrentTimelineInternal().isEmpty() && this.player.isCurrentMediaItemSeekableInternal();
    }

    public final void openExternal(Activity activity, CharSequence title) {
        try {
            if (TextUtils.isEmpty(this.url)) {
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String url = this.url;
            intent.setDataAndType((url.startsWith("file://") || url.startsWith("/")) ? QrCodeEncoder.getUri(new File(url.replace("file://", ""))) : Uri.parse(url), "video/*").putExtra("title", title).putExtra("return_result", isControllable()).putExtra("headers", getHeaders());
            if (isControllable()) {
                // Position is cast to int milliseconds, so positions beyond Integer.MAX_VALUE ms
                // wrap.
                intent.putExtra("position", (int) getPosition());
            }
            activity.startActivityForResult(QrCodeEncoder.choose(intent), 1001);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reparse and restart for the current item. It is dropped when switchGate blocks the URL, and
     * then the pending stall re-check is removed too. Otherwise it needs both a taskGate and a
     * ThrottleState from begin() before ReparseTask runs through restartIfReady.
     */
    public final void parseAndPlay(boolean ended, boolean stalled) {
        if (this.switchGate.shouldDeactivateCurrent(getUrl())) {
            App.removeCallbacks(this.retryRunnable);
            return;
        }
        TokenGate gate = this.taskGate;
        ThrottleState throttleState = gate == null ? null : gate.begin();
        if (gate != null && throttleState != null) {
            gate.restartIfReady(throttleState, new ReparseTask(this, stalled, ended));
        }
    }

    /**
     * Pauses both the player and the danmaku clock. Message 7 is sent even when the timer was not
     * running. The session then reports paused at the current position.
     */
    public final void pause() {
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReadyInternal(false);
        }
        if (isDanmakuReady()) {
            DanmakuView danmakuView = this.danmakuView;
            if (danmakuView.handler != null) {
                danmakuView.handler.removeCallbacks(danmakuView.resumeRunnable);
                Z4.DrawHandler drawHandler = danmakuView.handler;
                drawHandler.removeMessages(3);
                if (drawHandler.running) {
                    drawHandler.pauseTimer(SystemClock.elapsedRealtime());
                }
                drawHandler.sendEmptyMessage(7);
            }
        }
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
    }

    public final void play() {
        ExoPlayerImpl exoPlayer;
        // Does nothing while already playing or once playback has ended (state 4). A finished item
        // needs a seek or reload first.
        if (isPlaying() || ((exoPlayer = this.player) != null && exoPlayer.getPlaybackStateInternal() == 4)) {
            return;
        }
        // Reactivates the session that stopPlayer deactivates before resuming.
        this.mediaSession.setActive(true);
        ExoPlayerImpl current = this.player;
        if (current != null) {
            current.setPlayWhenReadyInternal(true);
        }
        if (isDanmakuReady()) {
            DanmakuView danmakuView = this.danmakuView;
            if (danmakuView.handler != null && danmakuView.handler.prepared) {
                // Resets the overlay's resume attempt counter and posts its resume runnable on the
                // draw handler.
                danmakuView.resumeTryCount = 0;
                danmakuView.handler.post(danmakuView.resumeRunnable);
            } else if (danmakuView.handler == null) {
                danmakuView.stop();
                Handler handler = danmakuView.handler;
                if (handler == null) {
                    danmakuView.prepare();
                    handler = danmakuView.handler;
                } else {
                    handler.removeCallbacksAndMessages(null);
                }
                if (handler != null) {
                    handler.obtainMessage(1, Long.valueOf(0L)).sendToTarget();
                }
            }
        }
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Final teardown, after which the object is not reusable: the EventBus listener is gone, the
     * session is released, and taskGate is null. resetSession runs first so pending recovery stops
     * before the loader and player go away.
     */
    public final void release() {
        resetSession();
        this.liveHandler = null;
        this.resolver = null;
        this.taskGate = null;
        SourceLoader current = this.loader;
        if (current != null) {
            current.release();
        }
        this.loader = null;
        this.parseTicket = null;
        EventBus.getDefault().unregister(this);
        MediaSessionCompat session = this.mediaSession;
        MediaSession platformSession = (MediaSession) session.getMediaSession();
        // On API 27 only, reads the platform session's private mCallback handler by reflection and
        // drops its queued messages before the callback is cleared. Any failure is ignored.
        if (Build.VERSION.SDK_INT == 27) {
            try {
                Field callbackField = platformSession.getClass().getDeclaredField("mCallback");
                callbackField.setAccessible(true);
                Handler handler = (Handler) callbackField.get(platformSession);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            } catch (Exception ignored) {
            }
        }
        session.setCallback(null);
        session.release();
        releasePlayer();
        if (isDanmakuReady()) {
            this.danmakuView.stop();
        }
        cancelProgressTimer();
        this.seekTarget = C.TIME_UNSET;
        this.seekTimestamp = C.TIME_UNSET;
        App.removeCallbacks(this.seekRunnable);
        // Clears the shared current-player slot and runs MaintenanceTask(6) on the app executor
        // once everything else is released.
        SharedState.INSTANCE.current = null;
        App.execute(new MaintenanceTask(6));
    }

    /**
     * Releases the player in place and leaves player null. This object is unregistered as a Player
     * listener and as an analytics listener first, so no callbacks reach it while the player is
     * torn down.
     */
    public final void releasePlayer() {
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.verifyApplicationThreadInternal();
        exoPlayer.listeners.removeListener(this);
        ExoPlayerImpl listening = this.player;
        listening.verifyApplicationThreadInternal();
        listening.analyticsCollector.listenerSet.remove(this);
        // Inlined release of the player instance.
        ExoPlayerImpl releasing = this.player;
        StringBuilder builder = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(releasing)))
                .append(" [AndroidXMedia3/1.3.1] [").append(Util.DEVICE_DEBUG_INFO).append("] [");
        String registered = MediaLibraryInfo.registeredModules();
        Log.i("Media3", builder.append(registered).append("]").toString());
        releasing.verifyApplicationThreadInternal();
        // Below API 21 the player keeps an AudioTrack only to hold its audio session id; it is
        // released here.
        if (Util.SDK_INT < 21) {
            AudioTrack track = releasing.keepSessionIdAudioTrack;
            if (track != null) {
                track.release();
                releasing.keepSessionIdAudioTrack = null;
            }
        }
        releasing.audioBecomingNoisyManager.setEnabled(false);
        v0.AudioFocusManager audioFocus = releasing.audioFocusManager;
        audioFocus.audioAttributes = null;
        audioFocus.release();
        // If the internal player fails to release in time, a player-error event is dispatched to
        // the remaining listeners before the listener set is released.
        if (!releasing.internalPlayer.release()) {
            releasing.listeners.dispatch(Player.EVENT_PLAYER_ERROR, new v0.q_2(0));
        }
        releasing.listeners.release();
        releasing.playbackInfoUpdateHandler.handler.removeCallbacksAndMessages(null);
        P0.BandwidthMeter bandwidthMeter = releasing.bandwidthMeter;
        w0.DefaultAnalyticsCollector analytics = releasing.analyticsCollector;
        // Removes the analytics collector from the bandwidth meter's dispatcher list, marking each
        // entry released so a dispatch already queued skips it.
        CopyOnWriteArrayList eventListeners = ((P0.DefaultBandwidthMeter) bandwidthMeter).eventDispatcher.listeners;
        for (P0.HandlerAndListener eventListener : (CopyOnWriteArrayList<P0.HandlerAndListener>) eventListeners) {
            if (eventListener.listener == analytics) {
                eventListener.released = true;
                eventListeners.remove(eventListener);
            }
        }
        PlaybackInfo info = releasing.playbackInfo;
        if (info.sleepingForOffload) {
            releasing.playbackInfo = info.copyWithEstimatedPosition();
        }
        // Masks the public state to idle (1) with nothing buffered: buffered position equals the
        // current position and total buffered duration is zero.
        PlaybackInfo idleInfo = releasing.playbackInfo.copyWithPlaybackState(1);
        releasing.playbackInfo = idleInfo;
        PlaybackInfo resetInfo = idleInfo.copyWithLoadingMediaPeriodId(idleInfo.periodId);
        releasing.playbackInfo = resetInfo;
        resetInfo.bufferedPositionUs = resetInfo.positionUs;
        releasing.playbackInfo.totalBufferedDurationUs = 0L;
        w0.DefaultAnalyticsCollector collector = releasing.analyticsCollector;
        n0.SystemHandlerWrapper handler = collector.handler;
        Assertions.checkNotNull(handler);
        // Posts the analytics collector's own release on its handler, then releases the track
        // selector, surface callbacks and any surface the player created.
        handler.post(new a3.c(collector, 27));
        releasing.trackSelector.release();
        releasing.removeSurfaceCallbacks();
        Surface surface = releasing.ownedSurface;
        if (surface != null) {
            surface.release();
            releasing.ownedSurface = null;
        }
        releasing.currentCueGroup = CueGroup.EMPTY_TIME_ZERO;
        releasing.playerReleased = true;
        this.player = null;
    }

    /**
     * Replays the last setMedia inputs with a 15000 ms watchdog. Because seekTo updates
     * startPosition, the reload resumes at the last seek.
     */
    public final void reloadMedia() {
        setMedia(this.headers, this.url, this.mimeType, this.drm, this.subs, 15000);
    }

    /**
     * Clears per-item playback bookkeeping (start position, pending timestamp seek, loader, parse
     * ticket, retry counters) without touching the player or session.
     */
    public final void reset() {
        this.startPosition = C.TIME_UNSET;
        cancelProgressTimer();
        this.seekTarget = C.TIME_UNSET;
        this.seekTimestamp = C.TIME_UNSET;
        App.removeCallbacks(this.seekRunnable);
        SourceLoader current = this.loader;
        if (current != null) {
            current.release();
        }
        this.loader = null;
        this.parseTicket = null;
        this.retryCount = 0;
        this.retryLimit = 0;
    }

    /**
     * Invalidates the current item. Bumping version and clearing capability makes isCurrentItem
     * reject later events that carry the old media id. Stall and error trackers and the load
     * timing return to their idle values.
     */
    public final void resetSession() {
        this.switchGate.cancel();
        CapabilityCache session = this.currentItem;
        session.version += 1L;
        session.capability = "";
        App.removeCallbacks(this.retryRunnable);
        LoadTask tracker = this.stallTracker;
        tracker.url = "";
        tracker.channelId = "";
        tracker.enabled = false;
        tracker.started = false;
        tracker.stallStart = -1L;
        tracker.clearSample();
        tracker.stage = 0;
        ErrorTracker errors = this.errorTracker;
        errors.active = false;
        errors.attempted = false;
        errors.handled = false;
        this.loadStart = C.TIME_UNSET;
        this.loadingUrl = "";
    }

    /**
     * A change away from another mode resets and stops the player. When the mode is already 2,
     * only the decode setting is reread.
     */
    public final void resetState() {
        if (this.playMode != 2) {
            reset();
        }
        if (this.playMode != 2) {
            stopPlayer();
        }
        this.playMode = 2;
        this.decodeMode = AppSettings.getDecode(this.playMode);
    }

    /**
     * Reload through the live channel handler. Like parseAndPlay it stands down when switchGate
     * blocks the URL; it also needs liveHandler, taskGate and a ThrottleState.
     */
    public final void retryLoad() {
        if (this.switchGate.shouldDeactivateCurrent(getUrl())) {
            App.removeCallbacks(this.retryRunnable);
            return;
        }
        LiveEventHandler handler = this.liveHandler;
        if (handler == null) {
            return;
        }
        TokenGate gate = this.taskGate;
        ThrottleState throttleState = gate == null ? null : gate.begin();
        if (gate != null && throttleState != null) {
            gate.restartIfReady(throttleState, new TaskRunnable(this, handler, 13));
        }
    }

    /**
     * Acts only while switchGate.cancelled is set. It cancels the gate and reruns updateProgress
     * so stall scheduling is rebuilt.
     */
    public final void retryPlay() {
        if (!this.switchGate.cancelled) {
            return;
        }
        this.switchGate.cancel();
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            updateProgress(exoPlayer);
        }
    }

    /**
     * Stores the target as the next start position, then moves the danmaku clock and the player.
     * The overlay's queued messages 2, 3 and 4 are dropped first so only this seek is pending.
     */
    public final void seekTo(long time) {
        this.startPosition = time;
        if (isDanmakuReady()) {
            DanmakuView danmakuView = this.danmakuView;
            if (danmakuView.handler != null) {
                Z4.DrawHandler drawHandler = danmakuView.handler;
                drawHandler.seeking = true;
                drawHandler.seekTargetMs = time;
                drawHandler.removeMessages(2);
                drawHandler.removeMessages(3);
                drawHandler.removeMessages(4);
                drawHandler.obtainMessage(4, Long.valueOf(time)).sendToTarget();
            }
        }
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            // Seeks within the current media item; the false argument marks the seek as not a
            // repeat of the current item.
            exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndexInternal(), time, false);
        }
    }

    /**
     * Preferred text languages are cleared first. A message becomes ErrorEvent(5). A parse or
     * resolve flag of 1 sends the result to loadVod. An invalid play URL becomes ErrorEvent(1, 0,
     * -1, -1). Otherwise the result plays directly through setMedia.
     */
    public final void setItem(Result result, boolean useDefault, int timeout) {
        TrackUtils.setPreferredTextLanguages(this.player, null);
        if (result.hasMsg()) {
            EventBus.getDefault().post(new ErrorEvent(5, result.getMsg()));
        } else if (result.getParseFlag(Integer.valueOf(1)).intValue() == 1 || result.getResolveFlag().intValue() == 1) {
            loadVod(result, useDefault);
        } else if (isInvalidUrl(result.getPlayUrl())) {
            EventBus.getDefault().post(new ErrorEvent(1, 0, -1, -1));
        } else {
            setMedia(result.getHeaders(), result.getPlayUrl(), result.getFormat(), result.getDrm(), result.getSubs(), timeout);
        }
    }

    /**
     * Sets up a new item. headerMap and list must be non-null and mutable while a player exists: a
     * User-Agent may be added to the map, and extraSub is inserted into the list.
     */
    public final void setMedia(Map headerMap, String playUrl, String mimeType, Drm drm, List list, int timeout) {
        // Drops the previous item's watchdog and stall re-check before any state is rebuilt for
        // the new URL.
        cancelProgressTimer();
        App.removeCallbacks(this.retryRunnable);
        LoadTask tracker = this.stallTracker;
        // A null URL is treated as empty. sameChannel is true only when the tracker was already
        // on, the new URL matches, and it equals the previous URL.
        String target = playUrl == null ? "" : playUrl;
        boolean supported = LoadTask.matches(target);
        boolean sameChannel = tracker.enabled && supported && Objects.equals(tracker.url, target);
        tracker.url = target;
        tracker.enabled = supported;
        String channelId;
        if (supported) {
            try {
                // channelId is group 1 of LoadTask.PATH applied to the URI path. A non-matching
                // path or a URI that URI.create rejects gives an empty id.
                Matcher matcher = LoadTask.PATH.matcher(URI.create(target).getPath());
                if (matcher.matches()) {
                    channelId = matcher.group(1);
                } else {
                    channelId = "";
                }
            } catch (IllegalArgumentException e) {
                channelId = "";
            }
        } else {
            channelId = "";
        }
        tracker.channelId = channelId;
        tracker.stallStart = -1L;
        tracker.clearSample();
        // Re-setting the same channel keeps started and stage, so repeated reloads continue
        // escalating from where they were; a different URL starts at stage 0 again.
        if (!sameChannel) {
            tracker.started = false;
            tracker.stage = 0;
        }
        ErrorTracker errors = this.errorTracker;
        errors.active = LoadTask.matches(playUrl);
        errors.attempted = false;
        errors.handled = false;
        TokenGate gate = this.switchGate;
        // When the cancelled flag is set, a new generation begins. A matched URL becomes the
        // pending state awaiting its ready report; otherwise the gate is cancelled again.
        if (gate.cancelled) {
            gate.version += 1L;
            gate.active = false;
            String pending = LoadTask.matches(playUrl) ? playUrl : "";
            gate.state = pending;
            if (pending.isEmpty()) {
                gate.cancel();
            }
        }
        // For matched URLs, this records when loading began. onPlaybackStateChanged clears it when the same URL
        // becomes ready.
        if (LoadTask.matches(playUrl)) {
            this.loadStart = SystemClock.elapsedRealtime();
            this.loadingUrl = playUrl;
        } else {
            this.loadStart = C.TIME_UNSET;
            this.loadingUrl = "";
        }
        CapabilityCache session = this.currentItem;
        // Without a player, only the item identity is invalidated and the gate cancelled. The
        // watchdog and PlayerEvent(0) below are still posted.
        if (this.player != null) {
            // A non-empty "ua" preference adds a User-Agent header unless the map already has one,
            // compared case-insensitively.
            if (!Prefs.getString("ua", "").isEmpty()) {
                boolean hasAgent = false;
                Iterator it = headerMap.entrySet().iterator();
                while (true) {
                    if (it.hasNext()) {
                        if ("User-Agent".equalsIgnoreCase((String) ((Map.Entry) it.next()).getKey())) {
                            hasAgent = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!hasAgent) {
                    headerMap.put("User-Agent", Prefs.getString("ua", ""));
                }
            }
            // url keeps the raw string for getHeaders, openExternal and reloadMedia. The MediaItem
            // uses the trimmed form with backslashes removed.
            this.headers = headerMap;
            this.url = playUrl;
            Uri uri = Uri.parse(playUrl.trim().replace("\\", ""));
            this.mimeType = mimeType;
            this.drm = drm;
            this.subs = list;
            Sub extra = this.extraSub;
            // extraSub goes first in the subtitle list. Since subs holds the same list,
            // reloadMedia passes it back in with the item already present, and it is not added again.
            if (extra != null && !list.contains(extra)) {
                list.add(0, extra);
            }
            MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
            MediaItem.DrmConfiguration.Builder drmBuilder = new MediaItem.DrmConfiguration.Builder();
            List streamKeys = Collections.emptyList();
            ImmutableList emptyList = ImmutableList.of();
            MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
            MediaItem.RequestMetadata emptyRequest = MediaItem.RequestMetadata.EMPTY;
            // Headers are copied into a Bundle and, together with the URI, become the item's
            // RequestMetadata through HistoryHelper.
            Bundle bundle = new Bundle();
            for (Map.Entry entry : (Set<Map.Entry>) headerMap.entrySet()) {
                bundle.putString((String) entry.getKey(), (String) entry.getValue());
            }
            HistoryHelper requestBuilder = new HistoryHelper(29, false);
            requestBuilder.first = uri;
            requestBuilder.second = bundle;
            MediaItem.RequestMetadata requestMetadata = new MediaItem.RequestMetadata(requestBuilder);
            ArrayList configs = new ArrayList();
            for (Sub sub : (List<Sub>) list) {
                configs.add(sub.toConfig());
            }
            ImmutableList subtitles = ImmutableList.copyOf(configs);
            // A Drm without a config leaves a fresh builder. A DRM configuration is attached only
            // when the builder has a scheme UUID, and the state check rejects a licence URI
            // without one.
            if (drm != null) {
                MediaItem.DrmConfiguration drmConfig = drm.getConfig() == null ? null : new MediaItem.DrmConfiguration(drm.getConfig());
                drmBuilder = drmConfig != null ? drmConfig.buildUpon() : new MediaItem.DrmConfiguration.Builder();
            }
            // Matched URLs get live offsets: at least 4 s, a 6 s target and at most 10 s behind
            // the live edge.
            if (LoadTask.matches(uri.toString())) {
                MediaItem.LiveConfiguration.Builder liveConfig = new MediaItem.LiveConfiguration.Builder();
                liveConfig.minOffsetMs = 4000L;
                liveConfig.targetOffsetMs = 6000L;
                liveConfig.maxOffsetMs = 10000L;
                liveBuilder = new MediaItem.LiveConfiguration(liveConfig).buildUpon();
            }
            String mediaId = uri.toString();
            Assertions.checkState((Uri) drmBuilder.licenseUri == null || (UUID) drmBuilder.scheme != null);
            MediaItem.LocalConfiguration localConfiguration;
            if (uri != null) {
                localConfiguration = new MediaItem.LocalConfiguration(uri, mimeType, (UUID) drmBuilder.scheme != null ? new MediaItem.DrmConfiguration(drmBuilder) : null, streamKeys, null, subtitles, null,
                        C.TIME_UNSET);
            } else {
                localConfiguration = null;
            }
            MediaItem.Builder itemBuilder = new MediaItem(mediaId, new MediaItem.ClippingConfiguration(clippingBuilder), localConfiguration, new MediaItem.LiveConfiguration(liveBuilder), MediaMetadata.EMPTY, requestMetadata).buildUpon();
            // The media id is a fixed prefix plus the pre-incremented version. Example: version 7
            // becomes 8 and the id ends in "-8". Storing it in capability lets isCurrentItem
            // recognise events from this item only.
            String itemId = "demotv-media-" + (session.version += 1L);
            session.capability = itemId;
            itemBuilder.mediaId = itemId;
            MediaItem mediaItem = itemBuilder.build();
            // Inlined setMediaItem(mediaItem, startPosition) followed by prepare().
            ExoPlayerImpl exoPlayer = this.player;
            // C.TIME_UNSET here makes the player use the window's default position.
            long startPosition = this.startPosition;
            ImmutableList items = ImmutableList.of(mediaItem);
            exoPlayer.verifyApplicationThreadInternal();
            ArrayList sources = new ArrayList();
            for (int index = 0; index < items.size(); index++) {
                sources.add(exoPlayer.mediaSourceFactory.createMediaSource((MediaItem) items.get(index)));
            }
            exoPlayer.verifyApplicationThreadInternal();
            exoPlayer.getCurrentWindowIndexInternal(exoPlayer.playbackInfo);
            exoPlayer.getCurrentPositionInternal();
            // The existing source list is replaced. Pending acks are counted, old holders are
            // removed, new ones are inserted at index 0, and the shuffle order is extended to
            // match.
            exoPlayer.pendingOperationAcks++;
            ArrayList holders = exoPlayer.mediaSourceHolderSnapshots;
            if (!holders.isEmpty()) {
                exoPlayer.removeMediaSourceHolders(holders.size());
            }
            ArrayList sourceHolders = new ArrayList();
            for (int index = 0; index < sources.size(); index++) {
                MediaSourceHolder holder = new MediaSourceHolder((L0.MediaSource) sources.get(index), exoPlayer.useLazyPreparation);
                sourceHolders.add(holder);
                holders.add(index, new v0.MediaSourceHolderSnapshot(holder.uid, holder.mediaSource));
            }
            exoPlayer.shuffleOrder = exoPlayer.shuffleOrder.cloneAndInsert(0, sourceHolders.size());
            v0.PlaylistTimeline timeline = new v0.PlaylistTimeline(holders, exoPlayer.shuffleOrder);
            boolean empty = timeline.isEmpty();
            int windowCount = timeline.windowCount;
            if (!empty && windowCount <= 0) {
                throw new k0.IllegalSeekPositionException();
            }
            // Masks the public timeline and position before the internal player catches up. An
            // idle player stays idle; otherwise the state becomes buffering (2) when the timeline
            // has windows, or ended (4) when it does not.
            PlaybackInfo info = exoPlayer.maskTimelineAndPosition(exoPlayer.playbackInfo, timeline, exoPlayer.maskWindowPositionMsOrGetPeriodPositionUs(timeline, 0, startPosition));
            int state = info.playbackState;
            if (state != 1) {
                if (!timeline.isEmpty() && windowCount > 0) {
                    state = 2;
                } else {
                    state = 4;
                }
            }
            PlaybackInfo newInfo = info.copyWithPlaybackState(state);
            long positionUs = Util.msToUs(startPosition);
            ShuffleOrder shuffleOrder = exoPlayer.shuffleOrder;
            // Message 17 gives the internal player the new source list with the start position in
            // microseconds. updatePlaybackInfo then notifies listeners, and prepareInternal starts
            // loading.
            exoPlayer.internalPlayer.handler.obtainMessage(17, new MediaSourceListUpdateMessage(sourceHolders, shuffleOrder, 0, positionUs)).sendToTarget();
            exoPlayer.updatePlaybackInfo(newInfo, 0, 1, !exoPlayer.playbackInfo.periodId.periodUid.equals(newInfo.periodId.periodUid) && !exoPlayer.playbackInfo.timeline.isEmpty(), 4, exoPlayer.getCurrentPositionUsInternal(newInfo), -1, false);
            this.player.prepareInternal();
        } else {
            session.version += 1L;
            session.capability = "";
            gate.cancel();
        }
        // The watchdog runs after timeout ms unless the item becomes ready first.
        App.post(this.refreshTask, timeout);
        EventBus.getDefault().post(new PlayerEvent(0));
    }

    /**
     * Applies selection changes for tracks that match(2). Selecting a track adds it to the group's
     * current selection, or makes it the only one for type 1. Deselecting removes it, except for
     * type 1, which is skipped. Example: a group with {0, 2} selected gives [0, 1, 2] when track 1
     * is selected, or [0] when track 2 is deselected.
     */
    public final void setTrack(List tracks) {
        for (Track track : (List<Track>) tracks) {
            if (track.matches(2)) {
                boolean selected = track.isSelected();
                int index = 0;
                if (selected) {
                    ExoPlayerImpl exoPlayer = this.player;
                    int type = track.getType();
                    int group = track.getGroup();
                    int trackIndex = track.getTrack();
                    Tracks.Group trackGroup = TrackUtils.findTrackGroup(exoPlayer, group, trackIndex, type);
                    if (trackGroup == null) {
                        continue;
                    }
                    ArrayList indices = new ArrayList();
                    // Selecting a type 1 track keeps only that index. Other types keep the indices
                    // already selected in trackGroup and add the chosen one.
                    if (type == 1) {
                        indices.add(Integer.valueOf(trackIndex));
                    } else {
                        for (; index < trackGroup.length; index++) {
                            if (index == trackIndex || trackGroup.isTrackSelected(index)) {
                                indices.add(Integer.valueOf(index));
                            }
                        }
                    }
                    DefaultTrackSelector.Parameters parameters = exoPlayer.getTrackSelectionParametersInternal();
                    DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                    // setOverrideForType replaces any existing override for this track type, so
                    // the index list must hold the full desired selection.
                    builder.setOverrideForType(new TrackSelectionOverride(trackGroup.getMediaTrackGroup(), indices));
                    exoPlayer.setTrackSelectionParametersInternal(builder.build());
                    continue;
                }
                ExoPlayerImpl exoPlayer = this.player;
                int type = track.getType();
                int group = track.getGroup();
                int trackIndex = track.getTrack();
                Tracks.Group trackGroup = TrackUtils.findTrackGroup(exoPlayer, group, trackIndex, type);
                if (trackGroup != null && type != 1) {
                    ArrayList indices = new ArrayList();
                    for (; index < trackGroup.length; index++) {
                        if (index != trackIndex && trackGroup.isTrackSelected(index)) {
                            indices.add(Integer.valueOf(index));
                        }
                    }
                    DefaultTrackSelector.Parameters parameters = exoPlayer.getTrackSelectionParametersInternal();
                    DefaultTrackSelector.Parameters.Builder builder = parameters.buildUpon();
                    builder.setOverrideForType(new TrackSelectionOverride(trackGroup.getMediaTrackGroup(), indices));
                    exoPlayer.setTrackSelectionParametersInternal(builder.build());
                }
            }
        }
    }

    /**
     * Reads the media id of the event's window. A non-empty id must equal the current capability.
     * When no id is available, the event counts only while switchGate.cancelled is false.
     */
    public final boolean isCurrentItem(w0.EventTime eventTime) {
        Timeline timeline = eventTime.timeline;
        String mediaId = "";
        if (timeline != null && !timeline.isEmpty()) {
            int windowIndex = eventTime.windowIndex;
            if (windowIndex >= 0 && windowIndex < timeline.getWindowCount()) {
                MediaItem mediaItem = timeline.getWindow(windowIndex, new Timeline.Window(), 0L).mediaItem;
                if (mediaItem != null) {
                    mediaId = mediaItem.mediaId;
                }
            }
        }
        boolean enabled = this.switchGate.cancelled;
        CapabilityCache session = this.currentItem;
        return mediaId != null && !mediaId.isEmpty() ? mediaId.equals(session.capability) : !enabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTsTimestampEvent(TsTimestampEvent event) {
        Y0.BasePlayer exoPlayer = this.player;
        // Acts only while a controllable, seekable item with a known duration is playing. Events
        // with a non-negative targetUs are ignored, as is anything in the first 60 s of playback.
        if (exoPlayer != null && exoPlayer.isPlayingInternal() && isControllable() && canSeek() && getDuration() > 0L) {
            if (event.targetUs >= 0L) {
                return;
            }
            long position = getPosition();
            if (position < 60000L) {
                return;
            }
            // Example: positionUs 120000000 and lengthUs 30000000 give start 120000 and max 146500
            // (120000 + 30000 - 3500). min is 151500, capped at the duration. At position 118000
            // the check 146500 >= 113000 passes, so a seek is queued.
            long start = event.positionUs / 1000L;
            long max = Math.max(0L, Math.max(0L, event.lengthUs / 1000L) + start - 3500L);
            long min = Math.min(max + 5000L, getDuration());
            if (max >= position - 5000L && start <= getDuration()) {
                this.seekTarget = max;
                this.seekTimestamp = start;
                this.seekEnd = min;
                performPendingSeek();
            }
        }
    }

    /**
     * Waits until playback is within 300 ms of seekTarget, then seeks to seekEnd. Re-checks are
     * posted at most 1000 ms apart. If the player stops meeting the conditions, nothing is
     * rescheduled and the pending values stay set.
     */
    public final void performPendingSeek() {
        if (this.seekTarget != C.TIME_UNSET && this.seekTimestamp != C.TIME_UNSET && this.seekEnd != C.TIME_UNSET) {
            Y0.BasePlayer exoPlayer = this.player;
            if (exoPlayer != null && exoPlayer.isPlayingInternal() && isControllable() && canSeek() && getDuration() > 0L) {
                long position = getPosition();
                long target = this.seekTarget;
                ChannelController runnable = this.seekRunnable;
                if (300L + position < target) {
                    App.post(runnable, Math.min(target - position, 1000L));
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - this.lastSeekTime;
                // At most one timestamp seek per 2000 ms of wall-clock time. Example: 500 ms after
                // the last seek, the re-check is posted 1500 ms later.
                if (elapsed < 2000L) {
                    App.post(runnable, 2000L - elapsed);
                } else {
                    long end = this.seekEnd;
                    this.seekTarget = C.TIME_UNSET;
                    this.seekTimestamp = C.TIME_UNSET;
                    this.seekEnd = C.TIME_UNSET;
                    this.lastSeekTime = currentTimeMillis;
                    seekTo(end);
                }
            }
        }
    }

    /**
     * Ignored without a player or while tunneling is on; pitch is kept. The returned text shows
     * the resulting speed, so an ignored change returns the old value.
     */
    public final String setSpeed(float speed) {
        if (this.player != null && !AppSettings.isTunnel()) {
            ExoPlayerImpl exoPlayer = this.player;
            exoPlayer.verifyApplicationThreadInternal();
            PlaybackParameters parameters = exoPlayer.playbackInfo.playbackParameters;
            exoPlayer.setPlaybackParametersInternal(new PlaybackParameters(speed, parameters.pitch));
        }
        return getSpeedText();
    }

    /**
     * Starts a parse for the result. The previous loader is released first, and no loader is
     * created without a ThrottleState. The chosen ParseSource gets the result's headers.
     */
    public final void loadVod(Result result, boolean useDefault) {
        SourceLoader current = this.loader;
        if (current != null) {
            current.release();
        }
        this.loader = null;
        this.parseTicket = null;
        TokenGate gate = this.taskGate;
        // With no throttle state available, parseTicket stays null and nothing loads.
        ThrottleState throttleState = gate == null ? null : gate.begin();
        this.parseTicket = throttleState;
        if (throttleState == null) {
            return;
        }
        SourceLoader sourceLoader = new SourceLoader(this);
        VodConfig config = Config.config;
        // ParseSource priority: the config default when useDefault, then a "json:" prefix (type 1 with
        // the remainder), then a "parse:" name lookup. A name that is not found gives null.
        // Example: "parse:abc" not in the list falls back to ParseSource.create(0, "parse:abc").
        if (useDefault) {
            ParseSource fallback = config.parse;
            sourceLoader.site = fallback == null ? new ParseSource(0) : fallback;
        }
        if (result.getUrl().startsWith("json:")) {
            sourceLoader.site = ParseSource.create(1, result.getUrl().substring(5));
        }
        if (result.getUrl().startsWith("parse:")) {
            String name = result.getUrl().substring(6);
            int indexOf = config.getParses().indexOf(ParseSource.byName(name));
            sourceLoader.site = indexOf != -1 ? (ParseSource) config.getParses().get(indexOf) : null;
        }
        ParseSource selected = sourceLoader.site;
        if (selected == null || selected.isEmpty()) {
            sourceLoader.site = ParseSource.create(0, result.getUrl());
        }
        sourceLoader.site.setHeader(result.getHeader());
        ParseSource target = sourceLoader.site;
        String extra = config.getSite(result.getKey()).getExtra();
        // A non-empty extra from the result's site config takes priority over the result's own
        // extra.
        target.setExtra(TextUtils.isEmpty(extra) ? result.getExtra() : extra);
        // The first LoaderTask, with index 0, runs on the loader's fixed pool; its outcome comes
        // back through onParseSuccess or onParseError.
        sourceLoader.fixedPool.execute(new LoaderTask(sourceLoader, result, 0));
        this.loader = sourceLoader;
    }

    /**
     * Invalidates the item, stops the player and removes all its media items. It then deactivates
     * the session, stops the overlay and reports STATE_STOPPED. The player object stays usable for
     * the next setMedia.
     */
    public final void stopPlayer() {
        resetSession();
        ExoPlayerImpl exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.stopInternal();
            // Inlined clearMediaItems().
            ExoPlayerImpl current = this.player;
            current.verifyApplicationThreadInternal();
            ArrayList holders = current.mediaSourceHolderSnapshots;
            // Every holder is removed; the Math.min against Integer.MAX_VALUE never lowers the
            // count.
            int size = holders.size();
            int count = Math.min(Integer.MAX_VALUE, size);
            if (size > 0 && count != 0) {
                PlaybackInfo info = current.playbackInfo;
                int windowIndex = current.getCurrentWindowIndexInternal(info);
                long contentPosition = current.getContentPositionInternal(info);
                int holderCount = holders.size();
                current.pendingOperationAcks++;
                current.removeMediaSourceHolders(count);
                v0.PlaylistTimeline timeline = new v0.PlaylistTimeline(holders, current.shuffleOrder);
                Timeline oldTimeline = info.timeline;
                Pair position;
                // With both timelines non-empty, the old period's position is kept, or the next
                // playable period is found when it was removed. Clearing everything masks to
                // window -1 with an unset position.
                if (!oldTimeline.isEmpty() && !timeline.isEmpty()) {
                    long positionUs = Util.msToUs(contentPosition);
                    position = oldTimeline.getPeriodPositionUs(current.window, current.period, windowIndex, positionUs);
                    Object uid = position.first;
                    if (timeline.getIndexOfPeriod(uid) == -1) {
                        int repeatMode = current.repeatMode;
                        boolean shuffle = current.shuffleModeEnabled;
                        Object next = ExoPlayerImplInternal.resolveSubsequentPeriod(current.window, current.period, repeatMode, shuffle, uid, oldTimeline, timeline);
                        if (next != null) {
                            Timeline.Period period = current.period;
                            timeline.getPeriodByUid(next, period);
                            int nextWindow = period.windowIndex;
                            Timeline.Window window = current.window;
                            timeline.getWindow(nextWindow, window, 0L);
                            position = current.maskWindowPositionMsOrGetPeriodPositionUs(timeline, nextWindow, Util.usToMs(window.defaultPositionUs));
                        } else {
                            position = current.maskWindowPositionMsOrGetPeriodPositionUs(timeline, -1, C.TIME_UNSET);
                        }
                    }
                } else {
                    boolean cleared = !oldTimeline.isEmpty() && timeline.isEmpty();
                    position = current.maskWindowPositionMsOrGetPeriodPositionUs(timeline, cleared ? -1 : windowIndex, cleared ? C.TIME_UNSET : contentPosition);
                }
                PlaybackInfo newInfo = current.maskTimelineAndPosition(info, timeline, position);
                int state = newInfo.playbackState;
                // The state switches to ended (4) only if the player was neither idle nor ended,
                // every item was removed, and the old window index lies past the new window count.
                PlaybackInfo finalInfo = state != 1 && state != 4 && count > 0 && count == holderCount && windowIndex >= newInfo.timeline.getWindowCount() ? newInfo.copyWithPlaybackState(4) : newInfo;
                ShuffleOrder shuffleOrder = current.shuffleOrder;
                n0.SystemHandlerWrapper handler = current.internalPlayer.handler;
                n0.SystemHandlerWrapper.SystemMessage message = n0.SystemHandlerWrapper.obtainSystemMessage();
                // Message 20 tells the internal player to remove holders from 0 up to count with
                // the current shuffle order.
                message.message = handler.handler.obtainMessage(20, 0, count, shuffleOrder);
                message.sendToTarget();
                current.updatePlaybackInfo(finalInfo, 0, 1, !finalInfo.periodId.periodUid.equals(current.playbackInfo.periodId.periodUid), 4, current.getCurrentPositionUsInternal(finalInfo), -1, false);
            }
        }
        MediaSessionCompat session = this.mediaSession;
        session.setActive(false);
        if (isDanmakuReady()) {
            this.danmakuView.stop();
        }
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
    }

    /**
     * Formats ms as h:mm:ss or m:ss, for example 3661000 as "1:01:01". Any exception yields an
     * empty string.
     */
    public final String formatTime(long time) {
        String text = "";
        try {
            text = Util.getStringForTime(this.formatBuffer, this.formatter, time);
        } catch (Exception ignored) {
        }
        return text;
    }

    public final void toggleDecodeMode(boolean save) {
        // Any value other than 1 becomes 1, so a mode of 2 toggles to 1 and then alternates
        // between 0 and 1.
        this.decodeMode = this.decodeMode == 1 ? 0 : 1;
        if (save) {
            // The key is built by Helpers.appendInt from playMode and "decode_", so each play mode
            // keeps its own stored decode setting.
            String key = Helpers.appendInt(this.playMode, "decode_");
            int mode = this.decodeMode;
            Prefs.put(mode, key);
        }
    }

    public final String toggleSpeed() {
        // Exactly 1.0x jumps to 3.0x; any other speed returns to 1.0x.
        return setSpeed(getSpeed() == 1.0f ? 3.0f : 1.0f);
    }

    /**
     * The same art URI goes into the art, album-art and display-icon keys. The duration is the
     * player's current value and can be -1 without a player.
     */
    public final void updateMediaSession(String title, String artist, String artUri, Drawable drawable) {
        MetadataBuilder builder = new MetadataBuilder(18);
        builder.putString("android.media.metadata.TITLE", title);
        builder.putString("android.media.metadata.ARTIST", artist);
        builder.putString("android.media.metadata.ART_URI", artUri);
        builder.putString("android.media.metadata.ALBUM_ART_URI", artUri);
        builder.putString("android.media.metadata.DISPLAY_ICON_URI", artUri);
        long duration = getDuration();
        Map keyTypes = MetadataBuilder.KEY_TYPES;
        // Repeats the compat builder's key-type check: DURATION must be registered as a long type
        // (0) before putLong writes it straight into the bundle.
        if (keyTypes.containsKey("android.media.metadata.DURATION")
                && ((Integer) keyTypes.getOrDefault("android.media.metadata.DURATION", null)).intValue() != 0) {
            throw new IllegalArgumentException("The android.media.metadata.DURATION key cannot be used to put a long");
        }
        Bundle bundle = builder.bundle;
        bundle.putLong("android.media.metadata.DURATION", duration);
        MediaSessionCompat session = this.mediaSession;
        // The bitmap is added only when the drawable is a BitmapDrawable. A null or other drawable
        // throws and is ignored, leaving the metadata without art.
        try {
            builder.putBitmap("android.media.metadata.ART", ((BitmapDrawable) drawable).getBitmap());
        } catch (Exception ignored) {
        }
        MediaMetadataCompat compat = builder.build();
        session.setMetadata(compat);
        RefreshEvent.post(RefreshEvent.METADATA);
    }

    public final void updatePlaybackState(int state) {
        MediaSessionCompat session = this.mediaSession;
        long position = getPosition();
        float speed = getSpeed();
        // The state carries the current position, speed and an elapsed-realtime timestamp, so
        // controllers can extrapolate the position between updates.
        PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat.Builder().setState(state, position, speed, SystemClock.elapsedRealtime()).setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS).build();
        session.setPlaybackState(playbackStateCompat);
    }

    /**
     * Runs after each relevant player event and on each stall re-check. It refreshes live-head
     * sampling, gives errorTracker one reload attempt, advances stallTracker's stage, and reposts
     * retryRunnable for the next check.
     */
    public final void updateProgress(Player playerState) {
        if (this.switchGate.shouldDeactivateCurrent(getUrl())) {
            App.removeCallbacks(this.retryRunnable);
            return;
        }
        ExoPlayerImpl exoPlayer = (ExoPlayerImpl) playerState;
        int state = exoPlayer.getPlaybackStateInternal();
        long now = SystemClock.elapsedRealtime();
        long position = exoPlayer.getCurrentPositionInternal();
        long headPosition;
        long mediaSequence;
        // Head position and media sequence are sampled only for matched URLs while ready or
        // buffering; otherwise both are -1.
        if (state != 3 && state != 2 || !LoadTask.matches(this.url)) {
            headPosition = -1L;
            mediaSequence = -1L;
        } else {
            // Head of the proxied playlist, only while the proxy still serves the same segment.
            ProxyWorker worker = ProxyWorker.INSTANCE;
            String current = this.url;
            headPosition = -1L;
            if (!TextUtils.isEmpty(current)) {
                ProxyWorker snapshot = worker.snapshot();
                // The playlist is read outside the lock from a snapshot. Its head is kept only if,
                // under the lock, the worker still has the same generation, session, segment and
                // URL; a change in between discards it.
                if (snapshot.generation > 0L && snapshot.session != null && current.equals(snapshot.url) && !TextUtils.isEmpty(snapshot.segment)) {
                    Playlist playlistInfo = Playlist.parse(ProxyWorker.readPlaylist(snapshot.generation));
                    long head = playlistInfo.contains(snapshot.segment) ? playlistInfo.startTime : -1L;
                    synchronized (worker.lock) {
                        if (worker.generation == snapshot.generation && worker.session == snapshot.session && worker.segment.equals(snapshot.segment) && current.equals(worker.url)) {
                            headPosition = head;
                        }
                    }
                }
            }
            mediaSequence = HlsPlaylistDataSource.getCachedSequence(this.url);
        }
        // While ready and playing, each call either compares against the last sample (when one
        // exists and the position has not gone backwards) or starts a new sample. Pausing or a
        // negative position clears the sample.
        if (state == 3) {
            LoadTask tracker = this.stallTracker;
            boolean playing = exoPlayer.isPlayingInternal();
            if (tracker.enabled) {
                tracker.started = true;
                if (playing && position >= 0L) {
                    if (tracker.sampleTime >= 0L && position >= tracker.samplePosition) {
                        tracker.update(now, position, headPosition, mediaSequence);
                    } else {
                        tracker.sampleTime = now;
                        tracker.samplePosition = position;
                        tracker.sampleHead = headPosition;
                        tracker.sampleSequence = mediaSequence;
                    }
                } else {
                    tracker.clearSample();
                }
            }
        } else if (state == 2) {
            // A buffering call still feeds the tracker but then clears the sample, so the next
            // ready call starts a new one.
            this.stallTracker.update(now, position, headPosition, mediaSequence);
            this.stallTracker.clearSample();
        } else {
            this.stallTracker.clearSample();
        }
        boolean buffering = state == 2;
        boolean playWhenReady = exoPlayer.getPlayWhenReadyInternal();
        ErrorTracker errors = this.errorTracker;
        // The first buffering spell with play-when-ready triggers one tryLoadChannel(true). If it
        // succeeds, handled stays set and later calls return early, without stall scheduling,
        // until a new item resets it. Leaving buffering re-arms the attempt.
        if (errors.active && buffering) {
            if (playWhenReady && !errors.attempted && !errors.handled) {
                errors.attempted = true;
                LiveEventHandler handler = this.liveHandler;
                boolean recovered = handler != null && handler.tryLoadChannel(true);
                if (recovered) {
                    this.errorTracker.handled = true;
                    App.removeCallbacks(this.retryRunnable);
                    return;
                }
            } else if (errors.handled) {
                App.removeCallbacks(this.retryRunnable);
                return;
            }
        } else {
            errors.attempted = false;
            if (errors.handled) {
                App.removeCallbacks(this.retryRunnable);
                return;
            }
        }
        LoadTask tracker = this.stallTracker;
        int action;
        int stage;
        // Example at stage 0: buffering first seen at time T sets stallStart. Still buffering at
        // T+12000 moves to stage 1 and reparses (action 2). After 18000 ms more, with getWait at
        // 0, it moves to stage 2, marks the reload and calls retryLoad (action 3).
        if (tracker.enabled && tracker.started && playWhenReady && (stage = tracker.stage) < 2) {
            if (!buffering) {
                action = 1;
            } else {
                long since = tracker.stallStart;
                if (since < 0L) {
                    tracker.stallStart = now;
                    action = 1;
                } else if (now - since >= (stage == 0 ? 12000L : 18000L)
                        && (stage != 1 || tracker.getWait(now) <= 0L)) {
                    tracker.stallStart = now;
                    int previous = tracker.stage++;
                    tracker.clearSample();
                    if (previous == 0) {
                        action = 2;
                    } else {
                        tracker.markReload(now);
                        action = 3;
                    }
                } else {
                    action = 1;
                }
            }
        } else {
            tracker.stallStart = -1L;
            action = 1;
        }
        if (action == 2) {
            parseAndPlay(false, true);
        } else if (action == 3) {
            retryLoad();
        }
        LoadTask monitor = this.stallTracker;
        boolean stillBuffering = exoPlayer.getPlaybackStateInternal() == 2;
        boolean ready = exoPlayer.getPlayWhenReadyInternal();
        long checkTime = SystemClock.elapsedRealtime();
        long delay;
        int level;
        // delay is the time left before the next escalation. It is 12000 or 18000 ms minus the
        // time since stallStart, never below zero, and at stage 1 at least getWait. Example: stage
        // 0 with a stall that began 5000 ms ago gives 7000 ms. -1 means no re-check is posted.
        if (monitor.enabled && monitor.started && stillBuffering && ready && (level = monitor.stage) < 2) {
            if (level == 0) {
                delay = 12000L;
            } else {
                delay = 18000L;
            }
            long since = monitor.stallStart;
            if (since >= 0L) {
                delay = Math.max(0L, delay - Math.max(0L, checkTime - since));
            }
            if (monitor.stage == 1) {
                delay = Math.max(delay, monitor.getWait(checkTime));
            }
        } else {
            delay = -1L;
        }
        App.removeCallbacks(this.retryRunnable);
        if (delay >= 0L) {
            App.post(this.retryRunnable, delay);
        }
    }

    /**
     * Left empty, like the other overrides with empty bodies. Only onEvents, the EventTime forms
     * of onPlayerError and onPlaybackStateChanged, and the parse callbacks carry logic.
     */
    @Override
    public final void onIsLoadingChanged(boolean enabled) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onLoadingChanged(boolean enabled) {
    }

    @Override
    public final void D(w0.EventTime eventTime, boolean enabled, int value) {
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands value) {
    }

    @Override
    public final void G(w0.EventTime eventTime, int value, long first, long second) {
    }

    @Override
    public final void onDeviceVolumeChanged(int value, boolean enabled) {
    }

    @Override
    public final void I(w0.EventTime eventTime) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean enabled, int value) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize value) {
    }

    @Override
    public final void L(w0.EventTime eventTime, int value) {
    }

    @Override
    public final void M(w0.EventTime eventTime, boolean enabled) {
    }

    @Override
    public final void N(w0.EventTime eventTime) {
    }

    @Override
    public final void onTracksChanged(Tracks value) {
    }

    @Override
    public final void P(w0.EventTime eventTime, AudioSink.AudioTrackConfig value) {
    }

    @Override
    public final void Q(w0.EventTime eventTime) {
    }

    @Override
    public final void onTracksChanged(w0.EventTime eventTime, Tracks value) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public final void T(w0.EventTime eventTime) {
    }

    @Override
    public final void U(w0.EventTime eventTime, int value) {
    }

    @Override
    public final void onLoadError(w0.EventTime eventTime, MediaLoadData value, IOException exception) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void X(w0.EventTime eventTime, int value) {
    }

    @Override
    public final void Y(w0.EventTime eventTime, int value) {
    }

    @Override
    public final void Z(w0.EventTime eventTime, String text) {
    }

    /**
     * The EventTime overload below handles state changes, so it can filter stale items with
     * isCurrentItem.
     */
    @Override
    public final void onPlaybackStateChanged(int value) {
    }

    @Override
    public final void a0(w0.EventTime eventTime, int value) {
    }

    @Override
    public final void b(w0.EventTime eventTime, DecoderCounters value) {
    }

    @Override
    public final void onSurfaceSizeChanged(w0.EventTime eventTime, int first, int second) {
    }

    @Override
    public final void c(w0.EventTime eventTime) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onPositionDiscontinuity(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, w0.EventTime eventTime) {
    }

    @Override
    public final void d0() {
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void e0(w0.EventTime eventTime, String text) {
    }

    /**
     * Errors from stale items are ignored, and a blocked URL only stops the timers. With a live
     * handler on a matched URL, the error drives stallTracker instead of being reported: a reparse
     * while getWait is still running, otherwise a reload, and silence once stage 2 is reached.
     */
    @Override
    public final void onPlayerError(w0.EventTime eventTime, PlaybackException error) {
        if (!isCurrentItem(eventTime)) {
            return;
        }
        boolean blocked = this.switchGate.shouldDeactivateCurrent(getUrl());
        ChannelController retry = this.retryRunnable;
        if (blocked) {
            App.removeCallbacks(retry);
            cancelProgressTimer();
            return;
        }
        LiveEventHandler handler = this.liveHandler;
        int fallback = 2;
        if (handler != null) {
            long now = SystemClock.elapsedRealtime();
            LoadTask tracker = this.stallTracker;
            int action;
            // A disabled tracker yields action 1, which falls through and reports the error as if
            // no handler were set.
            if (!tracker.enabled) {
                action = 1;
            } else if (tracker.stage >= 2) {
                action = 4;
            } else if (tracker.getWait(now) > 0L) {
                tracker.stage = 1;
                tracker.stallStart = now;
                tracker.clearSample();
                action = 2;
            } else {
                tracker.stage = 2;
                tracker.stallStart = -1L;
                tracker.clearSample();
                tracker.markReload(now);
                action = 3;
            }
            if (action != 1) {
                App.removeCallbacks(retry);
                cancelProgressTimer();
                if (action == 2) {
                    parseAndPlay(false, true);
                } else if (action == 3) {
                    retryLoad();
                }
                return;
            }
        }
        int code = error.errorCode;
        // Kind 2 covers unspecified I/O (2000), parsing errors (3001 to 3004) and decoder errors
        // (4001 to 4005); every other code is kind 1. The HTTP status found in the error's cause
        // chain goes along as the last field.
        int kind = code != 2000 && code != 4001 && (code < 4002 || code > 4005) && (code < 3001 || code > 3004) ? 1 : fallback;
        int reason = LocalProxyRetryPolicy.findHttpErrorCode(error);
        EventBus.getDefault().post(new ErrorEvent(1, kind, code, reason));
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int value) {
    }

    @Override
    public final void g(w0.EventTime eventTime, Format value) {
    }

    @Override
    public final void onSurfaceSizeChanged(int first, int second) {
    }

    @Override
    public final void h(w0.EventTime eventTime) {
    }

    @Override
    public final void onPlaybackParametersChanged(w0.EventTime eventTime, PlaybackParameters value) {
    }

    @Override
    public final void onVideoCodecError(w0.EventTime eventTime, Exception exception) {
    }

    @Override
    public final void onMetadata(w0.EventTime eventTime, Metadata value) {
    }

    @Override
    public final void j(w0.EventTime eventTime, String text) {
    }

    @Override
    public final void j0(w0.EventTime eventTime, boolean enabled) {
    }

    @Override
    public final void k(w0.EventTime eventTime, boolean enabled) {
    }

    /**
     * Hands the parse ticket back to taskGate along with MaintenanceTask(4). The field is cleared
     * first so a second callback finds no ticket.
     */
    @Override
    public final void onParseError() {
        ThrottleState throttleState = this.parseTicket;
        this.parseTicket = null;
        TokenGate gate = this.taskGate;
        if (gate != null) {
            gate.restartIfReady(throttleState, new MaintenanceTask(4));
        }
    }

    @Override
    public final void onRenderedFirstFrame(w0.EventTime eventTime, Object value) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters value) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters value) {
    }

    @Override
    public final void m0(w0.EventTime eventTime) {
    }

    @Override
    public final void onMetadata(Metadata value) {
    }

    @Override
    public final void onDroppedVideoFrames(int value, long time, w0.EventTime eventTime) {
    }

    @Override
    public final void o(w0.EventTime eventTime) {
    }

    @Override
    public final void onParseSuccess(String parsedUrl, String title, Map parsedHeaders) {
        // Same handoff as onParseError. If the task gate is gone, the result is dropped.
        ThrottleState throttleState = this.parseTicket;
        this.parseTicket = null;
        TokenGate gate = this.taskGate;
        if (gate == null) {
            return;
        }
        gate.restartIfReady(throttleState, new BackgroundTask(this, title, parsedHeaders, parsedUrl, 5));
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata value) {
    }

    @Override
    public final void p0(w0.EventTime eventTime, AudioSink.AudioTrackConfig value) {
    }

    /**
     * Reacts only to timeline, is-playing, position-discontinuity, metadata, playback-state,
     * play-when-ready, parameter and error events (codes 0, 7, 11, 14, 4, 5, 12, 10). Each state
     * maps to a session state: idle becomes error or none, buffering becomes buffering, ready
     * becomes playing or paused, and ended becomes stopped. updateProgress then runs.
     */
    @Override
    public final void onEvents(Player playerState, Player.Events events) {
        if (!events.containsAny(0, 7, 11, 14, 4, 5, 12, 10)) {
            return;
        }
        ExoPlayerImpl exoPlayer = (ExoPlayerImpl) playerState;
        int state = exoPlayer.getPlaybackStateInternal();
        if (state == 1) {
            updatePlaybackState(events.contains(10) ? PlaybackStateCompat.STATE_ERROR : PlaybackStateCompat.STATE_NONE);
        } else if (state != 2) {
            if (state == 3) {
                int playbackState;
                if (exoPlayer.isPlayingInternal()) {
                    playbackState = PlaybackStateCompat.STATE_PLAYING;
                } else {
                    playbackState = PlaybackStateCompat.STATE_PAUSED;
                }
                updatePlaybackState(playbackState);
            } else if (state == 4) {
                updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
            }
        } else {
            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
        }
        updateProgress(exoPlayer);
    }

    @Override
    public final void q0(w0.EventTime eventTime, boolean enabled) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int value) {
    }

    @Override
    public final void r0(w0.EventTime eventTime, Format value) {
    }

    @Override
    public final void s(w0.EventTime eventTime, int value) {
    }

    @Override
    public final void onPlaybackStateChanged(w0.EventTime eventTime, int state) {
        if (!isCurrentItem(eventTime)) {
            return;
        }
        TokenGate gate = this.switchGate;
        // On ready, the watchdog is cancelled. The load timing is cleared when the ready URL is
        // the one being timed and the gate does not block it.
        if (state == 3) {
            // Ready: the load's timeout watchdog (refreshTask) has nothing left to time.
            cancelProgressTimer();
            ExoPlayerImpl exoPlayer = this.player;
            if (exoPlayer != null && exoPlayer.getPlaybackStateInternal() == 3) {
                String readyUrl = getUrl();
                if (!gate.shouldDeactivateCurrent(readyUrl) && this.loadStart != C.TIME_UNSET && this.loadingUrl.equals(readyUrl)) {
                    this.loadStart = C.TIME_UNSET;
                    this.loadingUrl = "";
                }
            }
            String currentUrl = getUrl();
            ExoPlayerImpl current = this.player;
            boolean isReady = current != null && current.getPlaybackStateInternal() == 3;
            ThrottleState throttleState = null;
            CapabilityCache report;
            // The pending URL is reported once per setMedia generation. The report fires only
            // while ready, only with the cancelled flag set and active unset, and only when the
            // pending URL equals the current one; setting active stops it from firing again.
            if (isReady && gate.cancelled && !gate.active && !((String) gate.state).isEmpty() && ((String) gate.state).equals(currentUrl)) {
                gate.active = true;
                long generation = gate.version;
                String pending = (String) gate.state;
                report = new CapabilityCache(pending, false, generation);
            } else {
                report = null;
            }
            if (report != null) {
                TokenGate runner = this.taskGate;
                if (runner != null) {
                    throttleState = runner.begin();
                }
                boolean[] done = {false};
                try {
                    if (runner != null) {
                        runner.restartIfReady(throttleState, new TaskRunnable(done, report, 15));
                    }
                } finally {
                    // cancelMatching runs in finally, so the gate is settled even when starting
                    // the report task throws.
                    gate.cancelMatching(report);
                }
            }
        }
        // An ended matched URL is reparsed rather than reported, so live streams keep playing. A
        // blocked URL only loses its re-check. Every other state change is posted as a
        // PlayerEvent.
        boolean ended = state == 4;
        String endedUrl = getUrl();
        int action;
        if (!ended) {
            action = 1;
        } else if (gate.shouldDeactivateCurrent(endedUrl)) {
            action = 2;
        } else if (LoadTask.matches(endedUrl)) {
            action = 3;
        } else {
            action = 1;
        }
        ChannelController retry = this.retryRunnable;
        if (action == 2) {
            App.removeCallbacks(retry);
            return;
        }
        if (action == 3) {
            App.removeCallbacks(retry);
            cancelProgressTimer();
            parseAndPlay(true, false);
            return;
        }
        EventBus.getDefault().post(new PlayerEvent(state));
    }

    @Override
    public final void t(w0.EventTime eventTime, MediaLoadData value) {
    }

    @Override
    public final void onIsPlayingChanged(boolean enabled) {
    }

    @Override
    public final void onCues(CueGroup cues) {
    }

    @Override
    public final void onVideoSizeChanged(w0.EventTime eventTime, VideoSize value) {
    }

    @Override
    public final void onTimelineChanged(int value) {
    }

    /**
     * Thin alias that returns the new speed text from cycleSpeed.
     */
    public final String cycleSpeedText() {
        return cycleSpeed();
    }

    @Override
    public final void onEvents(Player playerState, androidx.media3.exoplayer.analytics.AnalyticsListener.Events value) {
    }

    /**
     * Thin alias for retryPlay.
     */
    public final void retryPlayback() {
        retryPlay();
    }

    @Override
    public final void x(w0.EventTime eventTime, MediaLoadData value) {
    }

    @Override
    public final void y(w0.EventTime eventTime, String text) {
    }

    /**
     * Left empty; errors are handled in the EventTime overload so stale items can be filtered.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
    }
}
