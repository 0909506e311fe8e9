/*
 * Holds direct references to a screen's views, and getRoot returns its LinearLayout root. Most
 * fields are TextViews. The exceptions are the EditTexts account and password, the ImageView
 * wxQrCode and the LinearLayout redeemSubscription.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ActivityLoginBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView accountName;
    public final TextView accountType;
    public final TextView accountExpire;
    public final TextView accountPlayback;
    public final TextView bindDirect;
    public final TextView deviceId;
    public final TextView inputTitle;
    public final TextView stepAccount;
    public final LinearLayout redeemSubscription;
    public final TextView logout;
    public final TextView openRecovery;
    public final EditText password;
    public final TextView refresh;
    public final TextView requestUnbind;
    public final TextView sessionTitle;
    public final TextView status;
    public final TextView stepCard;
    public final TextView stepDevice;
    public final TextView stepUser;
    public final ImageView wxQrCode;
    public final TextView wxQrUrl;
    public final EditText account;
    public final TextView unbind;

    /**
     * Arguments are assigned in declaration order, which is not grouped by type: password sits
     * between openRecovery and refresh, and account and unbind come last. Because most parameters
     * share the TextView type, passing two of them swapped still compiles and silently binds the
     * wrong views.
     */
    public ActivityLoginBinding(LinearLayout root, TextView accountName, TextView accountType, TextView accountExpire, TextView accountPlayback, TextView bindDirect, TextView deviceId, TextView inputTitle, TextView stepAccount, LinearLayout redeemSubscription, TextView logout, TextView openRecovery, EditText password, TextView refresh, TextView requestUnbind, TextView sessionTitle, TextView status, TextView stepCard, TextView stepDevice, TextView stepUser, ImageView wxQrCode, TextView wxQrUrl, EditText account, TextView unbind) {
        this.root = root;
        this.accountName = accountName;
        this.accountType = accountType;
        this.accountExpire = accountExpire;
        this.accountPlayback = accountPlayback;
        this.bindDirect = bindDirect;
        this.deviceId = deviceId;
        this.inputTitle = inputTitle;
        this.stepAccount = stepAccount;
        this.redeemSubscription = redeemSubscription;
        this.logout = logout;
        this.openRecovery = openRecovery;
        this.password = password;
        this.refresh = refresh;
        this.requestUnbind = requestUnbind;
        this.sessionTitle = sessionTitle;
        this.status = status;
        this.stepCard = stepCard;
        this.stepDevice = stepDevice;
        this.stepUser = stepUser;
        this.wxQrCode = wxQrCode;
        this.wxQrUrl = wxQrUrl;
        this.account = account;
        this.unbind = unbind;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
