// Stand-in for Glide's ImageHeaderParser (com.bumptech.glide.load.ImageHeaderParser; Glide is not on the class path): the image type and orientation read from a header.
package com.bumptech.glide.load;

import arrays.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderParser {
    int UNKNOWN_ORIENTATION = -1;

    enum ImageType {
        GIF, JPEG, RAW, PNG_A, PNG, WEBP_A, WEBP, ANIMATED_WEBP, AVIF, ANIMATED_AVIF, UNKNOWN
    }

    ImageType getType(InputStream is) throws IOException;

    ImageType getType(ByteBuffer byteBuffer) throws IOException;

    int getOrientation(InputStream is, ByteArrayPool pool) throws IOException;

    int getOrientation(ByteBuffer byteBuffer, ByteArrayPool pool) throws IOException;
}
