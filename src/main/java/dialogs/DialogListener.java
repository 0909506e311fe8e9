package dialogs;

/**
 * Told about a dialog's outcome.
 */
public interface DialogListener {
}
