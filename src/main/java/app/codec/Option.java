/*
 * Named codec setting with a default value and an updater, which Options.updateDigest uses to feed
 * it into a digest. Two options with the same key are equal regardless of value or updater.
 */
package app.codec;

import android.text.TextUtils;

import app.channel.Helpers;

import com.bumptech.glide.manager.j_2;

public final class Option {

    public static final j_2 DEFAULT_UPDATER = new j_2(3);
    public final String key;
    public final Object value;
    public final Analytics updater;

    /**
     * Cached encoding of key, filled lazily by Options.updateDigest; volatile so other threads see
     * the stored array, and a race only recomputes identical bytes.
     */
    public volatile byte[] keyBytes;

    /**
     * The arguments take the value first, then the key; the option gets DEFAULT_UPDATER.
     */
    public static Option of(Object value, String key) {
        return new Option(key, value, DEFAULT_UPDATER);
    }

    public Option(String key, Object value, Analytics updater) {
        // TextUtils.isEmpty rejects both null and empty keys.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }

        this.key = key;
        this.value = value;
        this.updater = updater;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return Helpers.finishWithStrings(new StringBuilder("Option{key='"), key, "'}");
    }
}
