package decode;

/**
 * Reads an image's type and orientation from its header.
 */
public interface HeaderParser extends com.bumptech.glide.load.ImageHeaderParser {
}
