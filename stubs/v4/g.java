// Stand-in for the servlet API's ServletConfig (R8 name v4.g): a servlet's name, init parameters and context.
package v4;

import java.util.Enumeration;

public interface g {
    String getInitParameter(String name);

    Enumeration getInitParameterNames();

    h_2 getServletContext();

    String getServletName();
}
