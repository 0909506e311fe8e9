/*
 * Runs one background job picked by kind and returns its result: loading and preparing a live
 * site, building program info for a channel, resolving a channel's stream URL, or running a spider
 * action. Site loading fills an empty group list from fetched content, applies a server time zone
 * to the controller's shared date and time formats, drops hidden groups, and can put a group at
 * the front holding channels whose names match saved keep records.
 */
package app.broker;

import app.api.ApiUtil;
import app.auth.AuthManager;
import app.task.AppState;
import app.task.Config;

import codec.ConfigCodec;

import android.net.Uri;

import com.tornerix.android.tv.bean.ChannelRequest;
import com.tornerix.android.tv.bean.KeepRecord;
import com.tornerix.android.tv.bean.LiveGroup;
import com.tornerix.android.tv.bean.ProgramInfo;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.SiteSpider;
import com.tornerix.android.tv.bean.StreamSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class CallableTask implements Callable {
    /**
     * Selects the job in call(): 0 loads a site, 1 builds program info, 2 resolves a URL, and any
     * other value runs a spider action; first and second are cast to the types each job expects.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public CallableTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
        case 0:
            return CallableTask.loadSite((ChannelController) first, (Site) second);
        case 1:
            StreamSource channel = (StreamSource) first;
            // The program info is rebuilt from the channel's EPG key and the string in second,
            // stored on the channel, then read back through the getter.
            channel.programInfo = ProgramInfo.create(channel.getEpgKey(), (String) second);
            return channel.getProgramInfo();
        case 2:
            StreamSource source = (StreamSource) first;
            // A fresh parser token is made for each call, and the source itself is returned with
            // the result set on it.
            source.setResult(source.getParser().resolveUrl((ChannelRequest) second, source.getParser().newToken()));
            return source;
        default:
            SiteSpider spider = Config.config.getSpider((String) first);
            String content;
            // Type 3 runs the action through the spider's loader and type 4 fetches second via
            // ConfigCodec.read. Any other type returns an empty Result without content.
            if (spider.getType().intValue() == 3) {
                content = spider.spider().action((String) second);
            } else {
                if (spider.getType().intValue() != 4) {
                    return new Result();
                }
                content = ConfigCodec.read((String) second);
            }
            return Result.fromJson(new JSONObject(content));
        }
    }

    private static Site loadSite(ChannelController controller, Site site) throws Exception {
        Site prepared = site;
        // Content is fetched only when the site has no groups yet, so a site that already holds
        // groups skips the fetch and goes straight to time zone and group cleanup.
        if (prepared.getGroups().size() <= 0) {
            String token = AuthManager.getLiveUid();
            if (prepared.getType() == 0) ApiUtil.parseText(prepared, ApiUtil.getContent(prepared, token));
            if (prepared.getType() == 1) ApiUtil.parseJson(prepared, ApiUtil.getContent(prepared, token));
            if (prepared.getType() == 3) {
                String response = ApiUtil.getContent(prepared, token);
                // For type 3 an empty response falls back to the source held in AppState; the text
                // is tried as JSON and parsed as plain text only if JSONObject rejects it.
                if (response.isEmpty()) response = AppState.instance.source;
                boolean isJson = true;
                try {
                    new JSONObject(response);
                } catch (Exception e) {
                    isJson = false;
                    ApiUtil.parseText(prepared, response);
                }
                if (isJson) ApiUtil.parseJson(prepared, response);
            }
        }

        String apiUrl = site.getUrl();
        try {
            // For example a URL with serverTimeZone=Asia/Tokyo sets both formats to that zone,
            // while TimeZone.getTimeZone gives GMT for an unknown ID; any failure here is
            // swallowed so the site still loads.
            if (apiUrl.contains("serverTimeZone=")) {
                TimeZone zone = TimeZone.getTimeZone(Uri.parse(apiUrl).getQueryParameter("serverTimeZone"));
                synchronized (controller.dateFormat) {
                    controller.dateFormat.setTimeZone(zone);
                }
                synchronized (controller.timeFormat) {
                    controller.timeFormat.setTimeZone(zone);
                }
            }
        } catch (Exception ignored) {
        }

        Iterator it = site.getGroups().iterator();
        while (it.hasNext()) {
            LiveGroup group = (LiveGroup) it.next();
            // Removing through the iterator avoids a ConcurrentModificationException while hidden
            // groups are dropped.
            if (group.isHidden()) it.remove();
        }
        if (!site.getGroups().isEmpty()) {
            // A new front group is inserted only when the first remaining group is not a keep
            // group.
            boolean hasKeep = site.getGroups().get(0).isKeep();
            if (!hasKeep) {
                site.getGroups().add(0, LiveGroup.create(2131951830));
                List groups = site.getGroups();
                ArrayList names = new ArrayList();

                Iterator iter = KeepRecord.getAll().iterator();
                while (iter.hasNext()) {
                    KeepRecord keep = (KeepRecord) iter.next();
                    // Names are matched with List.contains, so a channel is copied when its name
                    // equals a saved record's name exactly.
                    names.add(keep.getName());
                }

                for (Object grp : groups) {
                    LiveGroup group = (LiveGroup) grp;
                    if (group.isKeep()) {
                        continue;
                    }
                    for (Object item : group.getChannels()) {
                        StreamSource channel = (StreamSource) item;
                        if (names.contains(channel.getName())) {
                            ((LiveGroup) groups.get(0)).getChannels().add(channel);
                        }
                    }
                }

            }
        }
        return site;
    }
}
