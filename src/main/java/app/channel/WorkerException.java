/*
 * Checked exception wrapping a cause and reusing that cause's message.
 */
package app.channel;

public final class WorkerException extends Exception {
    public WorkerException(Throwable cause, String detail) {
        super(cause.getMessage(), cause);
    }
}
