package app.broker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tornerix.android.tv.bean.ProgramInfo;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.StreamSource;

import java.text.SimpleDateFormat;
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
}
