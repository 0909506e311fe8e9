/*
 * Handles the proxy dialog's two buttons. Action 0 applies the typed proxy, refreshes the settings
 * screen and closes the dialog; any other action only closes the dialog.
 */
package com.tornerix.android.tv.ui.dialog;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.callback.ProxyListener;
import app.config.RuntimeConfig;
import app.resolve.HttpClients;
import app.resolve.ProxyHolder;
import app.live.callback.HistoryHelper;
import app.live.callback.SettingCallback;
import app.task.VodConfig;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.ui.activity.SettingActivity;
import com.tornerix.android.tv.ui.custom.CustomEditText;

public final class ProxyClickListener implements View.OnClickListener {

    public final int action;
    public final ProxyDialog owner;

    public ProxyClickListener(ProxyDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ProxyDialog owner = this.owner;
                ProxyListener host = owner.host;
                // Surrounding whitespace is trimmed before the value is stored and applied.
                String proxy = ((CustomEditText) owner.binding.url).getText().toString().trim();
                // The host must be a SettingActivity for this cast to succeed.
                SettingActivity activity = (SettingActivity) host;
                RuntimeConfig.INSTANCE.reset();
                // Stored under the same "proxy" key that ProxyDialog.show reads back into the
                // field.
                com.github.catvod.utils.b_2.s(proxy, "proxy");
                // The cached client list is cleared before the new proxy is set on ProxyHolder.
                HttpClients.get().clients.clear();
                ProxyHolder.INSTANCE.setProxy(proxy);
                HistoryHelper.notifyChanged(activity);
                VodConfig.loadNew(ConfigBean.current(), new SettingCallback(activity, 1));
                TextView proxyText = activity.binding.proxyText;
                String scheme = "";
                if (proxy != null) {
                    String parsed = Uri.parse(proxy).getScheme();
                    if (parsed != null) {
                        scheme = parsed.toLowerCase().trim();
                    }
                }
                proxyText.setText(scheme);
                owner.dialog.dismiss();
                break;
            }
            default:
                this.owner.dialog.dismiss();
                break;
        }
    }
}
