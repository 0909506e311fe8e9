// Stand-in for the servlet API's ServletConfig: a servlet's name, init parameters and context.
package v4;

import java.util.Enumeration;

public interface ServletConfig {
    String getInitParameter(String name);

    Enumeration getInitParameterNames();

    ServletContext getServletContext();

    String getServletName();
}
