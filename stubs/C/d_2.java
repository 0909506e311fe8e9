// Stand-in for an R8-merged media3 class (R8 name C.d_2): LoadErrorHandlingPolicy.LoadErrorInfo (k load data, l exception), RtspResponse (i status, k headers, l body) and RtspClient.MessageSender (l the client, i the next CSeq, k the last request).
package C;

import android.net.Uri;

import java.util.Iterator;

import H0.A_2;
import H0.m_2;
import H0.n_2;
import H0.z_2;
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
        A_2 last = (A_2) this.k;
        if (last != null) {
            send(last.b, last.a, last.c.c("Session"), last.c.c("Range"));
        }
    }

    /** Sends a request with the next CSeq and keeps it pending until its response arrives. */
    public void send(int method, Uri uri, String sessionId, String range) {
        m_2 client = (m_2) this.l;
        int cSeq = this.i++;
        Wrapper builder = new Wrapper(client.l, sessionId, cSeq);
        if (range != null) {
            builder.addHeader("Range", range);
        }
        A_2 request = new A_2(uri, method, builder.createHelper(), "");
        m_2.e(client).put(cSeq, request);
        this.k = request;
        ImmutableList.Builder<String> lines = ImmutableList.builder();
        lines.add(n0.w_2.o("%s %s %s", z_2.h(method), uri, "RTSP/1.0"));
        ImmutableListMultimap headers = request.c.a();
        Iterator<String> names = headers.keySet().iterator();
        while (names.hasNext()) {
            String name = names.next();
            for (Object value : headers.get(name)) {
                lines.add(n0.w_2.o("%s: %s", name, value));
            }
        }
        lines.add("");
        lines.add(request.d);
        ImmutableList message = lines.build();
        m_2.f(client, message);
        client.s.b(message);
    }
}
