package util;

/**
 * Takes values one at a time (media3's Consumer, so parsers can hand their output to it).
 */
public interface ValueConsumer extends androidx.media3.common.util.Consumer<Object> {
}
