// Stand-in for an R8-merged media3 class (R8 name C.d_2): LoadErrorHandlingPolicy.LoadErrorInfo (k load data, l exception), RtspResponse (i status, k headers, l body) and RtspClient.MessageSender (l the client, i the next CSeq, k the last request).
package C;

import android.net.Uri;

import androidx.media3.common.util.Util;

import java.util.Iterator;

import H0.RtspClient;
import H0.RtspMessageUtil;
import H0.RtspRequest;
import app.wrapper.Wrapper;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

public class d_2 {
    public int i;
    public Object k;
    public Object l;

    public d_2(int status, Object headersOrLoadData, Object bodyOrError) {
        this.i = status;
        this.k = headersOrLoadData;
        this.l = bodyOrError;
    }

    public void sendOptionsRequest(Uri uri, String sessionId) {
        send(4, uri, sessionId, null);
    }

    public void retryLastRequest() {
        RtspRequest last = (RtspRequest) this.k;
        if (last != null) {
            send(last.method, last.uri, last.headers.get("Session"), last.headers.get("Range"));
        }
    }

    /** Sends a request with the next CSeq and keeps it pending until its response arrives. */
    public void send(int method, Uri uri, String sessionId, String range) {
        RtspClient client = (RtspClient) this.l;
        int cSeq = this.i++;
        Wrapper builder = new Wrapper(client.userAgent, sessionId, cSeq);
        if (range != null) {
            builder.addHeader("Range", range);
        }
        RtspRequest request = new RtspRequest(uri, method, builder.createHelper(), "");
        client.pendingRequests.put(cSeq, request);
        this.k = request;
        ImmutableList.Builder<String> lines = ImmutableList.builder();
        lines.add(Util.formatInvariant("%s %s %s", RtspMessageUtil.toMethodString(method), uri, "RTSP/1.0"));
        ImmutableListMultimap headers = request.headers.asMultiMap();
        Iterator<String> names = headers.keySet().iterator();
        while (names.hasNext()) {
            String name = names.next();
            for (Object value : headers.get(name)) {
                lines.add(Util.formatInvariant("%s: %s", name, value));
            }
        }
        lines.add("");
        lines.add(request.messageBody);
        ImmutableList message = lines.build();
        client.maybeLogMessage(message);
        client.messageChannel.send(message);
    }
}
