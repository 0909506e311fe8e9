/*
 * Checks the proxy dialog opened from SettingActivity. Typing a first letter completes a proxy
 * scheme, and a proxy pushed from a phone is saved, empties the cached HTTP clients and reloads
 * the current config through the new proxy. A second test checks that a first letter in
 * UserAgentDialog fills in a whole user agent.
 */
package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import app.resolve.HttpClients;
import app.resolve.ProxyHolder;
import app.task.Config;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.SettingActivity;
import com.tornerix.android.tv.ui.custom.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ProxyDialogTest {

    @Test
    public void aSavedProxyCarriesTheReloadOfTheCurrentConfig() throws Exception {
        // The database instance and local server are reset so this test starts from a clean saved
        // config and a stopped server.
        AppDatabase.instance = null;
        LocalServer.instance.stop();
        try (ConfigFiles files = new ConfigFiles()) {
            String url = files.put("/vod.json", "{\"sites\":[{\"key\":\"p\",\"name\":\"P\",\"type\":3,\"api\":\"csp_P\"}]}");
            ConfigBean.create(url, 0).save();
            // A cached client is added first, so the later empty check proves that saving a proxy
            // drops cached clients.
            HttpClients.get().clients.put("old", new okhttp3.OkHttpClient());
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // The proxy row opens the dialog.
            activity.binding.proxyText.performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            CustomEditText input = dialog.findViewById(R.id.url);
            input.setText("h");
            assertEquals("http://", input.getText().toString());
            input.setText("");
            input.setText("x");
            assertEquals("socks5://x", input.getText().toString());

            // A proxy pushed from a phone is applied as if confirmed.
            assertEquals(200, Screen.push("text=http://127.0.0.1:" + files.port()));
            Screen.await(() -> !dialog.isShowing());
            // Applying the pushed proxy stops the local server, the same as confirming.
            assertNull(LocalServer.instance.http);
            assertEquals("http://127.0.0.1:" + files.port(), Prefs.getString("proxy", ""));
            assertTrue(HttpClients.get().clients.isEmpty());
            // The settings row shows only the scheme of the saved proxy.
            assertEquals("http", activity.binding.proxyText.getText().toString());
            // The config is fetched again, through the proxy (a proxied request names the whole URL).
            Screen.await(() -> !Config.config.sites.isEmpty());
            assertEquals("p", Config.config.sites.get(0).getKey());
            assertTrue(files.requests.toString(), files.requests.contains(url));
        } finally {
            // The proxy is reset even on failure, so later tests do not route through the closed
            // file server.
            ProxyHolder.INSTANCE.setProxy("");
        }
    }

    @Test
    public void aFirstLetterFillsAWholeUserAgent() {
        UserAgentDialog dialog = new UserAgentDialog(Robolectric.buildActivity(SettingActivity.class).setup().get());
        CustomEditText input = dialog.binding.userAgentInput;
        input.setText("c");
        // The expected texts come from EmailUtil.getUserAgent by index, so they follow that
        // method's list.
        assertEquals(EmailUtil.getUserAgent(1), input.getText().toString());
        input.setText("");
        input.setText("o");
        assertEquals(EmailUtil.getUserAgent(5), input.getText().toString());
    }
}
