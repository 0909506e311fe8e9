/*
 * Callback told which item was picked, passed as an untyped object.
 */
package listener;

public interface ItemListener {

    void onItemClick(Object item);
}
