/*
 * Runs on demand either a membership order query or an error report, choosing the path from mode.
 * In mode 0 it fetches the order, checks that the account snapshot is still valid, and marks a
 * finished order complete. It then posts the result through App.post, and any failure is posted
 * through AuthManager.postAccountResult.
 */
package app.auth;

import com.tornerix.android.tv.App;

import app.player.DispatchRunnable;

public final class LoginTask implements Runnable {
    /**
     * 0 is set by the (Account, String, ResultCallback) constructor and runs the order query. 1 is set by the other
     * constructor and reports an error.
     */
    public final int mode;
    public final Account account;
    public final String value;
    public final ResultCallback callback;

    public LoginTask(Account account,String value,ResultCallback callback){
        mode=0;
        this.account=account;
        this.value=value;
        this.callback=callback;
    }
    public LoginTask(ResultCallback callback,Account account,String message){
        mode=1;
        this.callback=callback;
        this.account=account;
        value=message;
    }

    @Override
    public void run() {
        switch(mode){
            case 1:
                // The callback gets a fixed message instead of value whenever the account snapshot
                // is no longer current.
                String message=AuthManager.isSnapshotCurrent(account)?value:"账号或设备绑定已切换";
                callback.onError(message);
                break;
            default:
                Account account=this.account;
                // In mode 0, value holds the order number.
                String orderNo=value;
                ResultCallback payCallback=callback;
                try{
                    MembershipOrder order=AuthApi.queryMembershipOrder(account,orderNo);
                    // Runs after the query and before completion, so if it throws, the pending
                    // order is not completed and the catch reports the error instead.
                    AuthManager.requireValidSnapshot(account);
                    if(order.isFinished())AuthManager.completePendingOrder(account,orderNo);
                    App.post(new DispatchRunnable(account,payCallback,order,7));
                }catch(Exception|LinkageError exception){ AuthManager.postAccountResult(payCallback,account,AuthManager.requestErrorMessage(exception));}
        }
    }
}
