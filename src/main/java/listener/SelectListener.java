/*
 * Callback told the position of the entry the user selected.
 */
package listener;

public interface SelectListener {

    void onSelectClick(int position);
}
