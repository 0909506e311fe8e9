package event;

import com.tornerix.android.tv.bean.Choice;

/**
 * Told which choice the user picked.
 */
public interface SelectionCallback {
    void onSelected(Choice choice);
}
