package click;

import android.view.View;

import app.auth.Account;
import app.auth.AuthManager;
import app.auth.CapabilityCache;
import app.auth.PendingOrder;
import app.auth.Plan;
import app.live.callback.HistoryHelper;
import app.player.DispatchRunnable;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.dialog.MembershipDialog;

import java.util.Locale;
import java.util.UUID;

/**
 * Click on a plan (kind 22): the order request is saved as the pending order first, so an
 * interrupted order can be restored, and then the order is created.
 */
public final class ClickAction implements View.OnClickListener {

    public final int kind;
    public final MembershipDialog dialog;
    public final Plan plan;

    public ClickAction(MembershipDialog dialog, Plan plan, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {
        MembershipDialog dialog = this.dialog;
        if (!dialog.isAlive() || dialog.processing) return;
        CapabilityCache cache = dialog.pendingState.acquire();
        if (cache == null) return;
        App.removeCallbacks(dialog.pollTask);
        dialog.setLoading("\u6b63\u5728\u521b\u5efa\u8ba2\u5355\u2026", true);
        HistoryHelper callback = new HistoryHelper(dialog, cache, 12);
        Account account = AuthManager.getSnapshotOrError(callback);
        if (account == null) return;
        String requestId = UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.US);
        PendingOrder request = new PendingOrder(account.userId, account.authority, account.identityHash, this.plan.id, 0, requestId, "");
        // Only one order may be pending: with another one stored, that one must be restored first.
        if (!AuthManager.confirmPendingOrder(account, "", request.encode())) {
            callback.onError("\u5b58\u5728\u672a\u5b8c\u6210\u8ba2\u5355\uff0c\u8bf7\u70b9\u51fb\u6062\u590d\u8ba2\u5355");
            return;
        }
        App.execute(new DispatchRunnable(account, request, callback, 8));
    }
}
