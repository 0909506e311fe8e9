package app.net;

import android.widget.ImageView;

import h2.v_2;

/**
 * On success the view switches to CENTER_CROP. On error it shows a fallback resource and the scale
 * type passed in.
 */
public final class ScaleTypeListener implements w2.f_2 {
    public final ImageView imageView;
    public final ImageView.ScaleType scaleType;

    public ScaleTypeListener(ImageView imageView, ImageView.ScaleType scaleType) {
        this.imageView = imageView;
        this.scaleType = scaleType;
    }

    @Override
    public final void a(Object obj) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public final boolean h(v_2 error) {
        ImageView imageView = this.imageView;
        imageView.setImageResource(2131230980);
        imageView.setScaleType(this.scaleType);
        // Returns true after setting the fallback image itself.
        return true;
    }
}
