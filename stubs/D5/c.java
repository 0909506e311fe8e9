// Stand-in for Jetty's Holder (R8 name D5.c): init parameters l, name p, and the servlet handler q that owns the context.
package D5;

import java.util.HashMap;

public class c {

    // The servlet handler a holder belongs to: s is its servlet context.
    public static class Handler {
        public v4.h_2 s;
    }

    public HashMap l;
    public String p;
    public Handler q;
}
