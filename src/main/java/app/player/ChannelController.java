/*
 * Holds an integer kind and two untyped slots, value and extra, and each constructor fills those
 * slots for one role. A method works only on an instance whose constructor stored the types it
 * casts to, and a wrong kind ends in ClassCastException. The roles include a stream resolver chain
 * with a token counter, HLS parsers that copy manifests through a list, extractor track routing,
 * RTSP session callbacks, a DRM provisioning queue, a linked post queue, full-span slot
 * bookkeeping, RecyclerView animation records, servlet holder config and window-inset handling.
 * Where one interface method serves two roles, as track, seekMap and endTracks do for kind 13, the
 * method switches on kind.
 */
package app.player;

import A0.ConstructorSupplier;
import A0.DefaultDrmSession;
import A0.RequestTask;

import F1.BoundFlags;
import F1.FullSpanItem;
import F1.InfoRecord;


import L0.SampleQueue;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.offline.FilterableManifest;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.upstream.ParsingLoadable;
import androidx.media3.extractor.Extractor;

import app.auth.AuthManager;
import app.auth.CapabilityCache;
import app.auth.ConstantProvider;
import app.auth.Cursor2;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.auth.ResultListener;
import app.auth.SessionPaymentCallback;
import app.auth.SessionState;
import app.auth.BackgroundTask2;
import app.broker2.SessionManager;
import app.cache.CacheKeys;
import app.cache.CacheManager;
import app.error.ResolveException;
import app.jobs.UpdateTask;
import app.live.callback.HistoryHelper;
import app.resolve.CancelListener;
import app.resolve.ResolveToken;
import app.resolve.Resolver;
import app.resolve.StreamRequest;
import app.resolve.UrlResolver;
import app.broker.PlayCallback;
import app.resolvers.BrokerResolver;
import app.resolvers.DefaultResolver;
import app.resolvers.HostResolver;
import app.resolvers.RegexFetchTask;
import app.resolvers.SchemeResolver;
import app.resolvers.TokenResolver;
import app.resolvers.UrlPatternResolver;
import app.tasks.DispatchTask;
import app.tasks.PostedTask;
import app.wrapper.Wrapper;

import com.google.common.base.Ascii;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import util.UrlCodec;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.ChannelRequest;
import com.tornerix.android.tv.bean.StreamSource;
import com.tornerix.android.tv.ui.activity.CastActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.custom.CustomTypeView;
import C3.BottomSheetBehavior;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.internal.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

// Shared helper whose behaviour and stored objects depend on {@link #kind}.
public final class ChannelController implements C0.HlsPlaylistParserFactory, v4.ServletConfig, ParsingLoadable.Parser, ResultCallback, T0.ExtractorOutput, ViewBinding, OnApplyWindowInsetsListener, ResultListener {

    /**
     * Selects the role; it is final, and every constructor sets it, either from its argument or as
     * a fixed constant such as 1, 9 or 26.
     */
    public final int kind;
    /**
     * First slot, typed by kind: for example the resolver list for 23, an int array for 1, or a
     * ConstructorSupplier for 9 and 26.
     */
    public Object value;
    /**
     * Second slot; the single-int constructor leaves it null for every kind except 4, 7, 23 and
     * 24, and the (int, boolean) constructor never sets it.
     */
    public Object extra;

    /**
     * Allocates the slots for kinds 4, 7, 23 and 24; any other kind gets an empty HashSet in value
     * and a null extra, which is the shape notifyError and enqueue cast to.
     */
    public ChannelController(int kind) {

        this.kind = kind;

        switch (kind) {
            case 4:
                this.value = new SparseIntArray();
                this.extra = new SparseIntArray();
                return;
            case 7:
                this.value = new SimpleArrayMap();
                this.extra = new q.LongSparseArray();
                return;
            // extra becomes a kind 24 counter used by newToken and releaseToken. value lists the
            // resolvers in the order findHandler tries them, so an earlier resolver wins when two
            // accept the same scheme and host.
            case 23: {
                this.extra = new ChannelController(24);
                TokenResolver first = new TokenResolver(0);
                ArrayList resolvers = new ArrayList<>();
                this.value = resolvers;
                resolvers.add(first);
                resolvers.add(new HostResolver(0));
                resolvers.add(new HostResolver(1));
                resolvers.add(new TokenResolver(1));
                resolvers.add(new BrokerResolver());
                resolvers.add(new SchemeResolver());
                resolvers.add(new UrlPatternResolver());
                resolvers.add(new DefaultResolver());
                return;
            }
            // Token counter: value is the AtomicLong of issued ids, and extra is a plain Object
            // that newToken and releaseToken use only as a lock.
            case 24:
                this.value = new AtomicLong();
                this.extra = new Object();
                return;
            default:
                this.value = new HashSet<>();
                return;
        }

    }

    /**
     * value holds the two ints and extra the matching floats 0 and 1, so index i of one pairs with
     * index i of the other.
     */
    public ChannelController(int start, int end) {

        this.kind = 1;

        this.value = new int[]{start, end};
        this.extra = new float[]{0.0F, 1.0F};

    }

    /**
     * Same pairing with a middle int placed at 0.5.
     */
    public ChannelController(int start, int middle, int end) {

        this.kind = 1;

        this.value = new int[]{start, middle, end};
        this.extra = new float[]{0.0F, 0.5F, 1.0F};

    }

    /**
     * flag is never read; it only separates this overload from the (Object, Object, int) one,
     * which takes value before extra.
     */
    public ChannelController(int kind, Object extra, Object value, boolean flag) {

        this.kind = kind;

        this.extra = extra;
        this.value = value;

    }

