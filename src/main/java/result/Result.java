package result;

/**
 * Outcome of a download: the value on success, the error otherwise.
 */
public final class Result {
    public final Object value;
    public final Throwable error;

    public Result(Object value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public boolean isSuccess() {
        return this.error == null;
    }

    public Throwable getError() {
        return this.error;
    }

    public Object getValue() {
        return this.value;
    }
}
