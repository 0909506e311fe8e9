/*
 * Wraps a callback for the step after a payment. Each result first checks that the stored binding
 * still matches the session id, version and logout id given at construction. When the session
 * matches and VIP is both set and valid, a state refresh is requested that carries this object and
 * the user info; otherwise the wrapped callback receives an error.
 */
package app.auth;

import app.player.ChannelController;
import util.UrlCodec;

public final class SessionPaymentCallback implements ResultCallback {
    public final long sessionId;
    public final int version;
    public final String logoutId;
    public final ResultCallback callback;
    public final String ownerTag;

    public SessionPaymentCallback(long sessionId, int version, String logoutId, ResultCallback callback, String ownerTag) {
        this.sessionId = sessionId;
        this.version = version;
        this.logoutId = logoutId;
        this.callback = callback;
        this.ownerTag = ownerTag;
    }

    @Override
    public final void onSuccess(Object obj) {
        RequestOptions userInfo = (RequestOptions) obj;
        // A mismatch reports the fixed session-switched text whatever the user data says.
        boolean current = AuthManager.checkStoredBinding(this.sessionId, this.version, this.logoutId);
        ResultCallback target = this.callback;
        if (!current) {
            target.onError("\u8d26\u53f7\u4f1a\u8bdd\u5df2\u5207\u6362");
        } else if (userInfo.vip && userInfo.vipValid) {
            AuthManager.requestStateRefresh(new ChannelController(10, this, userInfo, false));
        } else {
            target.onError("\u652f\u4ed8\u5df2\u5b8c\u6210\uff0c\u6743\u76ca\u6b63\u5728\u5165\u8d26\uff0c\u8bf7\u7a0d\u540e\u5237\u65b0");
        }
    }

    @Override
    public final void onError(String message) {
        // The binding check runs again here, so a session switched before the failure also reports
        // the switch text instead of the prefixed message.
        String text = AuthManager.checkStoredBinding(this.sessionId, this.version, this.logoutId)
                ? UrlCodec.concat("\u652f\u4ed8\u5df2\u5b8c\u6210\uff0c\u4f1a\u5458\u72b6\u6001\u5237\u65b0\u5931\u8d25\uff1a", message)
                : "\u8d26\u53f7\u4f1a\u8bdd\u5df2\u5207\u6362";
        this.callback.onError(text);
    }
}
