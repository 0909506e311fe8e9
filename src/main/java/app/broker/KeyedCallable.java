/*
 * Either refreshes a channel's program info and returns its current entry, or hands a spider and
 * two strings to SiteSwitcher.execute.
 */
package app.broker;

import androidx.lifecycle.ViewModel;

import codec.ConfigCodec;

import com.tornerix.android.tv.bean.ProgramInfo;
import com.tornerix.android.tv.bean.SiteSpider;
import com.tornerix.android.tv.bean.StreamSource;

import java.util.concurrent.Callable;

public final class KeyedCallable implements Callable {
    public final int kind;
    public final ViewModel owner;
    public final Object first;
    public final String second;
    public final String third;

    public KeyedCallable(ViewModel owner, Object first, String second, String third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
        case 0:
            ChannelController controller = (ChannelController) owner;
            StreamSource channel = (StreamSource) first;
            // Program data is read from third and reparsed only when the stored info does not
            // match second; otherwise the cached info answers.
            if (!channel.getProgramInfo().matches(second)) {
                String content = ConfigCodec.read(third);
                // Parsing locks timeFormat because site loading can change its time zone from
                // another thread.
                synchronized (controller.timeFormat) {
                    channel.programInfo = ProgramInfo.parse(content, channel.getEpgKey(), controller.timeFormat);
                }
            }
            return channel.getProgramInfo().getCurrent();
        default:
            return SiteSwitcher.execute(
                    (SiteSpider) first,
                    second,
                    third);
        }
    }
}
