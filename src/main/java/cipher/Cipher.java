package cipher;

import java.util.List;
import java.util.Map;

/**
 * The scramble routine of one player script: the calls in order and the function each name maps
 * to.
 */
public final class Cipher {
    public final List calls;
    public final Map functions;

    public Cipher(List calls, Map functions) {
        this.calls = calls;
        this.functions = functions;
    }
}
