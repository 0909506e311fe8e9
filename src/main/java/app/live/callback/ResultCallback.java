/*
 * Both answers first remove the shared loading dialog, then act only if LoginActivity.isPageAlive
 * accepts the page. On failure, result.code becomes the page's access reason, the views are
 * redrawn from the stored user, and the first button gets focus before the message is shown.
 */
package app.live.callback;

import app.auth.AuthManager;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultListener;

import com.tornerix.android.tv.ui.activity.LoginActivity;

/**
 * Play-permission answer for a LoginActivity: access granted closes the page, a refusal shows the
 * new reason on it.
 */
public final class ResultCallback implements ResultListener {

    public final int kind;
    public final LoginActivity activity;

    public ResultCallback(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(RequestOptions user) {
        // The indicator is dismissed before the alive check, so it goes even when the page has
        // closed.
        HistoryHelper.dismissLoading();
        if (!LoginActivity.isPageAlive(this.activity)) return;
        this.activity.finish();
    }

    @Override
    public final void onFailure(PlayAuthResult result) {
        HistoryHelper.dismissLoading();
        LoginActivity page = this.activity;
        if (!LoginActivity.isPageAlive(page)) return;
        page.accessReason = result.code;
        page.updateViews(AuthManager.getStoredUser());
        LoginActivity.focusFirstButton(page);
        HistoryHelper.show(result.message);
    }
}
