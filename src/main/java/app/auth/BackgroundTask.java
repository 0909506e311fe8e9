/*
 * Runnable that keeps up to four arguments in first, second, third and label, and picks its job in
 * run by mode. The jobs are a card redemption with pending-state bookkeeping, a media
 * format-change relay, a search with a 30-second timeout, a site load that counts down a latch, a
 * parse-success relay, a player media setup, and a paged search that appends to a shared list.
 * Results go back through App.post. The constructors differ only in which argument lands in which
 * field, so callers must use the field order that run expects for their mode.
 */
package app.auth;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.bean.ParseSource;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Source;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.listener.PageListener;
import app.player.DispatchRunnable;
import errors.ExtractorException;
import exec.TaskPool;
import app.resolve.VideoPlayer;
import app.resolve.SourceLoader;
import model.ResultPoster;
import model.SearchModel;
import res.ResUtil;
import search.SearchFragment;
import app.member.RedemptionRequest;
import app.settings.AppSettings;
import ui.FragmentTask;
import ui.UiUtil;

/**
 * The fields are untyped and run casts them for each mode, so a wrong argument order shows up as a
 * ClassCastException only when the task runs.
 */
public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object label;

    /**
     * Mode 3 constructor: the owner loads one JSON site, and the latch is counted down once
     * whether loading succeeds or throws.
     */
    public BackgroundTask(SourceLoader owner, CountDownLatch latch, ParseSource site, String key) {
        this.mode = 3;
        this.first = owner;
        this.second = latch;
        this.third = site;
        this.label = key;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    Account account = (Account) this.first;
                    String code = (String) this.label;
                    RedemptionRequest state = (RedemptionRequest) this.second;
                    ResultCallback callback = (ResultCallback) this.third;
                    // Fallback message, kept when a non-service exception or a LinkageError is
                    // swallowed below.
                    String message = "\u5151\u6362\u7ed3\u679c\u672a\u786e\u8ba4\uff0c\u8bf7\u4f7f\u7528\u539f\u5361\u7801\u91cd\u8bd5";
                    try {
                        // The request id comes from the pending state. Success is posted only
                        // after the snapshot check and the swap of the pending record.
                        Placeholder result = AuthApi.redeemCard(account, code, state.requestId);
                        // This runs after the network call returns. If it throws, the catch blocks
                        // below handle it and no success is posted.
                        AuthManager.requireValidSnapshot(account);
                        RedemptionRequest refreshed = state.refreshed();
                        // The stored pending record is swapped from the old encoding to the
                        // refreshed one. A false result throws a plain IOException even though
                        // redemption returned, so the generic catch keeps the fallback message.
                        if (!AuthManager.confirmPendingRedemption(account, state.encode(), refreshed.encode())) {
                            throw new IOException("\u5145\u503c\u6210\u529f\uff0c\u4f46\u5237\u65b0\u72b6\u6001\u65e0\u6cd5\u6301\u4e45\u5316");
                        }
                        // Success goes through DispatchRunnable mode 7, and the method returns
                        // without posting an error.
                        App.post(new DispatchRunnable(account, callback, result, 7));
                        return;
                    } catch (ServiceException e) {
                        // Error code 2 clears the pending marker, but only when the saved record
                        // still matches this state in user id, authority, identity hash, code hash
                        // and request id. A different redemption saved in the meantime is
                        // therefore left alone.
                        if (ServiceErrors.hasCode(2, e)) {
                            // 仅当本地保存的仍是同一份状态时才清除待确认标记
                            String saved = AppSettings.getPendingRedemption();
                            RedemptionRequest current = RedemptionRequest.parse(saved);
                            if (state != null && current.userId == state.userId && current.authority.equals(state.authority)
                                    && current.identityHash.equals(state.identityHash) && current.codeHash.equals(state.codeHash)
                                    && current.requestId.equals(state.requestId)) {
                                AuthManager.confirmPendingRedemption(account, saved, "");
                            }
                        }
                        // For code 2 the service message is shown as is. Other service errors get
                        // a suffix appended, the same escaped tail the fallback message ends with.
                        boolean matched = ServiceErrors.hasCode(2, e);
                        message = AuthManager.requestErrorMessage(e);
                        if (!matched) {
                            message = message.concat("\uff0c\u8bf7\u4f7f\u7528\u539f\u5361\u7801\u91cd\u8bd5");
                        }
                    } catch (Exception | LinkageError e) {
                    }
                    // Both catch paths end here and report the message together with the account.
                    AuthManager.postAccountResult(callback, account, message);
                    return;
                }
            case 1:
                {
                    // Relays a downstream format change to the listener held in label, using the
                    // dispatcher's window index, the period id from second and the load data from
                    // third.
                    int windowIndex = ((MediaSourceEventListener.EventDispatcher) this.first).windowIndex;
                    ((MediaSourceEventListener) this.label).onDownstreamFormatChanged(windowIndex, (MediaSource.MediaPeriodId) this.second, (MediaLoadData) this.third);
                    return;
                }
            case 2:
                {
                    TaskPool pool = (TaskPool) this.label;
                    Callable task = (Callable) this.second;
                    MutableLiveData target = (MutableLiveData) this.third;
                    SearchModel model = (SearchModel) this.first;
                    try {
                        // Thread.interrupted also clears the flag, so an interrupted task skips
                        // the work silently.
                        if (!Thread.interrupted()) {
                            // The callable runs on the pool's executor while this thread waits up
                            // to 30000 ms. A TimeoutException has no cause, so the catch below
                            // posts an empty Result with flag 1.
                            Result result = (Result) ((ExecutorService) pool.executor)
                                    .submit(task).get(30000L, TimeUnit.MILLISECONDS);
                            // Flag 0 marks a normal result. It is dispatched through
                            // DispatchRunnable mode 13 along with the model and the pool.
                            ResultPoster poster = new ResultPoster(target, result, 0);
                            App.post(new DispatchRunnable(model, pool, poster, 13));
                        }
                    } catch (Throwable e) {
                        // Interruption, whether thrown directly, given as the cause, or pending on
                        // the thread, posts nothing. Otherwise an ExtractorException cause becomes
                        // an error Result with its message, and anything else an empty Result,
                        // posted with flag 1.
                        if (!(e instanceof InterruptedException) && !(e.getCause() instanceof InterruptedException)
                                && !Thread.interrupted()) {
                            Result result = e.getCause() instanceof ExtractorException
                                    ? Result.error(e.getCause().getMessage())
                                    : new Result();
                            ResultPoster poster = new ResultPoster(target, result, 1);
                            App.post(new DispatchRunnable(model, pool, poster, 13));
                        }
                    }
                    return;
                }
            case 3:
                {
                    CountDownLatch latch = (CountDownLatch) this.second;
                    ParseSource site = (ParseSource) this.third;
                    String key = (String) this.label;
                    SourceLoader siteLoader = (SourceLoader) this.first;
                    try {
                        // Failures are swallowed, and the finally block still counts down, so a
                        // thread waiting on the latch is not blocked by one failing site.
                        siteLoader.loadJsonSite(site, key, false);
                    } catch (Exception e) {
                    } finally {
                        latch.countDown();
                    }
                    return;
                }
            case 4:
                {
                    SourceLoader siteLoader = (SourceLoader) this.first;
                    // The listener may be null. The parse result (label, third, and headers from
                    // second) is delivered only when a listener is set, and release runs in both
                    // cases.
                    PageListener loadCallback = siteLoader.listener;
                    if (loadCallback != null) {
                        Map headers = (Map) this.second;
                        loadCallback.onParseSuccess((String) this.label, (String) this.third, headers);
                    }
                    siteLoader.release();
                    return;
                }
            case 5:
                {
                    VideoPlayer runner = (VideoPlayer) this.first;
                    String text = (String) this.label;
                    // A toast appears only for a non-empty label. The player is then given the map
                    // from second, the string from third, an empty list and the value 15000.
                    if (!TextUtils.isEmpty(text)) {
                        UiUtil.showToast(ResUtil.getString(R.string.parse_from, text));
                    }
                    ArrayList list = new ArrayList<>();
                    runner.setMedia((Map) this.second, (String) this.third, null, null, list, 15000);
                    return;
                }
            default:
                {
                    SearchFragment fragment = (SearchFragment) this.first;
                    Source source = (Source) this.second;
                    String page = (String) this.label;
                    List list = (List) this.third;
                    try {
                        // The keyword comes from the fragment field, falls back to the fragment's
                        // "keyword" argument, and is stored back on the fragment.
                        String keyword = fragment.keyword;
                        if (keyword == null) {
                            keyword = fragment.args.getString("keyword");
                        }
                        fragment.keyword = keyword;
                        Result result = SearchModel.search(source, keyword, page);
                        // An empty page posts nothing. Other pages are appended to the shared list
                        // under its own lock before FragmentTask mode 4 is posted.
                        if (!result.getList().isEmpty()) {
                            synchronized (list) {
                                list.addAll(result.getList());
                            }
                            App.post(new FragmentTask(fragment, result, 4));
                        }
                    } catch (Throwable e) {
                    }
                    return;
                }
        }
    }

    /**
     * The argument order here (first, label, second, third) differs from the field order.
     */
    public BackgroundTask(Object first, Object label, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.label = label;
        this.second = second;
        this.third = third;
    }

    /**
     * Here the String goes to label and the Serializable goes to third.
     */
    public BackgroundTask(Object first, Object second, String label, Serializable third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.label = label;
        this.third = third;
    }
}
