// Stand-in for the Jetty client connection that drives an I/O step (R8 name org.eclipse.jetty.client.m_2; Jetty is not on the class path): d records a failure, f finishes the step.
package org.eclipse.jetty.client;

public class m_2 {
    public Throwable failure;
    public boolean finished;

    // failed
    public void d(Throwable throwable) {
        this.failure = throwable;
    }

    // complete
    public void f(c step, boolean close) {
        this.finished = close;
    }
}
