/*
 * Callback told the position of the option the user clicked.
 */
package listener;

public interface OptionListener {

    void onOptionClick(int position);
}
