// Stand-in for the servlet API's ServletContext: the context path servlets run under.
package v4;

public class ServletContext {
    public final String contextPath;

    public ServletContext(String contextPath) {
        this.contextPath = contextPath;
    }
}
