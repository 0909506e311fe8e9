/*
 * Checks that ScaleTypeListener switches an ImageView between a fallback image with the given
 * scale type on failure and a center crop on success.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleTypeListenerTest {

    @Test
    public void failedImageShowsTheFallbackAndLoadedImageIsCropped() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ScaleTypeListener listener = new ScaleTypeListener(view, ImageView.ScaleType.FIT_CENTER);

        // Returning true tells Glide that the failure was handled here, after the listener has set
        // its own fallback drawable.
        assertTrue(listener.onLoadFailed(new GlideException("no image"), "http://127.0.0.1/a.png", null, true));
        assertNotNull(view.getDrawable());
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());

        // Returning false lets Glide set the loaded drawable itself, while the listener only
        // changes the scale to CENTER_CROP.
        assertFalse(listener.onResourceReady(new ColorDrawable(), "http://127.0.0.1/a.png", null, DataSource.REMOTE, true));
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
    }
}
