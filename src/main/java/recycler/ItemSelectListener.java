package recycler;

import com.tornerix.android.tv.bean.Choice;

/**
 * Told which item of a choice list was picked.
 */
public interface ItemSelectListener {
    void onSelected(Choice choice);
}
