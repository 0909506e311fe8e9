package app.broker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.error.ResolveException;
import app.live.callback.HistoryHelper;
import app.resolve.StreamRequest;
import app.resolve.UrlResolver;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.ChannelRequest;

import com.tornerix.android.tv.bean.ProgramInfo;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * The live screen's view model: the loaded site, the EPG, the resolved channel and the ready flag
 * as LiveData, the date and time formats of the site's time zone, and the token of the current
 * channel request (guarded by lock) with the executor that runs it.
 */
public final class ChannelController extends ViewModel {
    public final MutableLiveData<Site> siteData = new MutableLiveData<>();
    public final MutableLiveData<ProgramInfo> epgData = new MutableLiveData<>();
    public final MutableLiveData<StreamSource> channelData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> readyData = new MutableLiveData<>();
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    // The player's resolver chain (vstc:// lines go to the HSJC worker, http lines play as they are).
    public static final app.player.ChannelController resolvers = new app.player.ChannelController(23);
    public final Object lock = new Object();
    public long token;
    public ExecutorService executor;

    public boolean isCurrent(long token) {
        synchronized (this.lock) {
            return this.token == token;
        }
    }

    /**
     * Publishes the live site: its groups come parsed from the live config (or the HSJC catalogue).
     */
    public void getLive(Site site) {
        this.siteData.setValue(site);
    }

    /**
     * Publishes the programme guide kept on the channel.
     */
    public void getEpg(StreamSource channel) {
        this.epgData.setValue(channel.getProgramInfo());
    }

    /**
     * Resolves the channel off the main thread under a fresh token: the live redirect probe on its
     * line (a 302 to several URLs becomes its lines), then the resolver chain for the player's URL.
     * The channel reaches channelData only while the token is still the current one.
     */
    public void getUrl(StreamSource channel, PlayCallback callback) {
        long token;
        synchronized (this.lock) {
            token = ++this.token;
        }
        App.execute(() -> {
            try {
                UrlResolver.resolveUrl(channel, new StreamRequest(new ArrayList<>(channel.getUrls()), channel.getSelectedIndex(), channel.getReferer(), channel.getUrl(), channel.getSelectedIndex(), 1, false), new HashMap<>(channel.getPlayHeaders()), System.currentTimeMillis(), callback, channel.getUrl());
                channel.playUrl = resolvers.resolveUrl(new ChannelRequest(channel), resolvers.newToken());
                App.post(new DispatchTask(this, token, channel));
            } catch (ResolveException e) {
                App.post(() -> HistoryHelper.show(e.getMessage()));
            } catch (Exception ignored) {
                // superseded by a newer resolve
            }
        });
    }
}
