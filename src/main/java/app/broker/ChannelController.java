package app.broker;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ChannelRequest;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.ProgramInfo;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live screen's view model: the loaded site, the EPG, the resolved channel and the ready flag
 * as LiveData, the date and time formats of the site's time zone, and the token of the current
 * channel request (guarded by lock) with the executor that runs it. Each request is a RefreshTask
 * of its kind (0 site, 1 EPG, 2 channel, 3 ready) that publishes its result or a fallback.
 */
public final class ChannelController extends ViewModel {
    public final MutableLiveData<Site> siteData = new MutableLiveData<>();
    public final MutableLiveData<ProgramInfo> epgData = new MutableLiveData<>();
    public final MutableLiveData<StreamSource> channelData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> readyData = new MutableLiveData<>();
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public final Object lock = new Object();
    public final ExecutorService worker = Executors.newCachedThreadPool();
    public long token;
    public ExecutorService executor;
    public Site site;
    public SourceListener sourceListener;

    public boolean isCurrent(long token) {
        synchronized (this.lock) {
            return this.token == token;
        }
    }

    /**
     * Loads the live site: its channel list is fetched and parsed unless it has groups (the live
     * config's or the HSJC catalogue's), and the keep group goes first.
     */
    public void getLive(Site site) {
        this.site = site;
        submit(0, new CallableTask(this, site, 0));
    }

    /**
     * Loads today's programme guide of the channel: the one held when it is today's, else from the
     * site's EPG URL when it has one, else an empty guide for the day.
     */
    public void getEpg(StreamSource channel) {
        String date;
        synchronized (this.dateFormat) {
            date = this.dateFormat.format(new Date());
        }
        String url = this.site == null ? "" : this.site.getEpg();
        if (channel.getProgramInfo().matches(date)) this.epgData.setValue(channel.getProgramInfo());
        else submit(1, url.isEmpty() ? new CallableTask(channel, date, 1) : new KeyedCallable(this, channel, date, url.replace("{name}", channel.getEpgKey()).replace("{date}", date), 0));
    }

    /**
     * Resolves the channel to a playable source on its own executor; a newer request supersedes
     * this one (its result is dropped and its executor stopped).
     */
    public void getUrl(StreamSource channel) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        long token;
        synchronized (this.lock) {
            if (this.executor != null) this.executor.shutdownNow();
            this.executor = executor;
            token = ++this.token;
        }
        ChannelRequest request = new ChannelRequest(channel);
        request.owner = this;
        request.token = token;
        App.execute(new RefreshTask(this, 2, executor, new CallableTask(channel, request, 2), 0, token));
    }

    public void submit(int kind, Callable task) {
        App.execute(new RefreshTask(this, kind, this.worker, task, 0, this.token));
    }

    /**
     * Keeps the channel as the live screen's last one in the "keep" pref, as LiveEventHandler reads
     * it on the next load: site, group (not the keep group), name, extra and the id when it has one.
     */
    public void remember(StreamSource source) {
        for (LiveGroup group : this.site.getGroups()) {
            if (group.isKeep() || !group.getChannels().contains(source)) continue;
            Prefs.put(this.site.getKey() + "@@@" + group.getName() + "@@@" + source.getName() + "@@@" + (source.extra == null ? "" : source.extra) + (TextUtils.isEmpty(source.entryId) ? "" : "@@@" + source.entryId), "keep");
            return;
        }
    }

    /** Told on the main thread when the channel being resolved changed its lines. */
    public interface SourceListener {
        void onSourceChanged(StreamSource source);
    }
}
