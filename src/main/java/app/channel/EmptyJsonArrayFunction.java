package app.channel;

import com.google.gson.JsonArray;

import java.util.function.Function;

/**
 * Raw Function; each call returns a separate array, so callers never share one.
 */
public final class EmptyJsonArrayFunction implements Function {
    // Ignores its argument and always yields a new empty array.
    @Override
    public final Object apply(Object apiUrl) {
        return new JsonArray();
    }
}
