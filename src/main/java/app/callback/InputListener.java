package app.callback;

/**
 * Receives the text confirmed in an InputDialog.
 */
public interface InputListener {
    void onInput(String text);
}
