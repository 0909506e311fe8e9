// Stand-in for Jetty's client connection AbstractHttpConnection (Jetty is not on the class path): a step with no further work returns itself.
package org.eclipse.jetty.client;

import java.io.IOException;

import app.flow.Step;

public class AbstractHttpConnection implements Step {
    public Step next;

    @Override
    public Step advance() throws IOException {
        Step step = this.next;
        this.next = null;
        return step == null ? this : step;
    }
}
