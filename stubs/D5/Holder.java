// Stand-in for Jetty's Holder (Jetty is not on the class path): init parameters _initParams, name _name, and the servlet handler _servletHandler that owns the context.
package D5;

import java.util.HashMap;

public class Holder {

    // The servlet handler a holder belongs to: _servletContext is its servlet context.
    public static class ServletHandler {
        public v4.ServletContext _servletContext;
    }

    public HashMap _initParams;
    public String _name;
    public ServletHandler _servletHandler;
}
