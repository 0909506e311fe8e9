/*
 * Decoder contract: handles tests a source against Options, and decode turns it into a
 * ResourceHolder of the requested size.
 */
package app.codec;

import app.engine.ResourceHolder;

import java.io.IOException;

public interface ResourceDecoder {

    boolean handles(Object source, Options options) throws IOException;

    ResourceHolder decode(Object source, int width, int height, Options options) throws IOException;
}
