// Stand-in for a Jetty client class holding its static logger (R8 name org.eclipse.jetty.client.v_2; Jetty is not on the class path).
package org.eclipse.jetty.client;

import app.log.Logger;

public class v_2 {
    // LOG
    public static final Object k = new Logger("org.eclipse.jetty.client");
}
