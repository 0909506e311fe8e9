// Stand-in for an R8-merged media3 class (R8 name C.d_2): LoadErrorHandlingPolicy.LoadErrorInfo (k load data, l exception), RtspResponse (i status, k headers, l body) and RtspClient.MessageSender (l the client, i the next CSeq, k the last request).
package C;

import android.net.Uri;

import java.util.Iterator;

import H0.A_2;
import H0.m_2;
import H0.n_2;
import H0.z_2;
import app.wrapper.Wrapper;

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
        c4.G<String> lines = new c4.G<>();
        lines.c(n0.w_2.o("%s %s %s", z_2.h(method), uri, "RTSP/1.0"));
        c4.L_2 headers = request.c.a();
        Iterator<String> names = headers.h().g_3();
        while (names.hasNext()) {
            String name = names.next();
            for (Object value : headers.g(name)) {
                lines.c(n0.w_2.o("%s: %s", name, value));
            }
        }
        lines.c("");
        lines.c(request.d);
        c4.h0_2 message = lines.h();
        m_2.f(client, message);
        client.s.b(message);
    }
}
