package pools;

/**
 * An object that knows whether it is back in its pool.
 */
public interface Poolable {
    Verifier getVerifier();

    final class Verifier {
        public volatile boolean released;
    }
}
