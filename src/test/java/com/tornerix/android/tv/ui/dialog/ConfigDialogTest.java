package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.auth.ServerConfig;
import app.auth.SessionState;
import app.server.Server;
import app.task.Config;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.ConfigFiles;
import com.tornerix.android.tv.Screen;
import com.tornerix.android.tv.bean.ConfigBean;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigDialogTest {

    static final String VOD = "{\"sites\":[{\"key\":\"one\",\"name\":\"One\",\"type\":3,\"api\":\"csp_One\"}]}";

    @Before
    public void reset() {
        AppDatabase.instance = null;
        ConfigLoader.loading = false;
    }

    @Test
    public void anAddressPushedFromAPhoneFillsTheDialogAndSavingLoadsIt() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            String url = files.put("/vod.json", VOD);
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ConfigDialog dialog = new ConfigDialog(activity);
            dialog.type = 0;
            dialog.show();
            assertTrue(Screen.texts(dialog.binding.hintText).get(0).contains(":" + Server.instance.port + "/"));
            HttpURLConnection push = (HttpURLConnection) new URL("http://127.0.0.1:" + Server.instance.port + "/").openConnection();
            push.setDoOutput(true);
            try (OutputStream out = push.getOutputStream()) {
                out.write(("title=Mine&text=" + URLEncoder.encode(url, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, push.getResponseCode());
            Screen.await(() -> url.equals(dialog.binding.input.getText().toString()));
            assertEquals("Mine", dialog.binding.titleText.getText().toString());

            dialog.binding.actionButton.performClick();
            Screen.idle();
            assertFalse(dialog.dialog.isShowing());
            assertNull(LocalServer.instance.http);
            Screen.await(() -> url.equals(Config.userConfigUrl(0)));
            assertEquals("one", Config.config.sites.get(0).getKey());
            assertEquals("Mine", Config.config.config.getName());
        }
    }

    @Test
    public void restoringTheDefaultAsksFirstThenLoadsTheServersAddress() throws Exception {
        try (ConfigFiles files = new ConfigFiles()) {
            SessionState state = new SessionState();
            state.config = new ServerConfig();
            state.config.vodConfigUrl = files.put("/default.json", VOD);
            Prefs.put(state.toJson(), "auth_device_login");
            Prefs.put("http://127.0.0.1:1/old.json", "user_config_url_0");
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ConfigDialog dialog = new ConfigDialog(activity);
            dialog.type = 0;
            dialog.show();
            dialog.binding.shortNameGroup.performClick();
            Screen.idle();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(Screen.texts(confirm.getWindow().getDecorView()).contains("恢复默认配置"));
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screen.await(() -> Config.userConfigUrl(0).isEmpty() && !Config.config.sites.isEmpty());
            assertEquals(state.config.vodConfigUrl, Config.config.config.getUrl());
            dialog.dialog.dismiss();
            Screen.idle();
        }
    }

    @Test
    public void clearingAWallpaperAddressDeletesItsRows() {
        ConfigBean.create("http://127.0.0.1:1/a.jpg", 2).save();
        ConfigBean.create("http://127.0.0.1:1/b.jpg", 2).save();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ConfigDialog dialog = new ConfigDialog(activity);
        dialog.type = 2;
        dialog.isEditMode = true;
        dialog.show();
        assertTrue(dialog.binding.input.getText().toString().startsWith("http://127.0.0.1:1/"));
        dialog.binding.input.setText("");
        dialog.binding.actionButton.performClick();
        Screen.idle();
        assertNull(AppDatabase.get().getConfigDao().findLatest(2));
        assertFalse(dialog.dialog.isShowing());
    }
}
