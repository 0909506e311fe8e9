/*
 * Set of codec options mapped to values, compared and hashed by its map contents. It feeds each
 * option and its value into a MessageDigest, and falls back to an option's own default when no
 * value is stored.
 */
package app.codec;

import app.util.HashCachingArrayMap;

import java.security.MessageDigest;

@SuppressWarnings("unused")
public final class Options implements OrderStatusCallback {
    public final HashCachingArrayMap values = new HashCachingArrayMap();

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // Walks the entries by index, passing each key's bytes and its value to that option's own
        // updater.
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);

            // Key bytes are encoded lazily and cached on the option.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(OrderStatusCallback.CHARSET);
            }
            option.updater.update(option.keyBytes, value, messageDigest);
        }
    }

    public Object getValue(Option option) {
        // containsKey is checked first, so a key stored with a null value returns null rather than
        // the option's default.
        return values.containsKey(option) ? values.getOrDefault(option, null) : option.value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
