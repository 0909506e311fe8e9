package app.common;

/**
 * A slot another thread fills in later; null until then.
 */
public class ValueHolder {

    public volatile Object value;
}
