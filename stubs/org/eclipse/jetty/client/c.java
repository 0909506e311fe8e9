// Stand-in for a Jetty client I/O step (R8 name org.eclipse.jetty.client.c; Jetty is not on the class path): a step with no further work returns itself.
package org.eclipse.jetty.client;

import java.io.IOException;

import app.flow.Step;

public class c implements Step {
    public Step next;

    @Override
    public Step advance() throws IOException {
        Step step = this.next;
        this.next = null;
        return step == null ? this : step;
    }
}