    /**
     * Leaves value and extra null, and flag is never read.
     */
    public ChannelController(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Kind 9 keeps only the supplier, with a null extra.
     */
    public ChannelController(ConstructorSupplier loader) {

        this.kind = 9;
        this.value = loader;

    }

    /**
     * marker is never read. Kind 26 pairs the supplier with a false AtomicBoolean, which
     * createExtractor uses as its lock and sets once the class is missing.
     */
    public ChannelController(ConstructorSupplier loader, byte marker) {

        this.kind = 26;

        this.value = loader;
        this.extra = new AtomicBoolean(false);

    }

    /**
     * Kind 3 stores the same holder in both slots. The servlet-config methods read the init
     * parameters and the context through value as a D5.Holder, and the name through extra as a
     * D5.ServletHolder.
     */
    public ChannelController(D5.ServletHolder config) {

        this.kind = 3;

        this.extra = config;
        this.value = config;

    }

    /**
     * Kind 6 keeps a single BoundFlags in extra that isFullyVisible and findView refill on every
     * check, so each check overwrites the fields of the one before.
     */
    public ChannelController(F1.Callback helper) {

        this.kind = 6;

        this.value = helper;

        BoundFlags bounds = new BoundFlags(0);
        bounds.mBoundFlags = 0;
        this.extra = bounds;

    }

    /**
     * Kind 11 serves the RTSP callbacks: extra is the client read by setupTracks, onDescribe,
     * onResume, onPlay and onSetupResponse, and value is a Handler for the current looper or, if
     * there is none, the main looper.
     */
    public ChannelController(H0.RtspClient consumer) {

        this.kind = 11;
        this.extra = consumer;
        this.value = Util.createHandlerForCurrentOrMainLooper(null);

    }

    /**
     * Kind 14 is the shape onPlay reads as its response: the start timing goes in value and the
     * track list in extra.
     */
    public ChannelController(H0.RtspSessionTiming worker, ImmutableList list) {

        this.kind = 14;

        this.value = worker;
        this.extra = ImmutableList.copyOf(list);

    }

    /**
     * Kind 25 wraps another ExtractorOutput. The a field of extra starts at Integer.MIN_VALUE,
     * which track treats as "no id claimed yet for type 1".
     */
    public ChannelController(T0.ExtractorOutput action) {

        this.kind = 25;

        this.value = action;
        P0.g state = new P0.g(0, 0);
        state.a = Integer.MIN_VALUE;
        this.extra = state;

    }

    /**
     * Kind 28 spreads insets: extra is the pager whose children receive them, and value is a Rect
     * reused as scratch space.
     */
    public ChannelController(ViewPager container) {

        this.kind = 28;

        this.extra = container;
        this.value = new Rect();

    }

    /**
     * General form, used for example by createPlaylistParser to build kind 8 parsers that hold the
     * inner parser in value and the list in extra.
     */
    public ChannelController(Object value, Object extra, int kind) {

        this.kind = kind;

        this.value = value;
        this.extra = extra;

    }

    /**
     * Kind 1 built from parallel lists; second needs at least first.size() entries, and unboxing a
     * null element throws NullPointerException.
     */
    public ChannelController(ArrayList first, ArrayList second) {

        this.kind = 1;

        int size = first.size();
        this.value = new int[size];
        this.extra = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.value)[i] = (Integer) first.get(i);
            ((float[]) this.extra)[i] = (Float) second.get(i);
        }

    }

    /**
     * Wraps each parser made by the inner factory in a kind 8 instance that shares this extra
     * list, so parse applies the same list to every playlist.
     */
    @Override
    public ParsingLoadable.Parser createPlaylistParser(C0.HlsMultivariantPlaylist multivariantPlaylist, C0.HlsMediaPlaylist previousMediaPlaylist) {
        return new ChannelController(((C0.HlsPlaylistParserFactory) this.value).createPlaylistParser(multivariantPlaylist, previousMediaPlaylist), (List) this.extra, 8);
    }

    /**
     * Delegates to the wrapped parser and returns result.copy(list) when the list is non-empty; a
     * null or empty list returns the parsed manifest unchanged. The parsed result must be a
     * FilterableManifest, or the cast throws.
     */
    @Override
    public Object parse(Uri uri, InputStream stream) throws IOException {
        FilterableManifest result = (FilterableManifest) ((ParsingLoadable.Parser) this.value).parse(uri, stream);
        List results = (List) this.extra;
        return null == results || results.isEmpty() ? result : (FilterableManifest) result.copy(results);
    }

    /**
     * Same wrapping for the factory's parser that takes no previous playlist.
     */
    @Override
    public ParsingLoadable.Parser createPlaylistParser() {
        return new ChannelController(((C0.HlsPlaylistParserFactory) this.value).createPlaylistParser(), (List) this.extra, 8);
    }

    /**
     * Kind 13 returns the one TrackOutput in value for every id. Other kinds let only one id keep
     * type 1: the first id asked for with type 1 is stored, and any other id with type 1 is passed
     * on as type -1. For example, ids 3 then 5 with type 1 forward (3, 1) then (5, -1); other
     * types pass through unchanged.
     */
    @Override
    public T0.TrackOutput track(int id, int type) {
        switch (this.kind) {
            case 13:
                return (T0.TrackOutput) this.value;
            default: {
                P0.g state = (P0.g) this.extra;
                if (type == 1) {
                    if (state.a == Integer.MIN_VALUE) {
                        state.a = id;
                    }
                    type = id == state.a ? 1 : -1;
                }
                return ((T0.ExtractorOutput) this.value).track(id, type);
            }
        }
    }

    private final void ignoreEvent(T0.SeekMap seekMap) {
    }

    /**
     * For size of 1 or more this returns total / size rounded down, so total = 7 and size = 3 give 2;
     * the leftover item does not form a group.
     */
    public static int countGroups(int total, int size) {
        int filled = 0, groups = 0, i;
        // filled counts the items in the current group; when it reaches size, a group is counted
        // and filled starts again at zero.
        for(i = 0; i < total; i++){
            if(++filled == size){
                groups++;
                filled = 0;
            }else if(filled > size){
                groups++;
                filled = 1;
            }
        }
        if(filled+1 > size) {
            groups++;
        }
        return groups;
    }

    /**
     * Accepts only the lower-case, 36-character canonical form of a version 4 UUID. Upper case
     * fails before parsing, and the round-trip comparison rejects any text that UUID.fromString
     * accepts but prints differently.
     */
    public static boolean isUuidV4(String uuid) {
        if (uuid == null || uuid.length() != 36) return false;
        if (!uuid.equals(uuid.toLowerCase(Locale.ROOT))) return false;
        try {
            UUID parsed = UUID.fromString(uuid);
            return parsed.version() == 4 && parsed.toString().equals(uuid);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * For each group, removes every channel whose URL matches UrlPatternResolver.PATTERN and
     * appends the channels that RegexFetchTask returns for it. The fetches for one group share a
     * single 30-second limit.
     */
    public static void expandMatchingUrls(List channelGroups) throws InterruptedException, ExecutionException {
        for (LiveGroup group : (List<LiveGroup>) channelGroups) {
            // A fresh pool of 10 threads is made for each group, and the finally block shuts it
            // down even when invokeAll throws.
            ExecutorService executorService = Executors.newFixedThreadPool(10);
            ArrayList callables = new ArrayList<>();
            Iterator<StreamSource> iterator = group.getChannels().iterator();

            while (iterator.hasNext()) {
                String url = iterator.next().getUrl();
                // Matching channels are removed through the iterator so the list can change during
                // the scan. Their replacements are appended only after the fetches, at the end of
                // the list.
                if (UrlPatternResolver.PATTERN.matcher(url).find()) {
                    callables.add(new RegexFetchTask(url, 0));
                    iterator.remove();
                }
            }

            try {
                // invokeAll waits up to 30 seconds in total and cancels any fetch still running
                // then; an InterruptedException goes to the caller.
                List futures = executorService.invokeAll(callables, 30L, TimeUnit.SECONDS);

                // Collect the results; a fetch that failed or was cancelled adds nothing.
                for (Object future : futures) {
                    try {
                        // Every future is done once invokeAll returns, so get does not block here.
                        group.getChannels().addAll((Collection) ((Future) future).get());
                    } catch (ExecutionException | CancellationException ignored) {
                    }
                }
            } finally {
                executorService.shutdownNow();
            }
        }
    }

    /**
     * Lower-cases and trims the host and the scheme, using empty strings for a null url or for a
     * part Uri.parse cannot find. It then returns the first resolver in list order whose accepts
     * returns true, or null if none does.
     */
    public Resolver findHandler(String url) {
        String host = "";
        String scheme = "";

        if(url != null) {
            String rawHost = Uri.parse(url).getHost();
            host = rawHost != null ? rawHost.toLowerCase().trim() : "";
        }
        if(url != null) {
            String rawScheme = Uri.parse(url).getScheme();
            scheme = rawScheme != null ? rawScheme.toLowerCase().trim() : "";
        }

        for (Resolver resolver : (ArrayList<Resolver>) this.value) {
            if (resolver.accepts(scheme, host)) {
                return resolver;
            }
        }
        return null;
    }

    /**
     * Stops every resolver in the chain, BrokerResolver included; an unset list is ignored.
     */
    public void stopAll() {
        ArrayList resolvers = (ArrayList) this.value;
        if (resolvers == null) return;
        for(Resolver resolver : (ArrayList<Resolver>) resolvers )
            resolver.stop();
    }

    /**
     * Runs on the main thread after notifyMatching: the broker cache moved on, so every other
     * resolver's work in progress is stopped.
     */
    public void dispatch() {
        stopNonDefault();
    }

    /**
     * Stops every resolver that is not a BrokerResolver, leaving the broker's work running.
     */
    public void stopNonDefault() {
        ArrayList resolvers = (ArrayList) this.value;
        if (resolvers == null) return;
        for(Resolver resolver : (ArrayList<Resolver>) resolvers ) {
            if(!(resolver instanceof BrokerResolver))
                resolver.stop();
        }
    }

    /**
     * For each BrokerResolver, asks the cache store to move the key for uri to epoch. Only when
     * update reports a change are the new current value read and the counter raised under
     * cache.lock, and an UpdateTask queued. The DispatchTask is posted even when nothing changed,
     * and is skipped only when value is null.
     */
    public void notifyMatching(long epoch, String uri) {
        ArrayList resolvers = (ArrayList) this.value;
        if (resolvers == null) return;
        for(Resolver resolver : (ArrayList<Resolver>) resolvers ) {
            if(!(resolver instanceof BrokerResolver)) { continue; }
            CacheManager cache = CacheManager.INSTANCE;
            String key = CacheKeys.keyOf(uri);
            long current;
            // current is read inside the same lock as the update, so it belongs to that update;
            // the executor call happens after the lock is released.
            synchronized (cache.lock) {
                if (!cache.store.update(epoch, key)) {
                    continue;
                }
                current = cache.store.current();
                ((AtomicLong) cache.counter.value).incrementAndGet();
            }
            cache.executor.execute(new UpdateTask(cache, current));
        }
        App.post(new DispatchTask(this, 14));
    }

    /**
     * Raises the counter of the kind 24 instance in extra under its lock and wraps the new id with
     * that counter as owner, so ids start at 1 and each token gets its own id.
     */
    public ResolveToken newToken() {
        ChannelController counter = (ChannelController) this.extra;
        synchronized (counter.extra) {
            return new ResolveToken(counter, ((AtomicLong) counter.value).incrementAndGet());
        }
    }

    /**
     * Only a ResolveToken owned by this chain's counter has an effect, and only while it still
     * holds the latest id, in which case the counter moves one past it. For example, token 4 with
     * the counter at 4 moves it to 5, but with the counter at 6 nothing changes. Other listeners
     * are ignored.
     */
    public void releaseToken(CancelListener cancelListener) {
        ChannelController counter = (ChannelController) this.extra;
        if (cancelListener instanceof ResolveToken) {
            ResolveToken token = (ResolveToken) cancelListener;
            if(token.owner != counter) { return; }
            synchronized (counter.extra) {
                ((AtomicLong) counter.value).compareAndSet(token.id, token.id + 1);
            }
        }
    }

    /**
     * Resolves the channel's current line through UrlResolver, then hands the result to the first
     * resolver that accepts it, or to cancel.fetch with a ConstantProvider when none does. The
     * callback counts as active only while a ResolveToken cancel is current; any other kind of
     * listener keeps it active.
     */
    public String resolveUrl(ChannelRequest request, CancelListener cancel) throws ResolveException, UnsupportedEncodingException, InterruptedException {
        StreamSource channel = request.getChannel();
        // The live redirect probe first: a 302 from the line to several URLs makes them the
        // channel's lines, and the one in the line's place is resolved.
        String raw = UrlResolver.resolveUrl(channel, new StreamRequest(new ArrayList<>(channel.getUrls()), channel.getSelectedIndex(), channel.getReferer(), channel.getUrl(), channel.getSelectedIndex(), 1, false), new HashMap<>(channel.getPlayHeaders()), System.currentTimeMillis(), new PlayCallback(request.owner) {
            @Override
            public boolean isActive() {
                return !(cancel instanceof ResolveToken) || ((ResolveToken) cancel).isCurrent();
            }

            @Override
            public void onSourceUpdated(StreamSource source) {
                // A source update is posted as a BackgroundTask2 carrying the request token, not
                // handled on this thread.
                App.post(new BackgroundTask2(request.token, source, channel, this));
            }

            @Override
            public void onResolved(StreamSource source) {
            }
        }, channel.getUrl());
        Resolver handler = findHandler(raw);

        // cancel.prepare runs before any resolver work starts.
        cancel.prepare();
        // Any handler sets resolve mode 0, and a SchemeResolver then overrides it with 1; with no
        // handler the mode is left as it was.
        if(handler != null) request.setResolveMode(0);
        if(handler instanceof SchemeResolver) request.setResolveMode(1);
        return handler != null ? handler.resolve(raw, cancel) : (String) cancel.fetch(new ConstantProvider(raw));
    }

    /**
     * Kind 22 applies insets to a bottom sheet's padding and margins; every other kind spreads the
     * insets over the pager's children.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View target, WindowInsetsCompat insets) {
        switch(this.kind) {
            case 22: {
                // config holds the view's starting padding; start and end are mapped to left and
                // right according to layout direction.
                ViewUtils.RelativePadding config = (ViewUtils.RelativePadding) this.extra;
                int initialLeftPadding = config.start;
                C3.b_2 sheet = (C3.b_2) this.value;
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                Insets gestureInsets = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
                BottomSheetBehavior behavior = (BottomSheetBehavior) sheet.b;
                // insetTop is updated on every call, whatever the padding flags say.
                behavior.insetTop = systemBars.top;
                boolean isRtl = ViewUtils.isLayoutRtl(target);
                int padBottom = target.getPaddingBottom();
                int padLeft = target.getPaddingLeft();
                int padRight = target.getPaddingRight();
                boolean fitBottom = behavior.paddingBottomSystemWindowInsets;
                if (fitBottom) {
                    // With the bottom flag on, the bottom padding is the system window bottom
                    // inset plus the starting bottom, for example 48 + 16 = 64, and the inset is
                    // also stored in insetBottom.
                    padBottom = (behavior.insetBottom = insets.getSystemWindowInsetBottom()) + config.bottom;
                }
                if (behavior.paddingLeftSystemWindowInsets) {
                    // In RTL, left padding starts from the starting end padding, otherwise from
                    // the starting start padding, and the right side mirrors this. For example,
                    // RTL with start 8, end 12 and a left bar of 0 gives a left padding of 12.
                    padLeft = (isRtl ? config.end : initialLeftPadding) + systemBars.left;
                }
                if (behavior.paddingRightSystemWindowInsets) {
                    padRight = (!isRtl ? config.end : initialLeftPadding) + systemBars.right;
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
                boolean dirty = false;
                // A margin changes only when its flag is on and the value differs, and
                // setLayoutParams runs only if at least one margin changed.
                if (behavior.marginLeftSystemWindowInsets && lp.leftMargin != systemBars.left) {
                    lp.leftMargin = systemBars.left;
                    dirty = true;
                }
                if (behavior.marginRightSystemWindowInsets && lp.rightMargin != systemBars.right) {
                    lp.rightMargin = systemBars.right;
                    dirty = true;
                }
                if (behavior.marginTopSystemWindowInsets && lp.topMargin != systemBars.top) {
                    lp.topMargin = systemBars.top;
                    dirty = true;
                }
                if (dirty) {
                    target.setLayoutParams(lp);
                }
                // The current top padding is kept; only the left, right and bottom sides are
                // recomputed.
                target.setPadding(padLeft, target.getPaddingTop(), padRight, padBottom);
                // When the a flag of value is set, the bottom of the mandatory system gesture
                // insets is stored.
                boolean updateHeight = sheet.a;
                if (updateHeight) {
                    behavior.gestureInsetBottom = gestureInsets.bottom;
                }
                // behavior.updatePeekHeight() runs only when insetBottom or gestureInsetBottom was updated.
                if (fitBottom || updateHeight) {
                    behavior.updatePeekHeight();
                }
                return insets;
            }
            default: {
                // The pager handles the insets first, and an already consumed result is returned
                // as it is.
                WindowInsetsCompat orig = ViewCompat.onApplyWindowInsets(target, insets);
                // Every child receives the same insets. Each side of the result is the smallest of
                // the starting value and the values the children returned, and orig.inset builds the
                // result from them. The Rect in value is reused across calls.
                if(!orig.isConsumed()) {
                    Rect min = (Rect) this.value;
                    min.set(orig.getSystemWindowInsetLeft(), orig.getSystemWindowInsetTop(), orig.getSystemWindowInsetRight(), orig.getSystemWindowInsetBottom());
                    ViewGroup container = (ViewPager) this.extra;
                    int childCount = container.getChildCount();
                    for(int i = 0; i < childCount; i++) {
                        WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(container.getChildAt(i), orig);
                        // For example, a starting bottom of 48 with children returning 0 and 48
                        // leaves min.bottom at 0.
                        min.left = Math.min(childInsets.getSystemWindowInsetLeft(), min.left);
                        min.top = Math.min(childInsets.getSystemWindowInsetTop(), min.top);
                        min.right = Math.min(childInsets.getSystemWindowInsetRight(), min.right);
                        min.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), min.bottom);
                    }
                    orig = orig.inset(min.left, min.top, min.right, min.bottom);
                }
                return orig;
            }
        }
    }

    /**
     * response carries the session description in extra and, in value, the headers given to each
     * track; enabled tracks keep the description's order.
     */
    public void setupTracks(ChannelController response) {
        H0.RtspSessionTiming timing = H0.RtspSessionTiming.DEFAULT;
        // A missing range attribute keeps the DEFAULT timing. A range that fails to parse reports an
        // error, and no tracks are added.
        String range = (String) ((H0.SessionDescription) response.extra).attributes.get("range");
        H0.RtspClient client = (H0.RtspClient) this.extra;

        if (range != null) {
            try {
                timing = H0.RtspSessionTiming.parseTiming(range);
            } catch (ParserException e) {
                client.sessionInfoListener.setLoadError("SDP format error.", e);
                return;
            }
        }

        Uri sessionUri = client.uri;

        ImmutableList.Builder builder = ImmutableList.builder();
        for(int i = 0; i < ((H0.SessionDescription) response.extra).mediaDescriptionList.size(); ++i) {
            H0.MediaDescription mediaDescription = (H0.MediaDescription) ((H0.SessionDescription) response.extra).mediaDescriptionList.get(i);
            String codecName = mediaDescription.rtpMapAttribute.mediaEncoding;
            boolean isEnabled;

            // Codec names are compared in upper case, so lower-case rtpmap names match too; any
            // name outside the list is skipped without an error.
            switch(Ascii.toUpperCase(codecName)) {
                default:
                    isEnabled = false;
                    break;
                case "OPUS":
                case "VP9":
                case "VP8":
                case "H264":
                case "H265":
                case "H263-1998":
                case "H263-2000":
                case "AC3":
                case "PCMA":
                case "PCMU":
                case "AMR":
                case "AMR-WB":
                case "L16":
                case "L8":
                case "MP4V-ES":
                case "MPEG4-GENERIC":
                case "MP4A-LATM":
                    isEnabled = true;
            }

            if(isEnabled) {
                H0.RtspMediaTrack track = new H0.RtspMediaTrack((H0.RtspHeaders) response.value, mediaDescription, sessionUri);
                builder.add(track);
            }
        }

        ImmutableList tracks = builder.build();
        Wrapper listener = client.sessionInfoListener;
        // This fails only when no listed codec was found. hasUpdatedTimelineAndTracks is set only
        // after the tracks are handed over.
        if(tracks.isEmpty()) {
            listener.setLoadError("No playable track.", null);
            return;
        }

        listener.setTrackGroups(timing, tracks);
        client.hasUpdatedTimelineAndTracks = true;
    }

    public void onDescribe(Wrapper response) {
        H0.RtspClient rtsp = (H0.RtspClient) this.extra;
        // Ignored once the keep-alive monitor exists. An empty method list counts as allowing the
        // request.
        if (rtsp.keepAliveMonitor != null) return;
        ImmutableList methods = (ImmutableList) response.delegate;
        if (!methods.isEmpty() && !methods.contains(2)) {
            rtsp.sessionInfoListener.setLoadError("DESCRIBE not supported.", null);
        } else {
            rtsp.messageSender.sendOptionsRequest(rtsp.uri, rtsp.sessionId);
        }
    }

    /**
     * Requires state 2, moves back to 1 and clears the pending pause. A pending seek restarts
     * playback at that position converted to milliseconds, for example 5000000 us becomes 5000 ms.
     */
    public void onResume() {
        H0.RtspClient client = (H0.RtspClient) this.extra;
        Assertions.checkState(client.rtspState == 2);
        client.rtspState = 1;
        client.hasPendingPauseRequest = false;
        long pendingSeek = client.pendingSeekPositionUs;
        // C.TIME_UNSET means no seek is pending; onPlay resets pendingSeekPositionUs to it.
        if (pendingSeek != C.TIME_UNSET) {
            client.startPlayback(Util.usToMs(pendingSeek));
        }
    }

    /**
     * Accepts state 1 or 2 and always ends in state 2. response is a kind 14 instance; its start
     * time in milliseconds is converted to microseconds, so 1500 becomes 1500000.
     */
    public void onPlay(ChannelController response) {
        H0.RtspClient rtsp = (H0.RtspClient) this.extra;
        int state = rtsp.rtspState;
        Assertions.checkState(state == 1 || state == 2);
        rtsp.rtspState = 2;
        if (rtsp.keepAliveMonitor == null) {
            // Created once per keep-alive monitor, with the first run after half of the session
            // timeout, for example 30000 when it is 60000. The isStarted flag prevents a second post.
            long delay = rtsp.sessionTimeoutMs / 2L;
            H0.KeepAliveMonitor keepAlive = new H0.KeepAliveMonitor(rtsp, delay);
            rtsp.keepAliveMonitor = keepAlive;
            if (!keepAlive.isStarted) {
                keepAlive.isStarted = true;
                keepAlive.keepAliveHandler.postDelayed(keepAlive, delay);
            }
        }
        rtsp.pendingSeekPositionUs = C.TIME_UNSET;
        long seekUs = Util.msToUs(((H0.RtspSessionTiming) response.value).startTimeMs);
        rtsp.playbackEventListener.onPlaybackStarted(seekUs, (ImmutableList) response.extra);
    }

    /**
     * The session id and timeout come from the capability and version fields of the response's
     * CapabilityCache; onPlay later halves this timeout for the keep-alive delay.
     */
    public void onSetupResponse(Wrapper response) {
        H0.RtspClient client = (H0.RtspClient) this.extra;
        // Any state except -1 moves to 1 before continueSetupRtspTrack() uses the new values.
        Assertions.checkState(client.rtspState != -1);
        client.rtspState = 1;
        CapabilityCache sessionHeader = (CapabilityCache) response.delegate;
        client.sessionId = sessionHeader.capability;
        client.sessionTimeoutMs = sessionHeader.version;
        client.continueSetupRtspTrack();
    }

    /**
     * Kind 13 drops the seek map; every other kind forwards it to the wrapped output in value.
     */
    @Override
    public void seekMap(T0.SeekMap seekMap) {
        switch (this.kind) {
            case 13: break;
            default: ((T0.ExtractorOutput) this.value).seekMap(seekMap); break;
        }
    }

    /**
     * Result code 0 posts a PostedTask with the typeface, and any other code posts an
     * I.FailureRunnable with that code. Both run on the Handler in extra, not on the calling
     * thread.
     */
    public void onMessage(I.TypefaceResult message) {
        int code = message.mResult;
        Handler handler = (Handler) this.extra;
        Wrapper wrapper = (Wrapper) this.value;
        if (code == 0) {
            handler.post(new PostedTask(wrapper, message.mTypeface, 4));
        } else {
            handler.post(new I.FailureRunnable(code, 0, wrapper));
        }
    }

    /**
     * Linked queue: value is the head, extra is the tail, and next links each element to the one after it.
     * Both ends are null together or set together, and a head without a tail throws.
     */
    public synchronized void offer(K5.PendingPost element) {
        K5.PendingPost tail = (K5.PendingPost) this.extra;
        if (tail != null) {
            // The old tail is linked to element before the tail moves, so poll can reach it from
            // the head.
            tail.next = element;
            this.extra = element;
        } else {
            if ((K5.PendingPost) this.value != null) {
                throw new IllegalStateException("Head present, but no tail");
            }
            this.value = this.extra = element;
        }
        // Wakes any thread waiting in pollBlocking.
        notifyAll();
    }

    /**
     * Removes and returns the head, or null when there is none.
     */
    public synchronized K5.PendingPost poll() {
        K5.PendingPost head = (K5.PendingPost) this.value;
        // When the head advances to null, the tail is cleared too, so both ends are null together.
        if (head != null && (this.value = head.next) == null) {
            this.extra = null;
        }
        return head;
    }

    /**
     * Returns the first element, waiting for up to one
     * second if it is empty.
     */
    public synchronized K5.PendingPost pollBlocking() throws InterruptedException {
        // A single timed wait, not a loop: after a wakeup or one second, poll may still return
        // null. poll also removes the element it returns.
        if ((K5.PendingPost) this.value == null) {
            wait(1000);
        }
        return poll();
    }

    /**
     * Kind 15 returns value as a LinearLayout, 16 as an ImageView, and any other kind as a
     * CustomTypeView; if value holds another type, the cast throws.
     */
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 15:
                return (LinearLayout) this.value;
            case 16:
                return (ImageView) this.value;
            default:
                return (CustomTypeView) this.value;
        }
    }

    /**
     * Goes on only if the stored binding still matches the session id, version and logout id held
     * in extra, and an account exists. It then activates the session and requests a session token
     * through a kind 16 Wrapper on this; otherwise the callback gets a fixed error and nothing is
     * activated.
     */
    @Override
    public void onSuccess(Object result) {
        SessionState sessionState = (SessionState) result;
        SessionPaymentCallback ctx = (SessionPaymentCallback) this.extra;
        if (AuthManager.checkStoredBinding(ctx.sessionId, ctx.version, ctx.logoutId)
                && AuthManager.hasAccount()) {
            SessionManager.activate(sessionState);
            AuthManager.requestSessionToken(new Wrapper(this, 16));
        } else {
            ctx.callback.onError("账号或设备绑定已切换");
        }
    }

    /**
     * When the binding still matches, the incoming message is appended to a fixed prefix;
     * otherwise a different fixed message is sent in its place.
     */
    @Override
    public void onError(String message) {
        SessionPaymentCallback ctx = (SessionPaymentCallback) this.extra;
        String msg = AuthManager.checkStoredBinding(ctx.sessionId, ctx.version, ctx.logoutId)
                ? UrlCodec.concat("权益已到账，设备绑定刷新失败：", message)
                : "账号会话已切换";
        ctx.callback.onError(msg);
    }

    /**
     * Does nothing once the activity is finishing; otherwise it activates and launches the session
     * in value. The options argument is not read.
     */
    @Override
    public void onSuccess(RequestOptions p) {
        CastActivity activity = (CastActivity) this.extra;
        if (activity.isFinishing()) return;
        Cursor2 session = (Cursor2) this.value;
        activity.sessions.activateAndLaunch(session);
    }

    /**
     * Does nothing unless checkAndDeactivate accepts the session in value. Then the pending state
     * is cleared and the message reported, and for a failure result LoginActivity is started with
     * that result.
     */
    @Override
    public void onFailure(PlayAuthResult result) {
        CastActivity activity = (CastActivity) this.extra;
        if (!activity.sessions.checkAndDeactivate((Cursor2) this.value)) return;
        activity.clearPending();
        HistoryHelper.report(result.message);
        if (result.isFailure()) {
            LoginActivity.startWithReason(activity, result);
        }
    }

    /**
     * Kind 13 posts to the media period's handler instead of calling through; other kinds forward
     * the call to the wrapped output.
     */
    @Override
    public void endTracks() {
        switch (this.kind) {
            case 13: {
                H0.RtspMediaPeriod r2 = (H0.RtspMediaPeriod) this.extra;
                r2.handler.post(new H0.o_2(r2, 0));
                return;
            }
            default:
                ((T0.ExtractorOutput) this.value).endTracks();
                return;
        }
    }

    /**
     * Clears the session being provisioned, then fails every waiting session with error code 1
     * when the media DRM threw and 3 otherwise. The set is copied and cleared before the callbacks
     * run, so an enqueue made from onError starts a new round and is not failed again by this
     * loop.
     */
    public void notifyError(Exception e, boolean thrownByMediaDrm) {
        HashSet sessions;
        this.extra = null;
        sessions = ((HashSet) this.value);
        ImmutableList snapshot = ImmutableList.copyOf(sessions);
        sessions.clear();
        UnmodifiableListIterator iterator = snapshot.listIterator(0);
        while (iterator.hasNext()) {
            DefaultDrmSession session = (DefaultDrmSession) iterator.next();
            session.onError(thrownByMediaDrm ? 1 : 3, e);
        }
    }

    /**
     * Adds the session to the waiting set, where adding it twice keeps one entry. Only when no
     * provisioning is in flight does it become the current one: it fetches a provision request and
     * sends message 0 with a RequestTask to the session's request handler.
     */
    public void enqueue(DefaultDrmSession task) {
        ((HashSet) this.value).add(task);
        if((DefaultDrmSession) this.extra != null) { return; }
        this.extra = task;
        ExoMediaDrm.ProvisionRequest request = task.mediaDrm.getProvisionRequest();
        task.currentProvisionRequest = request;
        Handler handler = task.requestHandler;
        handler.obtainMessage(0, new RequestTask(LoadEventInfo.getNewId(), true, SystemClock.elapsedRealtime(), request)).sendToTarget();
    }

    /**
     * Sets slots to -1 from trackIndex up to and including the position of the first full-span
     * entry at or after it, removes that entry and returns the end of the cleared range. With no
     * such entry it clears to the end of the array and returns its length. For example, with
     * length 20, entries at 5 and 9 and index 5: the entry at 5 goes first, the one at 9 becomes
     * the cutoff, slots 5 to 9 become -1 and 10 is returned. A null array or an index past the end
     * returns -1.
     */
    public int removeFromIndex(int trackIndex) {
        if (((int[]) this.value) == null) {
            return -1;
        }
        if (trackIndex >= ((int[]) this.value).length) {
            return -1;
        }
        int endIndex = -1;
        if (((List) this.extra) != null) {
            FullSpanItem entryToFix = null;
            // The search runs from the end, so with duplicate positions the last matching entry is
            // the one removed.
            for (int i = ((List) this.extra).size() - 1; i >= 0; --i) {
                FullSpanItem entry = (FullSpanItem) ((List) this.extra).get(i);
                if (entry.mPosition == trackIndex) {
                    entryToFix = entry;
                    break;
                }
            }
            if (entryToFix != null) {
                ((List) this.extra).remove(entryToFix);
            }
            int cutoffIdx = -1;
            // The first entry in list order whose position is at or past trackIndex marks the end
            // of the cleared range.
            for (int i = 0, size = ((List) this.extra).size(); i < size; i++) {
                FullSpanItem entry = (FullSpanItem) ((List) this.extra).get(i);
                if (entry.mPosition >= trackIndex) {
                    cutoffIdx = i;
                    break;
                }
            }
            if (cutoffIdx != -1) {
                FullSpanItem cutoff = (FullSpanItem) ((List) this.extra).get(cutoffIdx);
                ((List) this.extra).remove(cutoffIdx);
                endIndex = cutoff.mPosition;
            }
        }
        if(endIndex == -1) {
            int[] slots = (int[]) this.value;
            Arrays.fill(slots, trackIndex, slots.length, -1);
            return ((int[]) this.value).length;
        }
        endIndex++;
        int end = Math.min(endIndex, ((int[]) this.value).length);
        Arrays.fill((int[]) this.value, trackIndex, end, -1);
        return end;
    }

    /**
     * A missing array gets max(trackIndex, 10) + 1 slots, so index 3 gives 11. A short array
     * doubles until it exceeds trackIndex, so length 11 with index 30 grows to 44. New slots are
     * -1, and existing ones are copied unchanged.
     */
    public void ensureCapacity(int trackIndex) {
        if (((int[]) this.value) == null) {
            int arraySize = Math.max(trackIndex, 10) + 1;
            this.value = new int[arraySize];
            Arrays.fill((int[]) this.value, -1);
        } else if (trackIndex >= ((int[]) this.value).length) {
            int oldSize = ((int[]) this.value).length;
            int newSize = oldSize;
            while (newSize <= trackIndex) {
                newSize *= 2;
            }
            int[] tmp = new int[newSize];
            System.arraycopy((int[]) this.value, 0, tmp, 0, oldSize);
            this.value = tmp;
            Arrays.fill((int[]) this.value, oldSize, newSize, -1);
        }
    }

    /**
     * The first slot equal to type selects the entry at the same index in extra. If nothing
     * matches, the mismatch is logged and a new T0.DiscardingTrackOutput is returned instead of null.
     */
    public T0.TrackOutput trackForType(int type) {
        for (int i = 0; i < ((int[]) this.value).length; i++) {
            if (type == ((int[]) this.value)[i]) {
                // extra must be a SampleQueue array at least as long as value, because the match
                // index is used in it directly.
                SampleQueue[] tracks = (SampleQueue[]) this.extra;
                return tracks[i];
            }
        }
        Log.e("Media3", "Unmatched track of type: " + type);
        return new T0.DiscardingTrackOutput();
    }

    /**
     * The constructor is looked up while holding the AtomicBoolean's lock, and a lookup failure
     * other than a missing class is wrapped in RuntimeException. It returns null when the class is
     * unavailable; otherwise it builds a new instance with constructorArgs outside the lock, and a
     * construction failure becomes IllegalStateException.
     */
    public Extractor createExtractor(Object... constructorArgs) {
        Constructor constructor;
        synchronized (((AtomicBoolean) this.extra)) {
            try {
                if (!((AtomicBoolean) this.extra).get()) {
                    constructor = ((ConstructorSupplier) this.value).getConstructor();
                } else {
                    constructor = null;
                }
            } catch (ClassNotFoundException e) {
                // The missing class is remembered so the lookup is not retried.
                ((AtomicBoolean) this.extra).set(true);
                constructor = null;
            } catch (Exception e) {
                throw new RuntimeException("Error instantiating extension", e);
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            return (Extractor) constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    /**
     * Sets every slot to -1 and drops the full-span list; the array keeps its length.
     */
    public void reset() {
        if (((int[]) this.value) != null) {
            Arrays.fill((int[]) this.value, -1);
        }
        this.extra = null;
    }

    /**
     * Opens count slots at start by shifting later slots up, and moves full-span entries at or
     * past start up by count. For example, [a,b,c,...] with start 1 and count 2 becomes
     * [a,-1,-1,b,c,...], and an entry at 1 moves to 3. A start at or beyond the length is ignored.
     */
    public void insertRange(int start, int count) {
        if (((int[]) this.value) == null) {
            return; // No tracks assigned yet.
        }
        if (start >= ((int[]) this.value).length) {
            return;
        }
        int end = start + count;
        ensureCapacity(end);
        // The last count slots fall off the end; the array grows only when start + count reaches
        // its length.
        System.arraycopy((int[]) this.value, start, (int[]) this.value, end, ((int[]) this.value).length - start - count);
        Arrays.fill((int[]) this.value, start, end, -1);
        if (((List) this.extra) != null) {
            for (int i = ((List) this.extra).size() - 1; i >= 0; --i) {
                FullSpanItem entry = (FullSpanItem) ((List) this.extra).get(i);
                if (entry.mPosition >= start) {
                    entry.mPosition += count;
                }
            }
        }
    }

    /**
     * Removes count slots at start by shifting later slots down and filling the freed tail with
     * -1. Entries inside the removed range are deleted and later ones move down by count; for
     * example, entries at 2, 6 and 9 with start 5 and count 3 keep 2, drop 6 and move 9 to 6.
     */
    public void removeTrackRange(int start, int count) {
        if (((int[]) this.value) == null) {
            return; // No tracks assigned yet.
        }
        if (start >= ((int[]) this.value).length) {
            return;
        }
        int end = start + count;
        // Growing first keeps start + count inside the array, so the copy length below is never
        // negative.
        ensureCapacity(end);
        System.arraycopy((int[]) this.value, end, (int[]) this.value, start, ((int[]) this.value).length - start - count);
        Arrays.fill((int[]) this.value, ((int[]) this.value).length - count, ((int[]) this.value).length, -1);
        if (((List) this.extra) != null) {
            for (int i = ((List) this.extra).size() - 1; i >= 0; --i) {
                FullSpanItem entry = (FullSpanItem) ((List) this.extra).get(i);
                if (entry.mPosition >= start && entry.mPosition < end) {
                    ((List) this.extra).remove(i);
                } else if (entry.mPosition >= end) {
                    entry.mPosition -= count;
                }
            }
        }
    }

    /**
     * Clears bit 1 of the record for key and leaves bits 4 and 8 alone; a missing key does
     * nothing, and the record stays in the map even if no bits remain.
     */
    public void clearFlag(RecyclerView.ViewHolder key) {
        InfoRecord record = (InfoRecord) ((SimpleArrayMap) this.value).getOrDefault(key, null);
        if(record == null) { return; }
        record.flags &= ~1;
    }

    /**
     * flags must be exactly 4 or 8, returning b or c respectively. The result is null when the key
     * is missing or its bit is not set. Once neither 4 nor 8 remains, the entry leaves the map, is
     * cleared, and is passed to InfoRecord.sPool.release.
     */
    public RecyclerView.ItemAnimator.ItemHolderInfo takeFlagged(RecyclerView.ViewHolder key, int flags) {
        SimpleArrayMap map = (SimpleArrayMap) this.value;
        int idx = map.indexOfKey(key);
        if (idx < 0) return null;
        InfoRecord record = (InfoRecord) map.valueAt(idx);
        if(record == null) { return null; }
        int current = record.flags;
        // An unset bit returns null before anything changes, so a second call for the same flag
        // gets null.
        if((current & flags) == 0x0) { return null; }
        int remaining = record.flags = current & ~flags;
        RecyclerView.ItemAnimator.ItemHolderInfo info;
        if (flags == 4) {
            info = record.preInfo;
        } else {
            if (flags != 8) {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            info = record.postInfo;
        }
        // 0xc covers bits 4 and 8 only, so a record left with just bit 1 is still recycled: flags
        // 5 after taking 4 leave 1, and the record is released.
        if ((remaining & 0xc) == 0) {
            map.removeAt(idx);
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            InfoRecord.sPool.release(record);
        }
        return info;
    }

    /**
     * Creates the entry through InfoRecord.obtain() when it is missing, and sets bit 8 without touching the
     * other bits.
     */
    public void putCommand(RecyclerView.ViewHolder key, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        SimpleArrayMap map = (SimpleArrayMap) this.value;
        InfoRecord record = (InfoRecord) map.getOrDefault(key, null);
        if (record == null) {
            record = InfoRecord.obtain();
            map.put(key, record);
        }
        // Any earlier post info for this holder is overwritten.
        record.postInfo = info;
        record.flags |= 8;
    }

    /**
     * Drops the holder from both the position array in extra and the record map in value, clearing
     * and releasing any record it had; a holder in neither changes nothing.
     */
    public void removeItem(RecyclerView.ViewHolder item) {
        q.LongSparseArray slots = (q.LongSparseArray) this.extra;
        for (int i = slots.size() - 1; i >= 0; --i) {
            // Compared by identity from the last slot, and only the first match is marked. Its
            // value is replaced with the shared q.LongSparseArray.DELETED marker instead of being removed.
            if (item == slots.valueAt(i)) {
                Object[] values = slots.mValues;
                Object deleted = q.LongSparseArray.DELETED;
                if(values[i] != deleted) {
                    values[i] = deleted;
                    slots.mGarbage = true;
                }
                break;
            }
        }
        InfoRecord record = (InfoRecord) ((SimpleArrayMap) this.value).remove(item);
        if(record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            InfoRecord.sPool.release(record);
        }
    }

    /**
     * Returns null when the holder's parameter map is null or has no such name.
     */
    @Override
    public String getInitParameter(String name) {
        HashMap map = ((D5.Holder) this.value)._initParams;
        return (map == null) ? null : (String) map.get(name);
    }

    /**
     * A null map gives an empty enumeration rather than null.
     */
    @Override
    public Enumeration getInitParameterNames() {
        HashMap map = ((D5.Holder) this.value)._initParams;
        return Collections.enumeration((map == null) ? Collections.EMPTY_LIST : map.keySet());
    }

    @Override
    public v4.ServletContext getServletContext() {
        return ((D5.Holder) this.value)._servletHandler._servletContext;
    }

    /**
     * The name is read from extra, which the kind 3 constructor sets to the same holder as value.
     */
    @Override
    public String getServletName() {
        return ((D5.ServletHolder) this.extra)._name;
    }

    /**
     * Kind 20 prints its two Insets as lower and upper bounds; other kinds use Object's default
     * text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 20:
                return "Bounds{lower=" + (Insets) this.value + " upper=" + (Insets) this.extra + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Clears only the SparseIntArray in value; for kind 4, the second array in extra is left as it
     * is.
     */
    public void clearSparse() {
        ((SparseIntArray) this.value).clear();
    }

    /**
     * Loads the parent and child edges into the shared BoundFlags and tests them against the fixed
     * mask 24579, replacing whatever mask findView left there.
     */
    public boolean isFullyVisible(View child) {
        F1.Callback layoutManager = (F1.Callback) this.value;
        int rvStart = layoutManager.getParentStart();
        int rvEnd = layoutManager.getParentEnd();
        int childStart = layoutManager.getChildStart(child);
        int childEnd = layoutManager.getChildEnd(child);
        BoundFlags bounds = (BoundFlags) this.extra;
        bounds.mRvStart = rvStart;
        bounds.mRvEnd = rvEnd;
        bounds.mChildStart = childStart;
        bounds.mChildEnd = childEnd;
        bounds.mBoundFlags = 24579;
        return bounds.boundsMatch();
    }

    /**
     * Returns null when start equals end or nothing matches. The parent edges are read once before
     * the loop, and the same BoundFlags is refilled for each child.
     */
    public View findView(int start, int end, int preferredFlags, int acceptableFlags) {
        F1.Callback layoutManager = (F1.Callback) this.value;
        final int rvStart = layoutManager.getParentStart();
        final int rvEnd = layoutManager.getParentEnd();
        View acceptable = null;
        // Scans from start toward end, excluding end, in either direction. Flags of 0 skip their
        // test. A match on preferredFlags returns at once, while a match on acceptableFlags is
        // remembered, so the last one seen is returned.
        int inc = end > start ? 1 : -1;
        for (int i = start; i != end; i += inc) {
            View child = layoutManager.getChildAt(i);
            final int childStart = layoutManager.getChildStart(child);
            final int childEnd = layoutManager.getChildEnd(child);
            BoundFlags bounds = (BoundFlags) this.extra;
            bounds.mRvStart = rvStart;
            bounds.mRvEnd = rvEnd;
            bounds.mChildStart = childStart;
            bounds.mChildEnd = childEnd;
            if (preferredFlags != 0) {
                bounds.mBoundFlags = preferredFlags;
                if (bounds.boundsMatch()) {
                    return child;
                }
            }
            if (acceptableFlags != 0) {
                bounds.mBoundFlags = acceptableFlags;
                if (bounds.boundsMatch()) {
                    acceptable = child;
                }
            }
        }
        return acceptable;
    }
}
