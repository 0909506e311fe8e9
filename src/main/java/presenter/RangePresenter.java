/*
 * Shows each range label string as a focusable text view. Clicking one passes that view itself to
 * the listener.
 */
package presenter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.net.QrCodeEncoder;

/** The range labels ("1-20", ...) of a package dialog's row; a click goes to the listener. */
public class RangePresenter extends Presenter {

    public final OnRangeListener listener;
    /**
     * This is read only when a view is created. Set it before the row makes its views, because
     * later changes miss views that already exist.
     */
    public int nextFocusDownId;

    public RangePresenter(OnRangeListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        view.setPadding(QrCodeEncoder.dp(12), QrCodeEncoder.dp(4), QrCodeEncoder.dp(12), QrCodeEncoder.dp(4));
        view.setNextFocusDownId(this.nextFocusDownId);
        // Set once at creation rather than per bind. It passes the view, so the listener sees
        // whatever label is bound at click time.
        view.setOnClickListener(v -> this.listener.onItemClick((TextView) v));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText((String) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
