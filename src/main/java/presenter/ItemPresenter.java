/*
 * Renders each episode as a focusable single-line text view showing its name. A click hands that
 * episode to the handler.
 */
package presenter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.tornerix.android.tv.bean.VodItem;

import app.net.QrCodeEncoder;
import listener.ItemClickHandler;

/** The episodes of a package dialog's grid by name; the first row leads focus up to the range row. */
public class ItemPresenter extends Presenter {

    public final ItemClickHandler handler;
    /**
     * This is read on every bind, so it must be set before the grid binds its items.
     */
    public int nextFocusUpId;
    /**
     * Items per row. This decides which indices count as the first row.
     */
    public int columns;
    public int rows;

    public ItemPresenter(ItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        view.setSingleLine(true);
        view.setPadding(QrCodeEncoder.dp(8), QrCodeEncoder.dp(4), QrCodeEncoder.dp(8), QrCodeEncoder.dp(4));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        VodItem episode = (VodItem) item;
        TextView view = (TextView) viewHolder.view;
        view.setText(episode.getName());
        // With 5 columns, indices 0 to 4 move focus up to nextFocusUpId. Index 5 and later get -1
        // (View.NO_ID), which leaves the default focus search.
        view.setNextFocusUpId(episode.index < this.columns ? this.nextFocusUpId : -1);
        view.setOnClickListener(v -> this.handler.onItemClick(episode));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Clears the listener so a recycled view stops holding the episode it was last bound to.
        viewHolder.view.setOnClickListener(null);
    }
}
