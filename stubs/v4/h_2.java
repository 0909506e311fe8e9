// Stand-in for the servlet API's ServletContext (R8 name v4.h_2): the context path servlets run under.
package v4;

public class h_2 {
    public final String contextPath;

    public h_2(String contextPath) {
        this.contextPath = contextPath;
    }
}
