package com.bumptech.glide.manager;

import android.app.Activity;

import app.auth.ActivityCallback;
import app.auth.AuthManager;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultCallback;
import app.auth.ResultListener;

/**
 * Kind 3 is a checked auth response: l the JSON object, m the base URL that answered, k whether
 * it was signed or encrypted. Kind 4 is the member refresh callback of handleMemberAccess: l the
 * Activity, m the play-auth listener (a ResultListener), k the force flag.
 */
public final class u_2 implements ResultCallback {
    /** Kind 9: an unsynced resource slot of StateHolder.createResources; it holds nothing, so a() has nothing to release. */
    public u_2(int kind, byte flag) {
        this(kind, null, null, flag != 0);
    }

    public void a() {
    }

    public final int j;
    public final boolean k;
    public final Object l;
    public final Object m;

    public u_2(int kind, Object first, Object second, boolean flag) {
        this.j = kind;
        this.l = first;
        this.m = second;
        this.k = flag;
    }

    @Override
    public void onSuccess(Object result) {
        Activity activity = (Activity) this.l;
        if (activity.isFinishing()) {
            return;
        }
        ResultListener listener = (ResultListener) this.m;
        RequestOptions user = (RequestOptions) result;
        // Only a refreshed, still valid VIP goes on to the play authorization.
        if (user != null && user.vip && user.vipValid) {
            AuthManager.requestSessionToken(new ActivityCallback(activity, listener, 1));
            return;
        }
        listener.onFailure(new PlayAuthResult(4, "播放授权失败", 0));
    }

    @Override
    public void onError(String error) {
        Activity activity = (Activity) this.l;
        if (activity.isFinishing()) {
            return;
        }
        ((ResultListener) this.m).onFailure(new PlayAuthResult(10, error, 0));
    }
}
