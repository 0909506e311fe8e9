/*
 * Gives what an image source contains: a decoded bitmap, its image type and its orientation.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

/**
 * Decodes one image source and reads its header.
 */
public interface ImageParser {
    /**
     * Reading methods may fail with IOException.
     */
    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    int getImageOrientation() throws IOException;

    void stopGrowingBuffers();
}
