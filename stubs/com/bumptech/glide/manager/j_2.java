// Stand-in for a merged class of Glide and media3 (com.bumptech.glide.manager.j_2): Glide's no-op Option cache-key updater (kind 3), and media3's SubtitleParser.Factory handed to ExtractorsFactory.configure.
package com.bumptech.glide.manager;

public class j_2 implements app.codec.Analytics {
    public final int kind;

    public j_2(int kind) {
        this.kind = kind;
    }

    // The cache-key updater of kind 3 changes nothing.
    @Override
    public void update(byte[] keyBytes, Object value, java.security.MessageDigest digest) {
    }
}
