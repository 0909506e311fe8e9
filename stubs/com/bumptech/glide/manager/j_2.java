// Stand-in for a merged R8 class (com.bumptech.glide.manager.j_2): Glide's no-op Option cache-key updater (kind 3), media3's SubtitleParser.Factory handed to ExtractorsFactory.configure, and media3's CueEncoder (w = encode, handed on to the real CueEncoder).
package com.bumptech.glide.manager;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CueEncoder;

import java.util.List;

public class j_2 implements app.codec.Analytics {
    public final int kind;

    public j_2(int kind) {
        this.kind = kind;
    }

    // The cache-key updater of kind 3 changes nothing.
    @Override
    public void update(byte[] keyBytes, Object value, java.security.MessageDigest digest) {
    }

    // CueEncoder.encode: the cues and their duration, as one marshalled bundle.
    public static byte[] w(long durationUs, List cues) {
        return new CueEncoder().encode((List<Cue>) cues, durationUs);
    }
}
