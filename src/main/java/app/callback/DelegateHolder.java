package app.callback;

/**
 * Owns the listener that forwarded events end up at.
 */
public class DelegateHolder {

    public final Object target;

    public DelegateHolder(Object target) {
        this.target = target;
    }
}
