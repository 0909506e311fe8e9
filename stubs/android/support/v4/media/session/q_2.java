// Stand-in for an R8-merged three-slot holder (R8 name android.support.v4.media.session.q_2): only the members the app calls.
package android.support.v4.media.session;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Kind 9 is a view binding (k the root view, l the input, m the message); the other kinds are a
 * plain pair of values in k/l and m.
 */
public class q_2 implements ViewBinding {
    // Kind 4: the python spider loader (k spiders by key, l the python runtime's loader, m the current key).
    public q_2(int kind) {
        this(new java.util.concurrent.ConcurrentHashMap(), null, null, kind);
    }

    // A page request: k the URL, l the POST body (null for GET), m the headers; S adds a header.
    public q_2(String url, String body) {
        this(url, body, new java.util.LinkedHashMap(), 30);
    }

    public void S(String name, String value) {
        ((java.util.Map) this.m).put(name, value);
    }

    public final int j;
    public Object k;
    public Object l;
    public Object m;

    public q_2(Object first, Object second, Object third, int kind) {
        this.j = kind;
        this.k = first;
        this.l = second;
        this.m = third;
    }

    @Override
    public View getRoot() {
        return (View) this.k;
    }
}
