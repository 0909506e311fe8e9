/*
 * Extends FileEncoder with a way to read an encode quality from Options.
 */
package app.codec;

public interface EncoderWithQuality extends FileEncoder {
    int getQuality(Options options);
}
