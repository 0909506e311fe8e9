// Stand-in for media3's RtspRequest (R8 name H0.A_2): the uri, method, headers and body of a request.
package H0;

import android.net.Uri;

public class A_2 {
    public final Uri a;
    public final int b;
    public final n_2 c;
    public final String d;

    public A_2(Uri uri, int method, n_2 headers, String messageBody) {
        this.a = uri;
        this.b = method;
        this.c = headers;
        this.d = messageBody;
    }
}
