package app.flow;

import java.io.IOException;

/**
 * One step of an I/O loop; the loop ends when a step returns itself.
 */
public interface Step {

    Step advance() throws IOException;
}
