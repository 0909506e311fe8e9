// Stand-in for viewbinding's ViewBindings (R8 name com.bumptech.glide.d_2, a merged class): only the members the app calls.
package com.bumptech.glide;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class d_2 {

    // ImageHeaderParserUtils.getType: the first type a parser recognises, or UNKNOWN.
    public static com.bumptech.glide.load.ImageHeaderParser.ImageType J(java.util.List parsers, java.nio.ByteBuffer buffer) throws java.io.IOException {
        if (buffer == null) {
            return com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;
        }
        for (Object parser : parsers) {
            com.bumptech.glide.load.ImageHeaderParser.ImageType type = ((com.bumptech.glide.load.ImageHeaderParser) parser).getType(buffer);
            buffer.position(0);
            if (type != com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;
    }

    // androidx.tracing's Trace.isEnabled
    public static boolean O() {
        return androidx.tracing.Trace.isEnabled();
    }

    // Log.w(tag, message), message first.
    public static void m(String message, String tag) {
        android.util.Log.w(tag, message);
    }

    // Preconditions.checkArgument(expression, message), message first.
    public static void n(String message, boolean expression) {
        if (!expression) throw new IllegalArgumentException(message);
    }

    // findChildViewById: the view with this id below rootView's children, or null.
    public static View w(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
