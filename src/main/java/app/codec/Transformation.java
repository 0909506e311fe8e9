/*
 * Transforms a ResourceHolder to an output size and, through OrderStatusCallback, also contributes
 * to digests.
 */
package app.codec;

import android.content.Context;

import app.engine.ResourceHolder;

public interface Transformation extends OrderStatusCallback {

    ResourceHolder transform(Context context, ResourceHolder resource, int outWidth, int outHeight);

}
