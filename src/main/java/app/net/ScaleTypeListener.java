/*
 * A Glide listener that sets an ImageView's scale type by load outcome. A loaded image is shown
 * center-cropped. A failed load shows a fallback drawable with the scale type given at
 * construction.
 */
package app.net;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tornerix.android.tv.R;

public final class ScaleTypeListener implements RequestListener {
    public final ImageView imageView;
    public final ImageView.ScaleType scaleType;

    public ScaleTypeListener(ImageView imageView, ImageView.ScaleType scaleType) {
        this.imageView = imageView;
        this.scaleType = scaleType;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide go on to put the resource into the target. The stored
        // scaleType is not used on this path.
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
        ImageView imageView = this.imageView;
        imageView.setImageResource(R.drawable.ic_image_fallback);
        imageView.setScaleType(this.scaleType);
        // Returning true tells Glide the failure is handled, so it does not apply its own error
        // handling to the target and the fallback set here stays.
        return true;
    }
}
